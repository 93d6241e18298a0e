package com.veltarex.framework.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class hasNoRightToDoTag extends TagSupport
{
	public int doStartTag() throws JspException
	{

		HttpServletRequest hrt;

		try
		{

			hrt = (HttpServletRequest) pageContext.getRequest();
			
			pageContext.getOut().println(hrt.getContextPath()+"<br>");
			
			pageContext.getOut().println(hrt.getRequestURI()+"<br>");
			
			pageContext.getOut().println(hrt.getServletPath()+"<br>");
			
			pageContext.getOut().println(hrt.getPathInfo()+"<br>");
			
			pageContext.getOut().println(hrt.getPathTranslated()+"<br>");
	           
		}
		

		catch (Exception ex)
		{

		}

		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{

		return EVAL_PAGE;
	}

}

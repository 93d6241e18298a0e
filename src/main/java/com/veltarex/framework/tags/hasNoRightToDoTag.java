/*
 * Writes the request's context path, URI, servlet path, path info and translated path, each
 * HTML-escaped and followed by <br>. Any exception is swallowed, so output can stop partway.
 */
package com.veltarex.framework.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class hasNoRightToDoTag extends TagSupport
{
	public int doStartTag() throws JspException
	{

		HttpServletRequest hrt;

		try
		{

			hrt = (HttpServletRequest) pageContext.getRequest();
			
			pageContext.getOut().println(HtmlUtils.htmlEscape(hrt.getContextPath())+"<br>");
			
			pageContext.getOut().println(HtmlUtils.htmlEscape(hrt.getRequestURI())+"<br>");
			
			pageContext.getOut().println(HtmlUtils.htmlEscape(hrt.getServletPath())+"<br>");
			
			pageContext.getOut().println(HtmlUtils.htmlEscape(hrt.getPathInfo())+"<br>");
			
			pageContext.getOut().println(HtmlUtils.htmlEscape(hrt.getPathTranslated())+"<br>");
	           
		}
		

		catch (Exception ex)
		{

		}

		return SKIP_BODY;
	}

	/**
	 * Lets the rest of the page render after the tag.
	 */
	public int doEndTag() throws JspException
	{

		return EVAL_PAGE;
	}

}

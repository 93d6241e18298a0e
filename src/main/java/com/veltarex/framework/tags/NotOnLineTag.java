/*
 * JSP tag that includes its body only for requests that LoginService reports as having no
 * logged-in user.
 */
package com.veltarex.framework.tags;

import com.veltarex.framework.service.login.LoginService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 是否登录标记判断（未登录时输出标签体）
 */
public class NotOnLineTag
    extends TagSupport {

  public NotOnLineTag() {

  }

  public int doStartTag() throws JspException {
    try {
      HttpServletRequest hrt = (HttpServletRequest) this.pageContext.
          getRequest();
      String userID = LoginService.getRemoteUserID(hrt);
      // A non-empty user ID skips the body. A null ID throws inside the try and also ends in
      // SKIP_BODY, as does any other failure.
      if (!userID.equals(""))
        return SKIP_BODY;
      else
        return EVAL_BODY_INCLUDE;
    }
    catch (Exception ex) {
      return SKIP_BODY;
    }
  }

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

}

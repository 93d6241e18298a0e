/*
 * Plain holder for the logged-in user: ids, name, client IP, popedom string, page size, session id
 * and the HttpSession itself, plus the customer and project currently chosen. It has no logic of
 * its own. LoginService.getRemoteUserID reads getUserId from the instance found in the session.
 * The filter tests build one with only userId and userPopedom set.
 */
package com.veltarex.framework.listener;

import javax.servlet.http.HttpSession;

/**
 * 登录用户的会话信息，登录时以"userSession"放入session
 */
public class UserSession {
	private String userId;
	private String userLoginId;
	private String userName;
	private String userIp;
	/**
	 * The filter checks this against the menuid request parameter. The tests use a dot-delimited
	 * list such as .5.16., where menuid 16 passes and menuid 1 is refused even though 1 occurs
	 * inside 16.
	 */
	private String userPopedom;
	/**
	 * Held as a String rather than an int.
	 */
	private String userPageSize;
	private String userSessionId;
	/**
	 * Reference to the container session itself, set separately from userSessionId, so the two can
	 * be filled independently.
	 */
	private HttpSession userSession;
	private boolean inOcx = false;
	private String clientDogSysUi;
	private String curCustomerId;
	private String curCustomerName;
	private String curProjectId;
	private String curProjectName;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserLoginId() { return userLoginId; }
	public void setUserLoginId(String userLoginId) { this.userLoginId = userLoginId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserIp() { return userIp; }
	public void setUserIp(String userIp) { this.userIp = userIp; }
	public String getUserPopedom() { return userPopedom; }
	public void setUserPopedom(String userPopedom) { this.userPopedom = userPopedom; }
	public String getUserPageSize() { return userPageSize; }
	public void setUserPageSize(String userPageSize) { this.userPageSize = userPageSize; }
	public String getUserSessionId() { return userSessionId; }
	public void setUserSessionId(String userSessionId) { this.userSessionId = userSessionId; }
	public HttpSession getUserSession() { return userSession; }
	public void setUserSession(HttpSession userSession) { this.userSession = userSession; }
	public boolean getInOcx() { return inOcx; }
	public void setInOcx(boolean inOcx) { this.inOcx = inOcx; }
	public String getClientDogSysUi() { return clientDogSysUi; }
	public void setClientDogSysUi(String clientDogSysUi) { this.clientDogSysUi = clientDogSysUi; }
	public String getCurCustomerId() { return curCustomerId; }
	public void setCurCustomerId(String curCustomerId) { this.curCustomerId = curCustomerId; }
	public String getCurCustomerName() { return curCustomerName; }
	public void setCurCustomerName(String curCustomerName) { this.curCustomerName = curCustomerName; }
	public String getCurProjectId() { return curProjectId; }
	public void setCurProjectId(String curProjectId) { this.curProjectId = curProjectId; }
	public String getCurProjectName() { return curProjectName; }
	public void setCurProjectName(String curProjectName) { this.curProjectName = curProjectName; }
}

/*
 * Plain holder for one work-tracking row: customer and project ids and names, the date, the user
 * name, the menu and three numbered fields. All are Strings with null defaults and no validation.
 */
package com.veltarex.framework.service.worktrack.model;

/**
 * <p>Title: 工作跟踪记录 asdb.k_worktrack</p>
 */
public class WorktrackTable {
	/**
	 * Ids and names are independent fields, so setting an id does not fill its name.
	 */
	private String customerId;
	private String projectId;
	private String customerName;
	private String projectName;
	/**
	 * The date is text, and no format is enforced here.
	 */
	private String currdate;
	private String username;
	private String menu;
	/**
	 * model1, condition1 and reslut1 are three plain text values, with no relation enforced
	 * between them.
	 */
	private String model1;
	private String condition1;
	private String reslut1;

	public String getCustomerId() { return customerId; }
	public void setCustomerId(String customerId) { this.customerId = customerId; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getCurrdate() { return currdate; }
	public void setCurrdate(String currdate) { this.currdate = currdate; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getMenu() { return menu; }
	public void setMenu(String menu) { this.menu = menu; }
	public String getModel1() { return model1; }
	public void setModel1(String model1) { this.model1 = model1; }
	public String getCondition1() { return condition1; }
	public void setCondition1(String condition1) { this.condition1 = condition1; }
	public String getReslut1() { return reslut1; }
	public void setReslut1(String reslut1) { this.reslut1 = reslut1; }
}

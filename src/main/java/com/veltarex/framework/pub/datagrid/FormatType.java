/*
 * Defines string keys for display formats, each spelled exactly like its constant's name, so the
 * key showMoney1 is the text "showMoney1".
 */
package com.veltarex.framework.pub.datagrid;

/**
 * Only static constants are declared here; the class holds no state and has no methods.
 */
public class FormatType {
	/**
	 * 数字格式化
	 */
	public static final String showMoney = "showMoney";
	/**
	 * 居中
	 */
	public static final String showCenter = "showCenter";
	/**
	 * 提出
	 */
	public static final String showTakeOut = "showTakeOut";
	/**
	 * ajax疑点加载
	 */
	public static final String showDoubt = "showDoubt";
	/**
	 * ajax查看整改
	 */
	public static final String showRectify = "showRectify";
	/**
	 * ajax疑点分析
	 */
	public static final String showAnalyze = "showAnalyze";
	/**
	 * 数字格式化
	 */
	public static final String showMoney1 = "showMoney1";
	/**
	 * ajax打开主任务包的非合并账的纳税调整界面或者查看调整结果
	 * */
	public static final String showTaskTax = "showTaskTax";
	
	/**
	 * 查看清除步骤的清除结果
	 */
	public static final String showEliminate = "showEliminate";
	
	/**
	 * 查看附件
	 */
	public static final String showAttach = "showAttach";
}

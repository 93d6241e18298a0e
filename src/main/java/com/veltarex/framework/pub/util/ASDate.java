/*
 * Day arithmetic on yyyy-MM-dd strings.
 */
package com.veltarex.framework.pub.util;

import java.text.SimpleDateFormat;

/**
 * 日期计算
 */
public class ASDate {

	/**
	 * 两个yyyy-MM-dd日期相差的天数：endDate - beginDate
	 */
	public static int getDateNumber(String beginDate, String endDate) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long ms = f.parse(endDate).getTime() - f.parse(beginDate).getTime();
		// Rounds instead of truncating, so a 23- or 25-hour span across a daylight-saving change
		// still counts as one day. Swapping the arguments gives a negative count.
		return (int) Math.round(ms / 86400000.0);
	}
}

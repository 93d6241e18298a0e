/*
 * Writes debug messages to standard output, optionally prefixed with a bracketed level and
 * followed by a stack trace when an exception is given.
 */
package com.veltarex.framework.pub.util;

/**
 * 调试信息输出
 */
public class Debug {

	public static void print(String msg) {
		System.out.println(msg);
	}

	public static void print(int level, String msg) {
		System.out.println("[" + level + "]" + msg);
	}

	public static void print(int level, String msg, Exception e) {
		print(level, msg);
		if (e != null) {
			e.printStackTrace();
		}
	}
}

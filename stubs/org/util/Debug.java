package org.util;

/**
 * Stand-in for the vendor's org.util debug printer: writes to standard output or
 * standard error while DEBUG is on.
 */
public class Debug {
	public static boolean DEBUG = false;

	public static void prtOut(Object o) {
		if (!DEBUG) return;
		if (o instanceof Throwable) {
			((Throwable) o).printStackTrace(System.out);
		} else {
			System.out.println(o);
		}
	}

	public static void prtErr(String s) {
		if (DEBUG) System.err.println(s);
	}
}

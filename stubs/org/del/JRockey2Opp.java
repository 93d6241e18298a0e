package org.del;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's USB dongle (hardware key) driver. It reports that no
 * dongle is plugged in: the dongle's information is empty, reading and writing it
 * fail, and the licence count is only what a caller sets, starting at 0.
 */
public class JRockey2Opp {
	private static int userLic = 0;

	public static int getDogState() {
		return -1;
	}

	public static Map getInfoFromDog() {
		return new HashMap();
	}

	public static Map readInfo() throws Exception {
		throw new Exception("no dongle");
	}

	public static void writeInfo(Map info) throws Exception {
		throw new Exception("no dongle");
	}

	public static int getUserLic() {
		return userLic;
	}

	public static void setUserLic(int lic) {
		userLic = lic;
	}
}

/* Stand-in for the vendor's system utilities: tells the operating system from os.name. */
package com.ibm.idz.system.util;

public class SystemUtils {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	public static boolean isMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}

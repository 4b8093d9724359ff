/* Stand-in for the vendor's tracing: writes trace lines to the console when Eclipse runs with -debug (osgi.debug). */
package com.ibm.ftt.common.tracing;

public class Trace {

	public static void trace(Object source, String pluginId, int level, String message) {
		if (System.getProperty("osgi.debug") != null) {
			System.out.println("[" + pluginId + "] " + source.getClass().getSimpleName() + ": " + message);
		}
	}
}

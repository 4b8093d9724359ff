/* Stand-in for the vendor's tracing: writes trace lines to the console when Eclipse runs with -debug. */
package com.ibm.ftt.common.tracing;

import org.eclipse.core.runtime.Platform;

public class Trace {

	public static void trace(Object source, String pluginId, int level, String message) {
		if (Platform.inDebugMode()) {
			System.out.println("[" + pluginId + "] " + source.getClass().getSimpleName() + ": " + message);
		}
	}
}

/* Stand-in for the vendor's analysis tracer: writes trace lines to the console when Eclipse runs with -debug. */
package com.ibm.systemz.common.analysis;

import com.ibm.ftt.common.tracing.Trace;

public class Tracer {

	public static void trace(Object source, int level, String message) {
		Trace.trace(source, "com.ibm.systemz.common.analysis", level, message);
	}
}

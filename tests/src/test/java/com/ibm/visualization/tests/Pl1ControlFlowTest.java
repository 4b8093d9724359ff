/*
 * Starts its own program on ORDERS.pli in the control-flow view and checks the procedures and CALL
 * arcs the PL/I connector writes.
 */
package com.ibm.visualization.tests;

import static com.ibm.visualization.tests.RunningProgram.CONTROL_FLOW_VIEW;
import static com.ibm.visualization.tests.RunningProgram.arcs;
import static com.ibm.visualization.tests.RunningProgram.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;

/** Show In on a PL/I program opens its procedures and calls through the PL/I connector. */
public class Pl1ControlFlowTest {

	@Test
	public void showInOpensTheProceduresAndCalls() throws Exception {
		RunningProgram program = new RunningProgram("ORDERS.pli", 1, CONTROL_FLOW_VIEW);
		// The finally block stops the program even when an assertion fails, so no window is left
		// open for other test classes.
		try {
			assertTrue(program.modelFolder("Pl1ControlFlowConnector").isDirectory());
			JsonObject model = program.get("getModel");
			assertEquals(Arrays.asList("ORDERS", "OPEN_FILES", "READ_ORDERS", "ADD_ORDER", "CHECK_LIMIT", "PRINT_TOTAL"), names(model));
			// Arcs come in the order of the calling procedures, each one's CALLs in text order.
			assertEquals(Arrays.asList("ORDERS CALL OPEN_FILES", "ORDERS CALL READ_ORDERS", "ORDERS CALL PRINT_TOTAL",
					"READ_ORDERS CALL ADD_ORDER", "READ_ORDERS CALL CHECK_LIMIT", "CHECK_LIMIT CALL PRINT_TOTAL"), arcs(model));
		} finally {
			program.stop();
		}
	}
}

package com.ibm.visualization.tests;

import static com.ibm.visualization.tests.RunningProgram.DATA_FLOW_VIEW;
import static com.ibm.visualization.tests.RunningProgram.arcs;
import static com.ibm.visualization.tests.RunningProgram.key;
import static com.ibm.visualization.tests.RunningProgram.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data flow of the item at the caret (WS-TOTAL, line 10 of PAYROLL.cbl) and its actions. */
public class DataFlowTest {

	static RunningProgram program;

	@BeforeClass
	public static void start() throws Exception {
		program = new RunningProgram("PAYROLL.cbl", 10, DATA_FLOW_VIEW);
	}

	@AfterClass
	public static void stop() throws Exception {
		program.stop();
	}

	@Test
	public void showInOpensTheFlowOfTheItemAtTheCaret() throws Exception {
		assertTrue(program.modelFolder("CobolDataFlowConnector").isDirectory());
		JsonObject model = program.get("getModel");
		// Compared as sets since node order is not asserted; containsAll lets the model have
		// further arcs.
		assertEquals(new HashSet<>(Arrays.asList("WS-TOTAL", "ZERO", "WS-BONUS", "WS-GROSS", "WS-REPORT-LINE")), new HashSet<>(names(model)));
		assertTrue(arcs(model).containsAll(Arrays.asList("WS-BONUS ADD WS-TOTAL", "WS-GROSS MOVE WS-BONUS", "WS-TOTAL MOVE WS-REPORT-LINE")));
	}

	@Test
	public void actionsShowTheFlowOfANodeRefreshAndSelectTheStatements() throws Exception {
		JsonObject model = program.get("getModel");
		JsonObject bonusFlow = program.menu("dataflow.DFShowFlowForAction", "selectedKeys[]", key(model, "WS-BONUS"));
		// The chosen item's flow puts it first, over the same set of nodes as WS-TOTAL's.
		assertEquals("WS-BONUS", names(bonusFlow).get(0));
		assertEquals(new HashSet<>(names(model)), new HashSet<>(names(bonusFlow)));
		assertEquals("WS-TOTAL", names(program.get("refresh")).get(0));

		program.post("clickNode", "NONMENU", "selectedKeys[]", key(model, "WS-BONUS"));
		// Clicking a node selects its statements' lines; clicking a link selects the statement ids
		// sent as a bracketed list, both read back from the editor's log line.
		program.waitForLog("Editor selection: lines \\[31, 32\\]");
		program.post("clickLink", "NONMENU", "selectedstmtIds", "[32, 35]");
		program.waitForLog("Editor selection: lines \\[32, 35\\]");

		program.post("com.ibm.visualization.idz.actions.dataflow.DFShowFlowForAction", "MENU", "selectedKeys[]", key(model, "WS-GROSS"));
		assertEquals("WS-GROSS", names(program.get("getModel")).get(0));
		// The caret is now on line 35, in WS-TOTAL: refresh computes that item's flow again.
		program.post("refresh", "NONMENU");
		// The POSTed refresh lands later, so this polls up to about five seconds.
		for (int i = 0; i < 50 && !names(program.get("getModel")).get(0).equals("WS-TOTAL"); i++) {
			Thread.sleep(100);
		}
		assertEquals("WS-TOTAL", names(program.get("getModel")).get(0));
	}
}

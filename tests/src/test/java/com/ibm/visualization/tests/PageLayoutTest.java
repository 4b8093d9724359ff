/*
 * Pulls the page's layout function out of index.html, runs it under Node.js with two small graphs
 * and checks the row of each node. Rows are read from the y positions as (y - 20) / 80.
 */
package com.ibm.visualization.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The page's rows (its layout function, run in Node.js); a loop in the flow adds no rows. */
public class PageLayoutTest {

	@Test
	public void rowsAreDistancesFromTheStartNodesOrFromTheFirstNodeWhereALoopLeavesNone() throws Exception {
		String page = new String(Files.readAllBytes(RunningProgram.ROOT.resolve("com.ibm.visualization.workers/visualization_files/index.html")), StandardCharsets.UTF_8);
		// The lazy match ends at the first line holding only a closing brace, so the function must
		// close at column 0 with no bare brace line inside it.
		Matcher layout = Pattern.compile("function layout[\\s\\S]*?\\n}\\n").matcher(page);
		assertTrue(layout.find());
		String script = layout.group()
				+ "const rows = (names, arcs) => { const p = layout(names.map(n => ({ id: n, data: { name: n } })),"
				+ " arcs.map(([s, t]) => ({ data: { $source: s, $target: t } })));"
				+ " console.log(names.map(n => n + ' ' + (p[n].y - 20) / 80).join(', ')); };\n"
				+ "rows(['MAIN-LINE', 'SET-UP', 'STEP-ONE', 'STEP-TWO', 'STEP-THREE', 'FINISH'], [['MAIN-LINE', 'SET-UP'],"
				+ " ['MAIN-LINE', 'STEP-ONE'], ['MAIN-LINE', 'FINISH'], ['STEP-ONE', 'STEP-TWO'], ['STEP-TWO', 'STEP-THREE'], ['STEP-TWO', 'STEP-ONE']]);\n"
				+ "rows(['WS-A', 'WS-B'], [['WS-A', 'WS-B'], ['WS-B', 'WS-A']]);\n";
		Process node = new ProcessBuilder("node", "-e", script).redirectErrorStream(true).start();
		String rows = new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// In the first graph the back arc STEP-TWO to STEP-ONE does not move STEP-ONE below row 1;
		// in the second, the loop leaves no start node and WS-A, listed first, takes row 0.
		assertEquals("MAIN-LINE 0, SET-UP 1, STEP-ONE 1, STEP-TWO 2, STEP-THREE 3, FINISH 1\nWS-A 0, WS-B 1\n", rows);
	}
}

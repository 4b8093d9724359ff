package com.ibm.visualization.tests;

import static com.ibm.visualization.tests.RunningProgram.CONTROL_FLOW_VIEW;
import static com.ibm.visualization.tests.RunningProgram.arcs;
import static com.ibm.visualization.tests.RunningProgram.key;
import static com.ibm.visualization.tests.RunningProgram.names;
import static com.ibm.visualization.tests.RunningProgram.xdotool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The control flow of PAYROLL.cbl and its actions. */
public class CobolControlFlowTest {

	/**
	 * The node names of the full graph in the order getModel lists them; later asserts compare
	 * against it after ShowAllAction.
	 */
	static final List<String> ALL = Arrays.asList("MAIN-PARA", "INIT-PARA", "READ-PARA", "PROCESS-PARA", "CALC-PARA", "CALC-EXIT", "REPORT-PARA");
	static RunningProgram program;

	@BeforeClass
	public static void start() throws Exception {
		// The constructor returns only once the Jetty port and the first model answer are in the
		// log, so every test can send requests right away.
		program = new RunningProgram("PAYROLL.cbl", 1, CONTROL_FLOW_VIEW);
	}

	@AfterClass
	public static void stop() throws Exception {
		program.stop();
	}

	static List<String> labels(JsonObject answer, String array) {
		List<String> labels = new ArrayList<String>();
		for (JsonElement entry : answer.getAsJsonArray(array)) {
			// Labels may carry the U+FEFF character, which would make otherwise equal strings
			// compare unequal, so it is stripped.
			labels.add(entry.getAsJsonObject().get("label").getAsString().replace("\ufeff", ""));
		}
		return labels;
	}

	/** The model file once the driver has rewritten it after a POST, which runs later on the UI thread. */
	static List<String> modelAfterPost(List<String> expected) throws Exception {
		JsonObject model = program.get("getModel");
		// Polls up to 50 times at 100 ms, about five seconds; the has("children") check keeps
		// names from failing on an answer without nodes while the file is being rewritten. On
		// timeout the last names are returned, so the caller's assertEquals shows what was there.
		for (int i = 0; i < 50 && !(model.has("children") && names(model).equals(expected)); i++) {
			Thread.sleep(100);
			model = program.get("getModel");
		}
		return names(model);
	}

	@Test
	public void showInOpensTheParagraphsAndPerformsThroughTheCobolConnector() throws Exception {
		assertTrue(program.modelFolder("CobolControlFlowConnector").isDirectory());
		JsonObject model = program.get("getModel");
		assertEquals(ALL, names(model));
		// Edges in model order as "SOURCE LABEL TARGET"; the GO TO from CALC-PARA counts as an arc
		// like the PERFORMs.
		assertEquals(Arrays.asList("MAIN-PARA PERFORM INIT-PARA", "MAIN-PARA PERFORM PROCESS-PARA", "MAIN-PARA PERFORM REPORT-PARA",
				"INIT-PARA PERFORM READ-PARA", "PROCESS-PARA PERFORM CALC-PARA", "PROCESS-PARA PERFORM READ-PARA", "CALC-PARA GO TO CALC-EXIT"),
				arcs(model));
	}

	@Test
	public void pageSetUpGivesLabelsFindMessagesMenuThemeAndIcons() throws Exception {
		assertEquals(Arrays.asList("Find", "Next", "Previous", "Zoom In", "Zoom Out", "Reset Zoom", "Zoom to Fit", "Refresh", "Save"),
				labels(program.get("getButtonNames"), "names"));
		// With findStr the answer holds the nine button names, then the find messages with the
		// string filled in, hence indexes 9 and 10.
		List<String> withFind = labels(program.get("getButtonNames", "findStr", "CALC"), "names");
		assertEquals("No matches found for \"CALC\"", withFind.get(9));
		assertEquals("No more matches found for \"CALC\"", withFind.get(10));
		assertEquals(Arrays.asList("Show Control Flow From Here", "Show Control Flow To Here", "Show Control Flow From Here To Here", "Show All",
				"Hide Exit Nodes"), labels(program.get("getModelActions"), "actions"));
		String css = program.get("getThemes").getAsJsonArray("themes").get(0).getAsJsonObject().get("cssFilePath").getAsString();
		// Both the theme's CSS and the first icon must be served under the static path, checked by
		// HTTP status alone.
		assertEquals(200, program.status("/visualization/idz/static/" + css));
		JsonObject icon = program.get("getIcons").getAsJsonArray("iconsMappings").get(0).getAsJsonObject();
		assertEquals(200, program.status("/visualization/idz/static/" + icon.get("iconImg").getAsString()));
	}

	@Test
	public void menuActionsAnswerTheNewModel() throws Exception {
		// Keys are taken from the full graph so every node named below can be found by key.
		JsonObject model = program.menu("ShowAllAction");
		assertEquals(ALL, names(model));
		// From PROCESS-PARA the flow reaches READ-PARA, CALC-PARA and, through the GO TO,
		// CALC-EXIT; names stay in the model's order, so READ-PARA comes before PROCESS-PARA.
		assertEquals(Arrays.asList("READ-PARA", "PROCESS-PARA", "CALC-PARA", "CALC-EXIT"),
				names(program.menu("FromHereAction", "selectedKeys[]", key(model, "PROCESS-PARA"))));
		// READ-PARA is performed by both INIT-PARA and PROCESS-PARA, and both are performed by
		// MAIN-PARA, giving these four.
		assertEquals(Arrays.asList("MAIN-PARA", "INIT-PARA", "READ-PARA", "PROCESS-PARA"),
				names(program.menu("ToHereAction", "selectedKeys[]", key(model, "READ-PARA"))));
		// This action takes a single selectedKey, not selectedKeys[]; the answer holds the
		// from-node's name, its from-here flow and the choices of destination.
		JsonObject fromHereToHere = program.menu("FromHereToHereAction", "selectedKey", key(model, "PROCESS-PARA"));
		assertEquals("PROCESS-PARA", fromHereToHere.get("fromNodeName").getAsString());
		assertEquals(Arrays.asList("READ-PARA", "PROCESS-PARA", "CALC-PARA", "CALC-EXIT"), names(fromHereToHere.getAsJsonObject("fromHereFlow")));
		// Three choices, one fewer than the four nodes of fromHereFlow.
		assertEquals(3, fromHereToHere.getAsJsonArray("toNodesSelectionList").size());
		// Refresh keeps the focus.
		assertEquals(Arrays.asList("READ-PARA", "PROCESS-PARA", "CALC-PARA", "CALC-EXIT"), names(program.get("refresh")));
		// Back to the full graph, since the toggle checks below look for CALC-EXIT.
		program.menu("ShowAllAction");

		// Hide exit nodes, and the menu offers to show them; then show them again.
		assertFalse(names(program.menu("HideExitNodeAction")).contains("CALC-EXIT"));
		// Index 4 is the fifth action, the exit-node toggle, whose label flips with each press.
		assertEquals("Show Exit Nodes", labels(program.get("getModelActions"), "actions").get(4));
		assertTrue(names(program.menu("HideExitNodeAction")).contains("CALC-EXIT"));
		assertEquals("Hide Exit Nodes", labels(program.get("getModelActions"), "actions").get(4));
	}

	@Test
	public void postActionsChangeTheDriversGraphAndSelectInTheEditor() throws Exception {
		JsonObject model = program.menu("ShowAllAction");
		program.post("clickNode", "NONMENU", "selectedKeys[]", key(model, "CALC-PARA"));
		program.waitForLog("Editor selection: lines \\[29\\]");

		// POSTs name the action by its full class name, unlike menu, which adds the prefix; the
		// POST's answer is not used and the new graph is read by polling.
		program.post("com.ibm.visualization.idz.actions.FromHereAction", "MENU", "selectedKeys[]", key(model, "CALC-PARA"));
		assertEquals(Arrays.asList("CALC-PARA", "CALC-EXIT"), modelAfterPost(Arrays.asList("CALC-PARA", "CALC-EXIT")));
		program.post("com.ibm.visualization.idz.actions.ShowAllAction", "MENU");
		assertEquals(ALL, modelAfterPost(ALL));
		program.post("com.ibm.visualization.idz.actions.ToHereAction", "MENU", "selectedKeys[]", key(model, "INIT-PARA"));
		assertEquals(Arrays.asList("MAIN-PARA", "INIT-PARA"), modelAfterPost(Arrays.asList("MAIN-PARA", "INIT-PARA")));
		// A POSTed refresh after ToHereAction gives the full graph back here.
		program.post("refresh", "NONMENU");
		assertEquals(ALL, modelAfterPost(ALL));

		// A copy is needed because the list from Arrays.asList is fixed in size and remove would
		// throw UnsupportedOperationException.
		List<String> withoutExit = new ArrayList<String>(ALL);
		withoutExit.remove("CALC-EXIT");
		program.post("com.ibm.visualization.idz.actions.HideExitNodeAction", "MENU");
		assertEquals(withoutExit, modelAfterPost(withoutExit));
		program.post("com.ibm.visualization.idz.actions.HideExitNodeAction", "MENU");
		assertEquals(ALL, modelAfterPost(ALL));

		// From here to here asks for the destination in a dialog.
		program.post("com.ibm.visualization.idz.actions.FromHereToHereAction", "MENU", "selectedKey", key(model, "MAIN-PARA"));
		// --sync waits until a window with this title exists, so the typing below goes into the
		// dialog; the path from MAIN-PARA to CALC-PARA runs through PROCESS-PARA.
		xdotool("search", "--sync", "--name", "Show Control Flow From Here To Here");
		xdotool("type", "--delay", "50", "CALC-PARA");
		xdotool("key", "Return");
		List<String> path = Arrays.asList("MAIN-PARA", "PROCESS-PARA", "CALC-PARA");
		assertEquals(path, modelAfterPost(path));
		program.post("com.ibm.visualization.idz.actions.ShowAllAction", "MENU");
		// Resets the graph for later tests; the result is not checked.
		modelAfterPost(ALL);
	}

	@Test
	public void layoutFinishedRemovesTheOtherFilesBesideTheModel() throws Exception {
		File folder = program.modelFolder("CobolControlFlowConnector");
		File other = new File(folder, "older.json");
		// A stray file beside the model, which layoutFinished must remove.
		Files.write(other.toPath(), "{}".getBytes());
		program.post("layoutFinished", "NONMENU");
		assertFalse(other.exists());
		// Only the model file stays, and it can still be read as the full graph.
		assertEquals(1, folder.listFiles().length);
		assertEquals(ALL, names(program.get("getModel")));
	}

	@Test
	public void saveJoinsTheSegmentsIntoTheChosenFileWithTheIconsInlined() throws Exception {
		File saved = new File(program.tempFolder.toFile(), "saved.svg");
		// Two segments under the same segmentKey, numbered 1 and 2 of 2, are joined in index
		// order; localhostPort lets the relative icon href be fetched from this program.
		program.post("save", "NONMENU", "svgText", "<svg><image href=\"icons/paragraph.png\"/>", "segmentIndex", "1", "segmentCount", "2",
				"segmentKey", "k1", "localhostPort", "" + program.port);
		program.post("save", "NONMENU", "svgText", "<text>MAIN-PARA</text></svg>", "segmentIndex", "2", "segmentCount", "2",
				"segmentKey", "k1", "localhostPort", "" + program.port);
		// Gives the save dialog time to open; ctrl+a then replaces whatever file name it proposes.
		Thread.sleep(3000);
		xdotool("key", "ctrl+a");
		xdotool("type", "--delay", "20", saved.getPath());
		xdotool("key", "Return");
		for (int i = 0; i < 50 && !saved.exists(); i++) {
			Thread.sleep(100);
		}
		String svg = new String(Files.readAllBytes(saved.toPath()));
		// The icon reference must have become an inline PNG data URI, with the text of the second
		// segment at the end.
		assertTrue(svg, svg.startsWith("<svg><image href=\"data:image/png;base64,iVBOR"));
		assertTrue(svg, svg.endsWith("<text>MAIN-PARA</text></svg>"));
	}

	@Test
	public void themeChangeReloadsThePageWithTheThemesCss() throws Exception {
		// Page loads are counted by this text in the log; the loop waits up to ten seconds for one
		// more.
		int pageLoads = program.countInLog("{ \"names\"");
		xdotool("key", "alt+w");
		xdotool("key", "t");
		xdotool("key", "d");
		for (int i = 0; i < 100 && program.countInLog("{ \"names\"") == pageLoads; i++) {
			Thread.sleep(100);
		}
		assertEquals(pageLoads + 1, program.countInLog("{ \"names\""));
		// After the reload the first theme points at the dark CSS.
		assertEquals("css/dark.css", program.get("getThemes").getAsJsonArray("themes").get(0).getAsJsonObject().get("cssFilePath").getAsString());
		xdotool("key", "alt+w");
		xdotool("key", "t");
		xdotool("key", "l");
	}
}

/*
 * Drives FromHereToHereAction with a control-flow driver built as a dynamic proxy, so each test
 * decides what the driver answers, then reads the action's string reply back as JSON. The tests
 * check four things: the selected key reaches the driver, and the node name and the destination
 * list are copied into the reply. They also check that a missing or empty list, or a driver of the
 * wrong type, still gives a reply with an empty flow.
 */
package com.ibm.visualization.idz.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FromHereToHereActionTest {

	/** A control-flow driver whose "from here" flow has the given destinations. */
	static Object driver(HashMap<Integer, String> destinations) {
		return Proxy.newProxyInstance(FromHereToHereActionTest.class.getClassLoader(),
				new Class<?>[] { IVisualizationControlFlowCallback.class, IPCFCallback2.class }, (proxy, method, args) -> {
					// Dispatch is by method name only, so any method not listed, on either
					// interface, answers null.
					switch (method.getName()) {
					case "showFlowFromNode":
						// Echoing the key as the child id lets a test see which key the action
						// passed on.
						return "{ \"children\": [{\"id\":\"" + args[0] + "\"}], \"edges\": []}";
					case "getFromNodeName":
						return "MAIN-PARA";
					case "getFilteredNodesInfo":
						return destinations;
					default:
						return null;
					}
				});
	}

	static JsonObject request(Object driver, String key) {
		Map<String, String[]> request = new HashMap<String, String[]>();
		request.put("selectedKey", new String[] { key });
		return JsonParser.parseString((String) new FromHereToHereAction().processRequest(new ModelActionParms(request, "group"), driver))
				.getAsJsonObject();
	}

	@Test
	public void answersTheFlowFromTheNodeWithItsDestinations() {
		HashMap<Integer, String> destinations = new HashMap<Integer, String>();
		destinations.put(5, "CALC-PARA");
		destinations.put(7, "REPORT-PARA");
		JsonObject answer = request(driver(destinations), "1");
		assertEquals("1", answer.getAsJsonObject("fromHereFlow").getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("MAIN-PARA", answer.get("fromNodeName").getAsString());
		// The list follows the map's iteration order, which for the keys 5 and 7 of a HashMap is
		// ascending, so index 0 is node 5 and index 1 is node 7.
		assertEquals("5", answer.getAsJsonArray("toNodesSelectionList").get(0).getAsJsonObject().get("nodeKey").getAsString());
		assertEquals("REPORT-PARA", answer.getAsJsonArray("toNodesSelectionList").get(1).getAsJsonObject().get("nodeName").getAsString());
	}

	@Test
	public void leavesOutTheDestinationsWhenThereAreNoneAndFallsBackToAnEmptyFlow() {
		assertFalse(request(driver(new HashMap<Integer, String>()), "1").has("toNodesSelectionList"));
		assertEquals(0, request(driver(null), "x").getAsJsonObject("fromHereFlow").getAsJsonArray("children").size());
		assertEquals(0, request(new Object(), "1").getAsJsonObject("fromHereFlow").getAsJsonArray("children").size());
	}
}

/*
 * Checks the request parameters an action receives, the lookup of actions in an actions group read
 * from JSON, and how ModelActionProcessor answers when it cannot run an action. The group file is
 * read from models/idzCobolModelsActionsGroup.json relative to the working directory. The
 * processor test registers its callbacks worker first so the processor can find it.
 */
package com.ibm.visualization.idz.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ibm.visualization.api.ModelActionType;
import com.ibm.visualization.api.VisualizationRegistrar;
import com.ibm.visualization.idz.actions.ModelActionParms;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ModelActionProcessorTest {

	static final String ACTIONS = "com.ibm.visualization.idz.actions.";

	@Test
	public void parmsGiveFirstValuesAndArraysUnderBracketedNames() {
		Map<String, String[]> request = new HashMap<String, String[]>();
		// selectedKey has two values to show that getParameterValue returns only the first.
		request.put("selectedKey", new String[] { "4", "5" });
		request.put("selectedKeys[]", new String[] { "7", "8" });
		ModelActionParms parms = new ModelActionParms(request, "group");
		assertEquals("4", parms.getParameterValue("selectedKey"));
		// Arrays are stored under the name with brackets, yet are asked for without them; a plain
		// name has no array, and a bracketed one has no single value.
		assertArrayEquals(new String[] { "7", "8" }, parms.getAllParameterValues("selectedKeys"));
		assertNull(parms.getAllParameterValues("selectedKey"));
		assertNull(parms.getParameterValue("selectedKeys"));
		// Parms made with no request answer null rather than throwing.
		assertNull(new ModelActionParms().getParameterValue("selectedKey"));
	}

	@Test
	public void actionsAreFoundInTheListOfTheirTypeIgnoringCase() throws Exception {
		ModelActionContainer group = new Gson().fromJson(Files.newBufferedReader(Paths.get("models/idzCobolModelsActionsGroup.json")),
				ModelActionContainer.class);
		// Looking up the upper-cased class name still finds the action, so ids compare without
		// case.
		assertEquals(ACTIONS + "HideExitNodeAction", group.getActionFor((ACTIONS + "HideExitNodeAction").toUpperCase(), ModelActionType.MENU).getActionClass());
		// getModel is listed only among the non-menu actions, so the menu list yields null, while
		// a null type still finds it.
		assertNull(group.getActionFor("getModel", ModelActionType.MENU));
		assertEquals(ACTIONS + "GetModelAction", group.getActionFor("GETMODEL", ModelActionType.NONMENU).getActionClass());
		assertEquals(ACTIONS + "GetModelAction", group.getActionFor("getModel", null).getActionClass());
		assertNull(group.getActionFor(null, ModelActionType.NONMENU));
		assertNull(new ModelActionContainer().getActionFor("getModel", ModelActionType.NONMENU));
	}

	@Test
	public void processorAnswersNothingWithoutACallbackDriverOrForAnUnknownAction() throws Exception {
		VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
		registrar.registerWorkerAction("com.ibm.visualization.idz", "getCallback", "callbacks");
		registrar.registerWorker("com.ibm.visualization.idz", "callbacks", CallbackContainer.class);
		String group = new String(Files.readAllBytes(Paths.get("models/idzCobolModelsActionsGroup.json")));
		Map<String, String[]> request = new HashMap<String, String[]>();
		request.put("selectedAction", new String[] { "noSuchAction" });
		request.put("actionType", new String[] { "NONMENU" });
		ModelActionProcessor processor = new ModelActionProcessor();
		// With no callback stored the processor answers null.
		assertNull(processor.processRequest("component", "model", group, request));
		((ICallbackContainer) registrar.locateWorkerForAction("com.ibm.visualization.idz", "getCallback", true)).storeCallback(new Object());
		// A stored callback that is a plain Object, together with an action the group does not
		// list, also gives null.
		assertNull(processor.processRequest("component", "model", group, request));
	}
}

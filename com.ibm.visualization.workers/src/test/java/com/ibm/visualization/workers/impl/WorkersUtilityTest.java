/*
 * Walks through the calls a plug-in makes through WorkersUtility: loading an actions manifest,
 * finding the model and generic data containers through the registrar, and storing and reading
 * models, styles, parms and data. A second test pins down the escaped-string helpers, where each
 * escape is a backslash, u and four hex digits.
 */
package com.ibm.visualization.workers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.visualization.api.VisualizationRegistrar;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.IModelContainer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The calls another plug-in makes. */
public class WorkersUtilityTest {

	@Test
	public void pluginsRegisterActionsLocateWorkersAndKeepModelsAndData() throws Exception {
		File manifest = File.createTempFile("actions", ".json");
		Files.write(manifest.toPath(), ("{\"actionsGroup\":[{\"componentId\":\"com.ibm.visualization.workers\",\"actions\":["
				+ "{\"id\":\"getModel\",\"worker\":\"models\"},{\"id\":\"getGenericDataContainer\",\"worker\":\"data\"}]}]}").getBytes());
		// The manifest maps the two actions to worker ids only; the workers' classes are
		// registered on the next lines, before any lookup.
		WorkersUtility.registerActions(manifest.getPath());
		VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
		registrar.registerWorker("com.ibm.visualization.workers", "models", ModelContainer.class);
		registrar.registerWorker("com.ibm.visualization.workers", "data", GenericDataContainer.class);

		IModelContainer models = WorkersUtility.getModelContainer();
		// getModelContainer returns the same object as a single-instance lookup, so everything
		// stored through it is shared.
		assertSame(models, WorkersUtility.locateWorkerForAction("com.ibm.visualization.workers", "getModel", true));
		FlowModelInfo parms = new FlowModelInfo("component", "PGM.model.json", "group component", "group", "processor", "process");
		// The parms object's first two values are the component and model name that the retrievals
		// below use as the key.
		models.storeModelInfo(new ByteArrayInputStream("{ \"children\":\n[] }\n".getBytes()), "style", parms);
		// The model comes back as stored, line breaks included, each time it is asked for.
		assertEquals("{ \"children\":\n[] }\n", models.retrieveModel("component", "PGM.model.json"));
		assertEquals("{ \"children\":\n[] }\n", models.retrieveModel("component", "PGM.model.json"));
		assertEquals("style", models.retrieveStyle("component", "PGM.model.json"));
		// parms come back as the same object, not a copy.
		assertSame(parms, models.retrieveParms("component", "PGM.model.json"));
		assertNull(models.retrieveParms("component", "other"));
		assertEquals("component", models.getModelComponentId());

		IGenericDataContainer data = WorkersUtility.getGenericDataContainer();
		data.storeGenericData("component", "key", "value");
		assertEquals("value", data.retrieveGenericData("component", "key"));

		registrar.registerModelActions("component", "PGM.model.json", "[actions]");
		assertEquals("[actions]", registrar.lookupActionsForModel("component", "PGM.model.json"));
		// Actions registered for a model are kept apart from actions-group lookups, so the group
		// lookup with the same names finds nothing.
		assertNull(registrar.lookupActionsForActionsGroup("component", "PGM.model.json"));
	}

	@Test
	public void printableStringsEscapeEachByteOrBytePair() throws Exception {
		assertEquals("\\u0041\\u00f3", WorkersUtility.getUTF8PrintableString(new byte[] { 0x41, (byte) 0xf3 }));
		// UTF-16 bytes are read in big-endian pairs; Java writes the byte order mark FE FF first,
		// so it shows up as its own escape.
		assertEquals("\\ufeff\\u0041\\u00e9", WorkersUtility.getUTF16PrintableString("A\u00e9".getBytes("UTF-16")));
		// An odd byte count, one or three, or null gives an empty string rather than a partial
		// result.
		assertEquals("", WorkersUtility.getUTF16PrintableString(new byte[] { 0x41 }));
		assertEquals("", WorkersUtility.getUTF16PrintableString(new byte[] { 0x00, 0x41, 0x00 }));
		assertEquals("", WorkersUtility.getUTF16PrintableString(null));
	}
}

/*
 * Checks that the registrar maps a component's action to a worker id and the worker id to a class,
 * and that the controller loads such mappings from an actions manifest file.
 */
package com.ibm.visualization.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.visualization.util.VisualizationController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class VisualizationRegistrarTest {

	VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();

	@Test
	public void locatesTheWorkerOfAnActionAndCachesOnlySingleInstances() throws Exception {
		registrar.registerWorkerAction("c1", "act", "w");
		// The action is known but its worker is not, so locating it gives null.
		assertNull(registrar.locateWorkerForAction("c1", "act", true));
		registrar.registerWorker("c1", "w", ArrayList.class);
		Object single = registrar.locateWorkerForAction("c1", "act", true);
		assertSame(single, registrar.locateWorkerForAction("c1", "act", true));
		// true returns one cached instance each time; false makes a fresh one.
		assertNotSame(single, registrar.locateWorkerForAction("c1", "act", false));
		assertNull(registrar.locateWorkerForAction("c1", "unknown", true));
		assertNull(registrar.locateWorkerForAction("c2", "act", true));
	}

	@Test
	public void registersActionsFromAManifestFileSkippingMissingFilesAndNullLists() throws Exception {
		File manifest = File.createTempFile("actions", ".json");
		// The first group has no actions list and is skipped; the second maps action a twice, and
		// because only w2 is registered below, the lookup succeeding shows the later entry won.
		Files.write(manifest.toPath(), ("{\"actionsGroup\":[{\"componentId\":\"c3\"},"
				+ "{\"componentId\":\"c3\",\"actions\":[{\"id\":\"a\",\"worker\":\"w1\"},{\"id\":\"a\",\"worker\":\"w2\"}]}]}").getBytes());
		VisualizationController controller = VisualizationController.getInstance();
		controller.registerActions(manifest.getPath());
		controller.registerActions(manifest.getPath() + ".missing");
		controller.registerWorkers(manifest.getPath() + ".missing");
		controller.registerWorkers((WorkersManifest) null);
		registrar.registerWorker("c3", "w2", ArrayList.class);
		assertEquals(ArrayList.class, registrar.locateWorkerForAction("c3", "a", false).getClass());
	}
}

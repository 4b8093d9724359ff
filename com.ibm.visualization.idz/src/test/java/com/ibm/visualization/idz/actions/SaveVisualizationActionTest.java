/*
 * Checks how SaveVisualizationAction gathers an SVG sent in numbered pieces and how it puts icon
 * data into the SVG. The pieces sit in a SegmentContainer inside the generic data container, under
 * the component id and segment key, which is why the test first registers that container's worker.
 */
package com.ibm.visualization.idz.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ibm.visualization.api.IconsMappingsManifest;
import com.ibm.visualization.api.VisualizationRegistrar;
import com.ibm.visualization.idz.workers.SegmentContainer;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.impl.GenericDataContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SaveVisualizationActionTest {

	/**
	 * Every piece names the same component, key and a count of 3; segmentIndex counts from 1.
	 */
	static ModelActionParms segment(int index, String text) {
		Map<String, String[]> request = new HashMap<String, String[]>();
		request.put("componentId", new String[] { "component" });
		request.put("modelName", new String[] { "PAYROLL.model.json" });
		request.put("segmentIndex", new String[] { "" + index });
		request.put("segmentCount", new String[] { "3" });
		request.put("segmentKey", new String[] { "key" });
		request.put("svgText", new String[] { text });
		return new ModelActionParms(request, "group");
	}

	@Test
	public void keepsTheSegmentsInTheirPlacesUntilAllHaveCome() throws Exception {
		VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
		registrar.registerWorkerAction("com.ibm.visualization.workers", "getGenericDataContainer", "data");
		registrar.registerWorker("com.ibm.visualization.workers", "data", GenericDataContainer.class);
		IGenericDataContainer data = WorkersUtility.getGenericDataContainer();

		new SaveVisualizationAction().invokeAction(segment(2, "<b/>"), null);
		// Sending piece 2 a second time leaves the count of processed pieces at 1, as the
		// assertions below show.
		new SaveVisualizationAction().invokeAction(segment(2, "<b/>"), null);
		SegmentContainer segments = (SegmentContainer) data.retrieveGenericData("component", "key");
		// Index 2 lands in array slot 1, so each slot is the one-based index minus one.
		assertArrayEquals(new String[] { null, "<b/>", null }, segments.getSvgSegments());
		assertEquals(1, segments.getSegmentsProcessed());
		new SaveVisualizationAction().invokeAction(segment(1, "<svg>"), null);
		assertEquals(2, segments.getSegmentsProcessed());
		new SaveVisualizationAction().invokeAction(segment(3, "</svg>"), null);
		// The third distinct piece completes the count of 3, after which nothing is stored under
		// the key.
		assertNull(data.retrieveGenericData("component", "key"));
	}

	@Test
	public void inlinesEachIconAsItsBase64Data() throws Exception {
		SaveVisualizationAction save = new SaveVisualizationAction();
		// The base64 files are read relative to this file URI of the working directory's
		// visualization_flow_files folder.
		save.iconsBase64Location = new File("visualization_flow_files").toURI().toString();
		IconsMappingsManifest mappings = new Gson().fromJson(Files.newBufferedReader(Paths.get("mappings/iconMappings.json")), IconsMappingsManifest.class);
		String exit = new String(Files.readAllBytes(Paths.get("visualization_flow_files/icons/exit.base64"))).trim();
		// Both hrefs are replaced, so every occurrence of a mapped icon path is expected to turn
		// into the trimmed contents of its .base64 file.
		assertEquals("<image href=\"" + exit + "\"/><image href=\"" + exit + "\"/>",
				save.getTransformedSVGforSVG(mappings, "<image href=\"icons/exit.png\"/><image href=\"icons/exit.png\"/>"));
	}
}

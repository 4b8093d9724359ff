/*
 * Opens a real SWT browser and checks the URL that VisualizationUI loads for a model whose
 * registered style info has no start page.
 */
package com.ibm.visualization.workers.views;

import static org.junit.Assert.assertEquals;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;
import com.ibm.visualization.workers.ModelStyleInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** A plug-in's own style opens the page for its model. */
public class VisualizationUITest {

	@Test
	public void aStyleWithoutAStartPageOpensTheDefaultPage() {
		Display display = new Display();
		try {
			Browser browser = new Browser(new Shell(display), SWT.NONE);
			VisualizationController.getInstance().registerStyleInfo("component", "plain", new ModelStyleInfo());
			VisualizationUI ui = new VisualizationUI();
			ui.setVisualizationContainer(browser);
			ui.visualize(null, new ModelStyle("component", "plain"), new FlowModelInfo("component", "PGM.model.json", null, null, null, null));
			// The URL carries port -1 in this run and puts modelName before componentId.
			assertEquals("http://localhost:-1/visualization/static/index.html?modelName=PGM.model.json&componentId=component", browser.getUrl());
		} finally {
			// Disposing in finally frees the display even when the assertion fails, since SWT
			// allows one display per thread.
			display.dispose();
		}
	}
}

package com.ibm.visualization.tests;

import static com.ibm.visualization.tests.RunningProgram.CONTROL_FLOW_VIEW;
import static com.ibm.visualization.tests.RunningProgram.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ConnectException;

import org.junit.Test;

/** The bundles start Jetty with the servlet and both static aliases, and stop it with them. */
public class StartStopTest {

	@Test
	public void startsJettyWithTheServletAndResourcesAndStopsItWithTheBundles() throws Exception {
		RunningProgram program = new RunningProgram("PAYROLL.cbl", 1, CONTROL_FLOW_VIEW);
		try {
			assertEquals(200, program.status("/visualization/static/index.html"));
			assertEquals(200, program.status("/visualization/idz/static/icons/paragraph.png"));
			// Both startups registered: the diagram came through their workers, actions, group, connector and style.
			assertEquals(7, names(program.get("getModel")).size());
			assertEquals("css/light.css", program.get("getThemes").getAsJsonArray("themes").get(0).getAsJsonObject().get("cssFilePath").getAsString());

			program.quit();
			program.waitForLog("Exiting class ServiceTrackerContainer, method stopServer");
			try {
				program.status("/visualization/static/index.html");
				fail("Jetty still answers");
			} catch (ConnectException expected) {
			}
		} finally {
			program.stop();
		}
	}
}

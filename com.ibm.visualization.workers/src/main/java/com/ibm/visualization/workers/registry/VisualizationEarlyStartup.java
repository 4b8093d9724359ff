package com.ibm.visualization.workers.registry;

import com.ibm.visualization.workers.impl.WorkersUtility;

import org.eclipse.ui.IStartup;

/**
 * Visualization workers are registered.
 */
public class VisualizationEarlyStartup implements IStartup {

	/**
	 * Register visualization workers.
	 */
	public void earlyStartup() {

		// Eclipse calls this after the workbench starts, on a background thread.
		registerWorkers();
		
	}

	/**
	 * Register workers.
	 */
	private void registerWorkers() {
		
		WorkersUtility.registerWorkers();
	}

}

package com.ibm.visualization.ui.workers;

/**
 * The interface that must be used for any object used as a visualization canvas
 */
public interface IVisualizationCanvas {

	/**
	 * Each method names its target element by the same div id.
	 */
	public void prepareCanvas(String divId);
	public void refreshCanvas(String divId);
	public IVisualizationUI getUIDisplay();
	public void cleanup();
	
}

/*
 * Single callback that receives style, model and flow-model objects plus a view id.
 */
package com.ibm.visualization.ui.workers;

public interface IVisualizationClientInterface {

	void visualize (Object styleInfo, Object modelInfo, Object flowModelInfo, String viewId);
}

/*
 * Holds a container setter and a visualize call taking style, model and controller-action objects.
 */
package com.ibm.visualization.ui.workers;

public interface IVisualizationUI {

	 void setVisualizationContainer(Object composite);
	 void visualize (Object styleInfo, Object modelInfo, Object controllerActionInfo);
}

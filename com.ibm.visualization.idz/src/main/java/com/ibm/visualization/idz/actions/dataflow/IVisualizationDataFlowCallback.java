package com.ibm.visualization.idz.actions.dataflow;

/**
 * Both methods return the model as a JSON string with "children" and "edges" arrays. The
 * implementation below returns an empty model rather than null.
 */
public interface IVisualizationDataFlowCallback {

	/**
	 * Show the elements of the data flow that are related the node <code>key</code> .
	 * The model is build here and will be sent as result of the action request
	 */
	public String showFlowForNode(int key);

	/**
	 * Refresh the entire model
	 */
	public String refreshVisualization();
}

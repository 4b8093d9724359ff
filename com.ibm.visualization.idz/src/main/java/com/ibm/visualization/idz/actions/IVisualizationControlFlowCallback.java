package com.ibm.visualization.idz.actions;

/**
 * API called by the Show flow To Here and Show flow From Here Action
 */
public interface IVisualizationControlFlowCallback
{
	/**
	 * Each method returns the model as JSON. The actions send it straight back as their response.
	 */
	String refreshVisualization();
	String showFlowFromNode(int nodeId, int sessionId);
	String showFlowFromNode(int nodeId);
	String showFlowToNode(int nodeId, int sessionId);
	String showFlowToNode(int nodeId);
	String showFlowFromHereToThere(int fromNodeId, int ToNodeId);
	String includeExitNodes(boolean includeExitNodes, int focusNode, boolean flowFrom);
}

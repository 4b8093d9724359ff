/*
 * Serves a data flow "show flow for" action in two forms, both keyed by the first selectedKeys
 * value. invokeAction tells an IDataFlowCallback to show the flow for that key. processRequest
 * asks an IVisualizationDataFlowCallback to build the model for the key and returns that model as
 * a JSON string.
 */
package com.ibm.visualization.idz.actions.dataflow;

import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.IModelActionRequester;
import com.ibm.visualization.idz.actions.ModelActionParms;

public class DFShowFlowForAction implements IModelActionInvoker, IModelActionRequester {

	@Override
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		
		if(callbackDriver != null && callbackDriver instanceof IDataFlowCallback) {
			String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");
			if(selectedKeys != null) {
				String selectedKey = selectedKeys[0];
				try {
					Integer key = Integer.parseInt(selectedKey);
					((IDataFlowCallback)callbackDriver).showFlowFor(key);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Never returns null: a missing key, a non-numeric key, a null result from the callback or an
	 * unsuitable driver each yield the empty children/edges model.
	 */
	@Override
	public Object processRequest(ModelActionParms actionParms,
			Object callbackDriver) {
		String jsonString = null;
		if(callbackDriver != null && callbackDriver instanceof IVisualizationDataFlowCallback) {
			String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");
			if(selectedKeys != null) {
				String selectedKey = selectedKeys[0];
				try {
					Integer key = Integer.parseInt(selectedKey);
					jsonString = ((IVisualizationDataFlowCallback)callbackDriver).showFlowForNode(key);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		return jsonString;
	}

}

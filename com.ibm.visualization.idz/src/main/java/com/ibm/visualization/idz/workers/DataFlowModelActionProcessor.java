/*
 * Routes model actions exactly like ModelActionProcessor, but looks up the callback container
 * under "getDataFlowCallback" instead of "getCallback", so data-flow actions reach the driver
 * stored for data flow.
 */
package com.ibm.visualization.idz.workers;

import java.util.Map;

public class DataFlowModelActionProcessor extends ModelActionProcessor {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields hide the parent's fields of the same names rather than replacing them.
	 */
	protected String callbackDriverComponentId = "com.ibm.visualization.idz";
	protected String callbackDriverActionId = "getDataFlowCallback";
	
	public DataFlowModelActionProcessor () {		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.visualization.api.IModelActionWorker#processRequest(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public Object processRequest(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) 
	{
		// Overriding is needed because the parent's methods read the parent's own fields; here the
		// data-flow ids are passed in explicitly.
		return processActionRequest(componentId, modelName, actionsGroup, requestMap, callbackDriverComponentId, callbackDriverActionId);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.visualization.api.IModelActionWorker#processAction(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public void processAction(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) 
	{
		processActionInvocation(componentId, modelName, actionsGroup, requestMap, callbackDriverComponentId, callbackDriverActionId);
	}	

}

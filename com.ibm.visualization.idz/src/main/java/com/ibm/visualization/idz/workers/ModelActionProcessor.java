/*
 * Handles actions triggered from a visualization view by routing them to an action class together
 * with the callback driver stored earlier. processRequest returns a String response through an
 * IModelActionRequester, while processAction only runs an IModelActionInvoker. Both look up the
 * callback container through the controller, take the stored driver, parse the actionsGroup JSON
 * into a ModelActionContainer, pick the action named by the "selectedAction" and "actionType"
 * parameters, and load its class from the action's bundle. A missing piece anywhere on that path
 * ends the request with no result.
 */
package com.ibm.visualization.idz.workers;

import com.google.gson.Gson;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.visualization.api.IModelActionWorker;
import com.ibm.visualization.api.ModelActionType;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.IModelActionRequester;
import com.ibm.visualization.idz.actions.ModelActionParms;
import com.ibm.visualization.util.VisualizationController;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ModelActionProcessor implements Serializable, IModelActionWorker {

	private static final long serialVersionUID = 1L;
	/**
	 * These variables will be used to find out on what metaworker is executed the action (to
	 * have the callback to the correct instance object)
	 */
	protected String callbackDriverComponentId = "com.ibm.visualization.idz";
	protected String callbackDriverActionId = "getCallback";
	/**
	 * The shared controller is fetched once, when the processor is constructed.
	 */
	protected VisualizationController controller = VisualizationController.getInstance();
	
	public ModelActionProcessor () {		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.visualization.api.IModelActionWorker#processRequest(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	public Object processRequest(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) 
	{
		// Field accesses here bind to this class's fields, so subclasses that hide the two id
		// fields must override this method to use their own values.
		return processActionRequest(componentId, modelName, actionsGroup, requestMap, callbackDriverComponentId, callbackDriverActionId);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.visualization.api.IModelActionWorker#processAction(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	public void processAction(String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) 
	{
		processActionInvocation(componentId, modelName, actionsGroup, requestMap, callbackDriverComponentId, callbackDriverActionId);
	}	
	
	/**
	 * Loads the instance of the actionInvoker class for the model action being processed
	 * @param actionsGroup
	 * @param modelActionParms
	 */
	protected Object getActionInvoker (String actionsGroup, ModelActionParms modelActionParms)
	{
		Object actionInvoker = null;
		String selectedAction = modelActionParms.getParameterValue("selectedAction");
		String selectedActionType = modelActionParms.getParameterValue("actionType");
		// The type defaults to MENU and only a case-insensitive "NONMENU" selects the non-menu
		// list, so a missing or unknown type searches menu actions.
		ModelActionType actionType = ModelActionType.MENU;
		if (selectedActionType != null && selectedActionType.equalsIgnoreCase("NONMENU")) actionType = ModelActionType.NONMENU; 
		Trace.trace(this, "com.ibm.visualization.idz", 3, "Inside ModelActionProcessor - selectedAction = " + 
				selectedAction + ", actionsGroup = " + actionsGroup);

		// Get the action invoker information for the selected action 
		Gson gsonObjectInstance = new Gson();
		// The actionsGroup string is itself the JSON description of the group's actions and is
		// parsed again on every request.
		ModelActionContainer actionContainer = gsonObjectInstance.fromJson(actionsGroup, ModelActionContainer.class);
		ModelAction action = actionContainer.getActionFor(selectedAction, actionType);
		if (action != null)
		{
			actionInvoker = getActionInvoker(action);
		}
		return actionInvoker;		
	}
	
	/**
	 * Loads the instance of the actionInvoker class for the model action being processed
	 * @param action
	 */
	protected Object getActionInvoker(ModelAction action)
	{
		Object actionInvoker = null;

		if (action != null)
		{
			String componentId = action.getComponentId();

			String actionClass = action.getActionClass();
			// Each action names the bundle that owns its class; Platform.getBundle returns null
			// when no such bundle is installed, and then no invoker is created.
			Bundle componentIdBundle = Platform.getBundle(componentId);
			if (componentIdBundle != null)
			{
				// Load the class
				Class<?> workerClass;
				try {
					workerClass = componentIdBundle.loadClass(actionClass);
					// The class needs an accessible no-argument constructor; a load or
					// instantiation failure is printed and yields null, which callers treat as no
					// action.
					actionInvoker = workerClass.newInstance();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}
		return actionInvoker;
	}
	
	/**
	 * Passes the request to the requester of the selected action, with the stored callback driver
	 */
	protected Object processActionRequest(String componentId, String modelName, String actionsGroup, 
			Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) 
	{
		String response = null;
		ModelActionParms modelActionParms = new ModelActionParms(requestMap, actionsGroup);

		boolean singleInstance = true;
		try {
			// The connector registers itself through the same lookup with singleInstance set, and
			// the driver stored there is what the action receives.
			Object worker = controller.locateWorkerForAction(callbackComponentId, callbackActionId, singleInstance);
			if (worker != null)
			{
				if (worker instanceof ICallbackContainer)
				{
					ICallbackContainer callbackContainer = (ICallbackContainer) worker;
					Object callbackDriver = callbackContainer.retrieveCallback();
					if (callbackDriver != null)
					{
						Object invoker = getActionInvoker(actionsGroup, modelActionParms);
						if (invoker != null)
						{
							// An invoker that is not an IModelActionRequester produces no
							// response.
							if (invoker instanceof IModelActionRequester) 
							{
								IModelActionRequester actionRequester = (IModelActionRequester) invoker;
								if (actionRequester != null)
								{
									Trace.trace (this, "com.ibm.visualization.idz", 3, "Inside ModelActionProcessor - Getting ready to make the request for the action ");
									// The requester's result is cast to String, so it has to
									// return a String or null.
									response = (String) actionRequester.processRequest(modelActionParms, callbackDriver);
								}
							}
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * Invokes the selected action with the stored callback driver
	 */
	public void processActionInvocation(String componentId, String modelName, String actionsGroup, 
			Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) 
	{
		ModelActionParms modelActionParms = new ModelActionParms(requestMap, actionsGroup);

		boolean singleInstance = true;
		try {
			Object worker = controller.locateWorkerForAction(callbackComponentId, callbackActionId, singleInstance);
			// The trace in the else branch covers only a missing container; a container with no
			// stored driver, or an action that does not resolve to an IModelActionInvoker, is
			// skipped without a trace.
			if (worker != null && worker instanceof ICallbackContainer)
			{
				ICallbackContainer callbackContainer = (ICallbackContainer) worker;
				Object callbackDriver = callbackContainer.retrieveCallback();
				if (callbackDriver != null)
				{
					Object invoker = getActionInvoker(actionsGroup, modelActionParms);
					if (invoker != null)
					{
						if (invoker instanceof IModelActionInvoker) 
						{
							IModelActionInvoker actionInvoker = (IModelActionInvoker) invoker;
							if (actionInvoker != null)
							{
								Trace.trace (this, "com.ibm.visualization.idz", 3, 
										"Inside ModelActionProcessor - Getting ready to invoke the action ");
								actionInvoker.invokeAction(modelActionParms, callbackDriver);
							}
						}
					}
				}
			}
			else
			{
				Trace.trace (this, "com.ibm.visualization.idz", 3, 
						"Inside ModelActionProcessor - No callback driver has been defined to be invoked for the action ");
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}	

}

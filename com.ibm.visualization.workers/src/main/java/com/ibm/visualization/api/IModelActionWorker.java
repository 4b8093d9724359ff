/*
 * Contract for workers that handle a named action on a component's model, given multi-valued
 * string request parameters.
 */
package com.ibm.visualization.api;

import java.util.Map;

public interface IModelActionWorker {

    public void processAction(String componentId, String modelName, String actionName, Map<String, String[]> parameters);

    public Object processRequest(String componentId, String modelName, String actionName, Map<String, String[]> parameters);
}

/*
 * Same shape as IModelActionWorker, except that processAction also returns a result object to the
 * caller.
 */
package com.ibm.visualization.api;

import java.util.Map;

public interface IRequestProcessor {

    public Object processAction(String componentId, String modelName, String actionName, Map<String, String[]> parameters);

    public Object processRequest(String componentId, String modelName, String actionName, Map<String, String[]> parameters);
}

/*
 * Registration contract: map worker ids to classes, map action ids to worker ids, then resolve an
 * action to a worker object per component.
 */
package com.ibm.visualization.api;

public interface IVisualizationRegistrar {

    public void registerWorker(String componentId, String workerId, Class<?> workerClass);

    public void registerWorkerAction(String componentId, String actionId, String workerId);

    public Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance) throws IllegalAccessException, InstantiationException;
}

/*
 * Process-wide registry that stores each lookup as a two-level map, keyed first by component id
 * (view id for connectors) and then by a name. Workers are resolved in two steps: an action id
 * maps to a worker id, and the worker id maps to a class. locateWorkerForAction instantiates that
 * class and, on request, caches the object per component. The other maps hold model info, style
 * info, connector info and action strings for models and groups; each is written by a register
 * method and read by a matching lookup. getInstance hands out the one shared instance.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.HashMap;

public class VisualizationRegistrar implements IVisualizationRegistrar, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by registerWorker; a later registration with the same component and worker id
     * replaces the class.
     */
    protected HashMap<String, HashMap<String, Class<?>>> workersGroupMap = null; // componentId, worker Id, Worker Class
    /**
     * Filled by registerWorkerAction. It holds only worker ids, so an action can be mapped before
     * its worker class is registered.
     */
    protected HashMap<String, HashMap<String, String>> workersActionsGroupMap = null; // componentId, action Id, worker Id
    protected HashMap<String, HashMap<String, String>> modelsActionsMap = null; // componentId, model name, actions
    protected HashMap<String, HashMap<String, String>> modelsActionsGroupMap = null; // componentId, group name, actions
    /**
     * componentId, model name, model info object; written by registerModelInfo.
     */
    protected HashMap<String, HashMap<String, Object>> modelsInfoMap = null;
    /**
     * componentId, style name, style info object.
     */
    protected HashMap<String, HashMap<String, Object>> stylesInfoMap = null;
    /**
     * Filled only by locateWorkerForAction when singleInstance is true.
     */
    protected HashMap<String, HashMap<String, Object>> workersInstanceGroupMap = null;// componentId, worker Id, Worker Class Instance
    /**
     * view id, connector name, connector info object.
     */
    protected HashMap<String, HashMap<String, Object>> visualizationConnectorsMap = null;

    /**
     * Private, so callers go through getInstance. Every outer map starts empty, and an inner map
     * is added the first time a key is registered.
     */
    private VisualizationRegistrar() {
        workersGroupMap = new HashMap<String, HashMap<String, Class<?>>>();
        workersActionsGroupMap = new HashMap<String, HashMap<String, String>>();
        workersInstanceGroupMap = new HashMap<String, HashMap<String, Object>>();
        modelsActionsMap = new HashMap<String, HashMap<String, String>>();
        modelsActionsGroupMap = new HashMap<String, HashMap<String, String>>();
        modelsInfoMap = new HashMap<String, HashMap<String, Object>>();
        stylesInfoMap = new HashMap<String, HashMap<String, Object>>();
        visualizationConnectorsMap = new HashMap<String, HashMap<String, Object>>();
    }
    
    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first initialized, which happens
     * on the first getInstance call. Class initialization is thread-safe.
     */
    private static class VisualizationRegistrarInstanceHolder {

        private static final VisualizationRegistrar INSTANCE = new VisualizationRegistrar();
    }

    public static VisualizationRegistrar getInstance() {
        return VisualizationRegistrarInstanceHolder.INSTANCE;
    }
    
    /**
     * Creates the component's inner map on first use, then stores the class, replacing any earlier
     * class for the same worker id. The class is not instantiated here, and an object already
     * cached by locateWorkerForAction stays cached.
     */
    @Override
    public void registerWorker(String componentId, String workerId, Class<?> workerClass) {
        HashMap<String, Class<?>> workersMap = workersGroupMap.get(componentId);
        if (workersMap == null) {
            workersMap = new HashMap<String, Class<?>>();
            workersGroupMap.put(componentId, workersMap);
        }
        workersMap.put(workerId, workerClass);
    }

    /**
     * Same create-on-first-use pattern; for a repeated action id in one component, only the latest
     * worker id is kept.
     */
    @Override
    public void registerWorkerAction(String componentId, String actionId, String workerId) {
        HashMap<String, String> actionsMap = workersActionsGroupMap.get(componentId);
        if (actionsMap == null) {
            actionsMap = new HashMap<String, String>();
            workersActionsGroupMap.put(componentId, actionsMap);
        }
        actionsMap.put(actionId, workerId);
    }

    /**
     * Resolves componentId and actionId to a worker id, then to an object. With singleInstance
     * true, it returns the cached object for that worker id if there is one; otherwise it
     * instantiates the class through its no-argument constructor and caches the result. With
     * false, it builds a new object on every call. Example: after
     * registerWorkerAction("c1","open","w1") and registerWorker("c1","w1",Foo.class), two calls
     * with true return the same Foo, and two calls with false return two different Foo objects.
     * Returns null if any lookup step finds nothing.
     */
    @Override
    public Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance) throws IllegalAccessException, InstantiationException {
        Object worker = null;
        HashMap<String, String> actionsMap = workersActionsGroupMap.get(componentId);
        if (actionsMap != null) {
            String workerId = actionsMap.get(actionId);
            if (workerId != null) {
                HashMap<String, Object> workersInstanceMap = null;
                // The instance map is created even if it stays empty, so the put further down
                // always has a map to write into.
                if (singleInstance) {
                    workersInstanceMap = workersInstanceGroupMap.get(componentId);
                    if (workersInstanceMap == null) {
                        workersInstanceMap = new HashMap<String, Object>();
                        workersInstanceGroupMap.put(componentId, workersInstanceMap);
                    }
                    worker = workersInstanceMap.get(workerId);
                }

                if (worker == null) {
                    HashMap<String, Class<?>> workersClassMap = workersGroupMap.get(componentId);
                    if (workersClassMap != null) {
                        Class<?> workerClass = workersClassMap.get(workerId);
                        if (workerClass != null) {
                            // Class.newInstance needs an accessible no-argument constructor;
                            // otherwise it throws IllegalAccessException or
                            // InstantiationException, which propagate to the caller.
                            worker = workerClass.newInstance();
                        }
                    }

                    // Only an object that was actually created is cached. workersInstanceMap is
                    // non-null here because the singleInstance branch above created it.
                    if (singleInstance && worker != null) {
                        workersInstanceMap.put(workerId, worker);
                    }
                }
            }
        }
        return worker;
    }

    /**
     * Stores the actions string for a named group of a component; a repeated group name replaces
     * the earlier string.
     */
    public void registerModelActionsGroup(String componentId, String groupName, String actions) {
        HashMap<String, String> actionsMap = modelsActionsGroupMap.get(componentId);
        if (actionsMap == null) {
            actionsMap = new HashMap<String, String>();
            modelsActionsGroupMap.put(componentId, actionsMap);
        }
        actionsMap.put(groupName, actions);
    }

    /**
     * Returns null when either the component or the group name is unknown.
     */
    public String lookupActionsForActionsGroup(String componentId, String groupName) {
        String actions = null;
        HashMap<String, String> actionsMap = modelsActionsGroupMap.get(componentId);
        if (actionsMap != null) {
            actions = actionsMap.get(groupName);
        }
        return actions;
    }

    /**
     * For the same component and model name, the last write wins.
     */
    public void registerModelInfo(String componentId, String modelName, Object modelContainerInfo) {
        HashMap<String, Object> modelsMap = modelsInfoMap.get(componentId);
        if (modelsMap == null) {
            modelsMap = new HashMap<String, Object>();
            modelsInfoMap.put(componentId, modelsMap);
        }
        modelsMap.put(modelName, modelContainerInfo);
    }

    /**
     * Returns null if the component or model name is unknown, or if null was stored.
     */
    public Object lookupModelInfo(String componentId, String modelName) {
        Object modelInfo = null;
        HashMap<String, Object> modelsMap = modelsInfoMap.get(componentId);
        if (modelsMap != null) {
            modelInfo = modelsMap.get(modelName);
        }
        return modelInfo;
    }

    /**
     * Same create-on-first-use and replace behavior as registerModelInfo, applied to the styles
     * map.
     */
    public void registerStyleInfo(String componentId, String styleName, Object styleContainerInfo) {
        HashMap<String, Object> stylesMap = stylesInfoMap.get(componentId);
        if (stylesMap == null) {
            stylesMap = new HashMap<String, Object>();
            stylesInfoMap.put(componentId, stylesMap);
        }
        stylesMap.put(styleName, styleContainerInfo);
    }

    public Object lookupStyleInfo(String componentId, String styleName) {
        Object styleInfo = null;
        HashMap<String, Object> stylesMap = stylesInfoMap.get(componentId);
        if (stylesMap != null) {
            styleInfo = stylesMap.get(styleName);
        }
        return styleInfo;
    }
 
    /**
     * Keyed by view id; a repeated connector name within a view replaces the earlier info.
     */
    public void registerConnectorInfo(String viewId, String connectorName, Object connectorContainerInfo) {
        HashMap<String, Object> connectorsMap = visualizationConnectorsMap.get(viewId);
        if (connectorsMap == null) {
            connectorsMap = new HashMap<String, Object>();
            visualizationConnectorsMap.put(viewId, connectorsMap);
        }
        connectorsMap.put(connectorName, connectorContainerInfo);
    }

    public Object lookupConnectorInfo(String viewId, String connectorName) {
        Object connectorInfo = null;
        HashMap<String, Object> connectorsMap = visualizationConnectorsMap.get(viewId);
        if (connectorsMap != null) {
            connectorInfo = connectorsMap.get(connectorName);
        }
        return connectorInfo;
    }
 
    /**
     * Keyed by model name, separate from the group-keyed map that registerModelActionsGroup
     * writes, so the same name can hold different strings in each.
     */
    public void registerModelActions(String componentId, String modelName, String actions) {
        HashMap<String, String> actionsMap = modelsActionsMap.get(componentId);
        if (actionsMap == null) {
            actionsMap = new HashMap<String, String>();
            modelsActionsMap.put(componentId, actionsMap);
        }
        actionsMap.put(modelName, actions);
    }

    /**
     * Reads only modelsActionsMap; returns null when the component or model is unknown.
     */
    public String lookupActionsForModel(String componentId, String modelName) {
        String actions = null;
        HashMap<String, String> actionsMap = modelsActionsMap.get(componentId);
        if (actionsMap != null) {
            actions = actionsMap.get(modelName);
        }
        return actions;
    }
}

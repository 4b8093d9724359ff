/*
 * Abstract front end over a VisualizationRegistrar. Most public methods forward straight to the
 * registrar, while the register methods load worker and action manifests from JSON files with Gson
 * and feed each entry into it. Workers go through the abstract registerWorker, which subclasses
 * implement; actions go directly into registrar.registerWorkerAction. Nothing here assigns either
 * field, so a subclass must set them before use. Resolving a worker by action works only once both
 * the action-to-worker-id mapping and the worker class for the same component are registered.
 */
package com.ibm.visualization.api;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public abstract class BaseVisualizationController {

    /**
     * Shared store behind every delegating method; a subclass must assign it before any of them
     * runs.
     */
    protected VisualizationRegistrar registrar;
    /**
     * Parser used by getWorkersInfo and getActionsInfo; it must be set before the path-taking
     * overloads of registerWorkers or registerActions are called.
     */
    protected Gson gsonObjectInstance;

    public IVisualizationRegistrar getVisualizationRegistrar() {
        return registrar;
    }

    /**
     * Returns null when the component has no mapping for the action, or no class for the mapped
     * worker id. With singleInstance true, later calls return the same object.
     */
    public Object locateWorkerForAction(String componentId, String actionId, boolean singleInstance) throws IllegalAccessException, InstantiationException {
        return registrar.locateWorkerForAction(componentId, actionId, singleInstance);
    }

    public String lookupActionsForActionsGroup(String componentId, String groupName) {
        return registrar.lookupActionsForActionsGroup(componentId, groupName);
    }

    /**
     * The second argument becomes the key that lookupModelInfo later receives as modelName.
     */
    public void registerModelInfo(String componentId, String groupName, Object modelContainerInfo) {
        registrar.registerModelInfo(componentId, groupName, modelContainerInfo);
    }

    public Object lookupModelInfo(String componentId, String modelName) {
        return registrar.lookupModelInfo(componentId, modelName);
    }

    public void registerStyleInfo(String componentId, String styleName, Object styleContainerInfo) {
        registrar.registerStyleInfo(componentId, styleName, styleContainerInfo);
    }

    public Object lookupStyleInfo(String componentId, String styleName) {
        return registrar.lookupStyleInfo(componentId, styleName);
    }

    /**
     * Keyed by view id instead of component id; lookupConnectorInfo reads the same map.
     */
    public void registerConnectorInfo(String viewId, String connectorName, Object connectorContainerInfo) {
        registrar.registerConnectorInfo(viewId, connectorName, connectorContainerInfo);
    }

    public Object lookupConnectorInfo(String viewId, String connectorName) {
        return registrar.lookupConnectorInfo(viewId, connectorName);
    }

    /**
     * A missing or unreadable file yields a null manifest, which the overload below treats as
     * nothing to register.
     */
    public void registerWorkers(String workersManifestLocation) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        WorkersManifest workersInfo = getWorkersInfo(workersManifestLocation);
        registerWorkers(workersInfo);
    }

    /**
     * Each worker is registered under its own group's component id, so a worker listed in two
     * groups is registered once for each component.
     */
    public void registerWorkers(WorkersManifest manifest) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (manifest != null) {
            ArrayList<WorkersDescriptorGroup> workersGroup = manifest.getWorkersGroup();
            for (WorkersDescriptorGroup workerDescriptorGroup : workersGroup) {
                String workersComponentId = workerDescriptorGroup.getComponentId();
                ArrayList<WorkerDescriptor> workers = workerDescriptorGroup.getWorkers();
                for (WorkerDescriptor worker : workers) {
                    registerWorker(workersComponentId, worker);
                }
            }
        }
    }

    /**
     * Subclasses turn one descriptor into a registration for the given component; registerWorkers
     * ignores the boolean result.
     */
    public abstract boolean registerWorker(String componentId, WorkerDescriptor worker) throws ClassNotFoundException;

    public void registerActions(String actionsManifestLocation) {
        ActionsManifest actionsInfo = getActionsInfo(actionsManifestLocation);
        registerActions(actionsInfo);
    }

    public void registerActions(ActionsManifest actionsManifest) {
        if (actionsManifest == null) {
            return;
        }
        ArrayList<ActionsDescriptorGroup> actionsGroup = actionsManifest.getActionsGroup();
        for (ActionsDescriptorGroup actionGroup : actionsGroup) {
            String componentId = actionGroup.getComponentId();
            ArrayList<ActionDescriptor> actions = actionGroup.getActions();
            if (actions != null) {
                String worker = null;
                String actionId = null;
                for (ActionDescriptor action : actions) {
                    actionId = action.getId();
                    worker = action.getWorker();
                    // Only ids are stored here. A repeated action id in the same component
                    // replaces the earlier worker id, and the worker class is resolved later in
                    // locateWorkerForAction.
                    registrar.registerWorkerAction(componentId, actionId, worker);
                }
            }
        }
    }

    /**
     * Returns null when the file does not exist or reading fails. I/O errors are printed rather
     * than thrown, so callers see only null. Malformed JSON makes Gson throw an unchecked
     * exception, which is not caught here.
     */
    protected WorkersManifest getWorkersInfo(String workersManifestLocation) {
        WorkersManifest workersInfo = null;
        File workersMetadataFile = new File(workersManifestLocation);
        if (workersMetadataFile.exists()) {
            // try-with-resources closes the reader whether parsing succeeds or throws.
            try (Reader reader = new FileReader(workersMetadataFile)) {
                workersInfo = gsonObjectInstance.fromJson(reader, WorkersManifest.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return workersInfo;
    }

    /**
     * Same contract as getWorkersInfo, but it produces an ActionsManifest.
     */
    protected ActionsManifest getActionsInfo(String actionsManifestLocation) {
        ActionsManifest actionsInfo = null;
        File actionsMetadataFile = new File(actionsManifestLocation);
        if (actionsMetadataFile.exists()) {
            try (Reader reader = new FileReader(actionsMetadataFile)) {
                actionsInfo = gsonObjectInstance.fromJson(reader, ActionsManifest.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return actionsInfo;
    }

    /**
     * Stores the actions string under the group name, replacing any earlier value;
     * lookupActionsForActionsGroup returns it.
     */
    public void registerModelActionsGroup(String componentId, String groupName, String actions) {
        registrar.registerModelActionsGroup(componentId, groupName, actions);
    }
}

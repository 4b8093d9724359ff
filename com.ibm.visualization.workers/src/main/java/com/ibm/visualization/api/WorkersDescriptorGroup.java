/*
 * Serializable bean pairing a component id with its worker descriptors; registerWorkers passes
 * this id to registerWorker for each descriptor in the list.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkersDescriptorGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String componentId;
    protected ArrayList<WorkerDescriptor> workers;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public ArrayList<WorkerDescriptor> getWorkers() {
        return workers;
    }

    public void setWorkers(ArrayList<WorkerDescriptor> workers) {
        this.workers = workers;
    }
}

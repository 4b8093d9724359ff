/*
 * Top-level bean that getWorkersInfo fills from a workers JSON file with Gson.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkersManifest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String workersRegistrar;
    protected String componentId;
    /**
     * registerWorkers iterates this list and uses each group's own component id, not the
     * manifest-level componentId above.
     */
    protected ArrayList<WorkersDescriptorGroup> workersGroup;

    public String getWorkersRegistrar() {
        return workersRegistrar;
    }

    public void setWorkersRegistrar(String workersRegistrar) {
        this.workersRegistrar = workersRegistrar;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public ArrayList<WorkersDescriptorGroup> getWorkersGroup() {
        return workersGroup;
    }

    public void setWorkersGroup(ArrayList<WorkersDescriptorGroup> workersGroup) {
        this.workersGroup = workersGroup;
    }
}

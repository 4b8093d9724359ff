/*
 * Serializable bean pairing a component id with that component's action descriptors.
 * BaseVisualizationController.registerActions reads both to map each action id to a worker id.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionsDescriptorGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String componentId;
    /**
     * May be null; registerActions skips a group whose list is null.
     */
    protected ArrayList<ActionDescriptor> actions;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public ArrayList<ActionDescriptor> getActions() {
        return actions;
    }

    public void setActions(ArrayList<ActionDescriptor> actions) {
        this.actions = actions;
    }
}

/*
 * Top-level bean that getActionsInfo fills from an actions JSON file with Gson. registerActions
 * walks its groups, one ActionsDescriptorGroup per component.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionsManifest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected ArrayList<ActionsDescriptorGroup> actionsGroup;

    public ArrayList<ActionsDescriptorGroup> getActionsGroup() {
        return actionsGroup;
    }

    public void setActionsGroup(ArrayList<ActionsDescriptorGroup> actionsGroup) {
        this.actionsGroup = actionsGroup;
    }
}

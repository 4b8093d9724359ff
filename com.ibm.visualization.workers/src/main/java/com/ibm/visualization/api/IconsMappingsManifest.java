/*
 * Top-level serializable bean wrapping a list of IconsMappingsDescriptor entries. getIconsMappings
 * returns the stored list itself, or null until one is set.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class IconsMappingsManifest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected ArrayList<IconsMappingsDescriptor> iconsMappings;

    public ArrayList<IconsMappingsDescriptor> getIconsMappings() {
        return iconsMappings;
    }

    public void setIconsMappings(ArrayList<IconsMappingsDescriptor> iconsMappings) {
        this.iconsMappings = iconsMappings;
    }
}

/*
 * Serializable bean describing one icon mapping: a type key, an icon image and a base64 location.
 * IconsMappingsManifest holds a list of these.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public class IconsMappingsDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String type;
    protected String iconImg;
    protected String base64Location;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getBase64Location() {
        return base64Location;
    }

    public void setBase64Location(String base64Location) {
        this.base64Location = base64Location;
    }
}

/*
 * Serializable bean holding one selectable theme's id and label; Themes keeps a list of these per
 * product.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public class ThemeOptions implements Serializable  {

    private static final long serialVersionUID = 1L;

    protected String themeId;
    protected String themeLabel;

    /**
     * Leaves the id and label null for the setters to fill.
     */
    public ThemeOptions() {
    }

    public ThemeOptions(String themeId, String themeLabel) {
        this.themeId = themeId;
        this.themeLabel = themeLabel;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeLabel(String themeLabel) {
        this.themeLabel = themeLabel;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeLabel() {
        return themeLabel;
    }    
}

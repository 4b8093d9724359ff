/*
 * Serializable bean pairing a theme id with a CSS file. Either construct it with both values, or
 * build it empty and fill it through the setters.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public class CssFilesMappings implements Serializable  {

    private static final long serialVersionUID = 1L;

    protected String eclipseThemeId;
    protected String cssFile;

    /**
     * Leaves both fields null until the setters run.
     */
    public CssFilesMappings() {
    }

    public CssFilesMappings(String eclipseThemeId, String cssFile) {
        this.eclipseThemeId = eclipseThemeId;
        this.cssFile = cssFile;
    }

    public void setEclipseThemeId(String eclipseThemeId) {
        this.eclipseThemeId = eclipseThemeId;
    }

    public void setCssFile(String cssFile) {
        this.cssFile = cssFile;
    }

    public String getEclipseThemeId() {
        return eclipseThemeId;
    }

    public String getCssFile() {
        return cssFile;
    }
}

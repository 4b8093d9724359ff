/*
 * Serializable bean holding one default theme's id and display label; DefaultThemes keeps a list
 * of these for a product.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public class DefaultTheme implements Serializable  {

    private static final long serialVersionUID = 1L;

    protected String defaultThemeId;
    protected String defaultThemeLabel;

    /**
     * Both fields stay null until set.
     */
    public DefaultTheme() {
    }

    /**
     * Stores the values as given, with no check for null or empty strings.
     */
    public DefaultTheme(String defaultThemeId, String defaultThemeLabel) {
        this.defaultThemeId = defaultThemeId;
        this.defaultThemeLabel = defaultThemeLabel;
    }

    public void setDefaultThemeId(String defaultThemeId) {
        this.defaultThemeId = defaultThemeId;
    }

    public void setDefaultThemeLabel(String defaultThemeLabel) {
        this.defaultThemeLabel = defaultThemeLabel;
    }

    public String getDefaultThemeId() {
        return defaultThemeId;
    }

    public String getDefaultThemeLabel() {
        return defaultThemeLabel;
    }
}

/*
 * Serializable bean listing the ThemeOptions available for one product id.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class Themes implements Serializable  {

    private static final long serialVersionUID = 1L;

    protected String productId;
	protected ArrayList<ThemeOptions> themeOptions;

	public Themes() {
	}
	
    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list are
     * visible through getThemeOptions.
     */
    public Themes(String productId, ArrayList<ThemeOptions> themeOptions) {
		this.themeOptions = themeOptions;
		this.productId = productId;
	}

    public void setProductId(String productId) {
		this.productId = productId;
	}
	 
    public void setThemeOptions(ArrayList<ThemeOptions> themeOptions) {
		this.themeOptions = themeOptions;
	}
	
    public String getProductId() {
		return productId;
	}
    
	public ArrayList<ThemeOptions> getThemeOptions() {
		return themeOptions;
	}
}

/*
 * Serializable bean that groups a list of DefaultTheme entries under one product id.
 */
package com.ibm.visualization.api;

import java.io.Serializable;
import java.util.ArrayList;

public class DefaultThemes implements Serializable  {

    private static final long serialVersionUID = 1L;

    protected String productId;
	protected ArrayList<DefaultTheme> defaultTheme;

	public DefaultThemes() {
	}
	
    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getDefaultTheme.
     */
    public DefaultThemes(String productId, ArrayList<DefaultTheme> defaultTheme) {
		this.productId = productId;
		this.defaultTheme = defaultTheme;
	}

    public void setDefaultTheme(ArrayList<DefaultTheme> defaultTheme) {
		this.defaultTheme = defaultTheme;
	}
	
    public void setProductId(String productId) {
		this.productId = productId;
	}
	 
    /**
     * Returns the stored list itself, or null if none was set.
     */
    public ArrayList<DefaultTheme> getDefaultTheme() {
		return defaultTheme;
	}

	public String getProductId() {
		return productId;
	}

}

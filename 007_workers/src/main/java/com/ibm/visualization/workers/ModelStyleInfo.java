package com.ibm.visualization.workers;

import com.ibm.visualization.api.DefaultThemes;
import com.ibm.visualization.api.Themes;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelStyleInfo implements Serializable {

	protected String componentId;
	protected String styleName;
	protected String startPage;
	protected ArrayList<DefaultThemes> defaultThemes;
	protected ArrayList<Themes> themes;
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public ModelStyleInfo() {
		
	}

	public ModelStyleInfo(String componentId, String styleName,
			String startPage, ArrayList<DefaultThemes> defaultThemes,
			ArrayList<Themes> themes) {
		super();
		this.componentId = componentId;
		this.styleName = styleName;
		this.startPage = startPage;
		// The lists are stored as passed, not copied, so later changes by the caller show through
		// here; null is accepted for every field.
		this.defaultThemes = defaultThemes;
		this.themes = themes;
	}


	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getStartPage() {
		return startPage;
	}

	public void setStartPage(String startPage) {
		this.startPage = startPage;
	}

	/**
	 * Returns the stored list itself, so callers can modify this object's themes.
	 */
	public ArrayList<DefaultThemes> getDefaultThemes() {
		return defaultThemes;
	}

	public void setDefaultThemes(ArrayList<DefaultThemes> defaultThemes) {
		this.defaultThemes = defaultThemes;
	}

	public ArrayList<Themes> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<Themes> themes) {
		this.themes = themes;
	}

}

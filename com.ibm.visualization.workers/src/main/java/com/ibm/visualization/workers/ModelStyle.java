/*
 * Serializable record naming a style by component id and style name, plus lists of default themes
 * and themes.
 */
package com.ibm.visualization.workers;

import com.ibm.visualization.api.DefaultTheme;
import com.ibm.visualization.api.Themes;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ModelStyle implements Serializable {
	private String  componentId;
	private String  styleName;
	
	private ArrayList<DefaultTheme> defaultThemes;
	private ArrayList<Themes> themes;
	
	private static final long serialVersionUID = 1L;

	public ModelStyle() {

	}
	
	/**
	 * Sets only the two names; both theme lists stay null until their setters are called.
	 */
	public ModelStyle(String componentId, String styleName) {
		super();
		this.componentId = componentId;
		this.styleName = styleName;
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

	/**
	 * Returns the stored list itself, so edits by the caller change this object's state.
	 */
	public ArrayList<DefaultTheme> getDefaultThemes() {
		return defaultThemes;
	}

	public ArrayList<Themes> getThemes() {
		return themes;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setDefaultThemes(ArrayList<DefaultTheme> defaultThemes) {
		this.defaultThemes = defaultThemes;
	}

	public void setThemes(ArrayList<Themes> themes) {
		this.themes = themes;
	}

}

/*
 * Serializable description of a style: component id, style name, a start page, and lists of
 * default themes, themes and CSS file mappings. Its three argument constructors fill progressively
 * more fields and leave the rest null, and the setters cover any field a constructor skipped.
 */
package com.ibm.visualization.workers;

import com.ibm.visualization.api.CssFilesMappings;
import com.ibm.visualization.api.DefaultThemes;
import com.ibm.visualization.api.Themes;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelStyleInfo implements Serializable {	
	protected String  componentId;
	protected String  styleName;
	protected String  startPage;
	
	protected ArrayList<DefaultThemes> defaultThemes;
	protected ArrayList<Themes> 	   themes;
	protected ArrayList<CssFilesMappings> cssFilesMappings;
	
	/**
	 * Held at 1 so serialized instances stay readable by builds that keep this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All six fields start null.
	 */
	public ModelStyleInfo() {

	}

	/**
	 * Fills only the three strings; all three lists remain null.
	 */
	public ModelStyleInfo(String componentId, String styleName, String startPage) {
		this.componentId = componentId;
		this.styleName = styleName;
		this.startPage = startPage;
	}

	/**
	 * Leaves cssFilesMappings null; set it afterwards with setCssFilesMappings if needed.
	 */
	public ModelStyleInfo(String componentId, String styleName,
			String startPage, ArrayList<DefaultThemes> defaultThemes,
			ArrayList<Themes> themes) {
		super();
		this.componentId = componentId;
		this.styleName = styleName;
		this.startPage = startPage;
		this.defaultThemes = defaultThemes;
		this.themes = themes;
	}
	
	/**
	 * Sets every field, storing each list reference as passed rather than copying it.
	 */
	public ModelStyleInfo(String componentId, String styleName, String startPage, ArrayList<DefaultThemes> defaultThemes, 
			ArrayList<Themes> themes, ArrayList<CssFilesMappings> cssFilesMappings) {
		super();
		this.componentId = componentId;
		this.styleName = styleName;
		this.startPage = startPage;
		this.defaultThemes = defaultThemes;
		this.themes = themes;
		this.cssFilesMappings = cssFilesMappings;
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
	 * The list getters return the stored reference, so a caller sees null when a shorter
	 * constructor was used and no setter ran.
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

	public ArrayList<CssFilesMappings> getCssFilesMappings() {
		return cssFilesMappings;
	}

	public void setCssFilesMappings(
			ArrayList<CssFilesMappings> cssFilesMappings) {
		this.cssFilesMappings = cssFilesMappings;
	}


}

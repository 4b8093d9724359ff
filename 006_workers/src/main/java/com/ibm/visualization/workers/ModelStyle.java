package com.ibm.visualization.workers;

import java.io.Serializable;

public class ModelStyle implements Serializable {

	private String componentId;
	private String styleName;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public ModelStyle() {		
	}

	public ModelStyle(String componentId, String styleName) {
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
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}

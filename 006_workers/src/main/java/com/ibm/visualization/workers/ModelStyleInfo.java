package com.ibm.visualization.workers;

import java.io.Serializable;

public class ModelStyleInfo implements Serializable {

	/**
	 * Protected, so subclasses may assign these without the setters.
	 */
	protected String componentId;
	protected String styleName;
	protected String startPage;
	
	/**
	 * Changing this breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves all three fields null.
	 */
	public ModelStyleInfo(){}

	public ModelStyleInfo(String componentId, String styleName, String startPage) {
		this.componentId = componentId;
		this.styleName = styleName;
		this.startPage = startPage;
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
}

/*
 * Serializable holder pairing a model and a style, both untyped, with the FlowModelInfo that
 * carries its parameters.
 */
package com.ibm.visualization.workers;

import java.io.Serializable;

public class ModelContainerInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public ModelContainerInfo() {

	}
	
	public ModelContainerInfo(Object model, Object style, FlowModelInfo parms) {
		super();
		this.model 			= model;
		this.style 			= style;
		this.parms 			= parms;
	}
	
	protected Object  model;
	protected Object  style;
	protected FlowModelInfo  parms;
	
	public Object getModel() {
		return model;
	}
	
	public void setModel(Object model) {
		this.model = model;
	}
	
	public Object getStyle() {
		return style;
	}
	
	/**
	 * Accepts only a String, though the field and getter are typed Object, so a non-String style
	 * can be set only through the constructor.
	 */
	public void setStyle(String svgFile) {
		this.style = svgFile;
	}
	
	public FlowModelInfo getParms() {
		return parms;
	}
	
	public void setParms(FlowModelInfo parms) {
		this.parms = parms;
	}
}

package com.ibm.visualization.idz.workers;

import java.io.Serializable;

/**
 * One action of an actions group: its id, its menu label, the bundle that loads it and its class.
 */
public class ModelAction implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String label;
	private String componentId;
	private String actionClass;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getActionClass() {
		return actionClass;
	}
}

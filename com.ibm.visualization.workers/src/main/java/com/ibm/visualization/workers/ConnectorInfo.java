package com.ibm.visualization.workers;

import java.io.Serializable;

/**
 * One connector of a view: the editor key it serves, the bundle that loads it and its class.
 */
public class ConnectorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String componentId;
	protected String connectorClass;

	public String getId() {
		return id;
	}

	public String getComponentId() {
		return componentId;
	}

	public String getConnectorClass() {
		return connectorClass;
	}
}

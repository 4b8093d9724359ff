/*
 * Serializable holder for a list of ConnectorInfo entries. The list stays null after the default
 * constructor; the other constructor and the setter keep the given list itself, not a copy.
 */
package com.ibm.visualization.idz.workers;

import com.ibm.visualization.workers.ConnectorInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ConnectorsContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ConnectorInfo> connectors = null;
	
	public ConnectorsContainer() {
	}
	
	public ConnectorsContainer(ArrayList<ConnectorInfo> actions) {
		this.connectors = actions;
	}

	public ArrayList<ConnectorInfo> getConnectors() {
		return connectors;
	}

	public void setConnectors(ArrayList<ConnectorInfo> connectors) {
		this.connectors = connectors;
	}
	
}

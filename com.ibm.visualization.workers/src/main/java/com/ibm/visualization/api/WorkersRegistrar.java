/*
 * Implementation of IWorkersRegistrar that keeps the registrar passed to initialize in a protected
 * field, where subclasses can reach it.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public class WorkersRegistrar implements IWorkersRegistrar, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until initialize is called.
	 */
	protected IVisualizationRegistrar registrar;

    public WorkersRegistrar() {
    }

    @Override
    public void initialize(IVisualizationRegistrar mainRegistrar) {
        this.registrar = mainRegistrar;
    }
}

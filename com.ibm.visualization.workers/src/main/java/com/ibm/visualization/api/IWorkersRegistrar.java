/*
 * Serializable hook that receives the main registrar through initialize.
 */
package com.ibm.visualization.api;

import java.io.Serializable;

public interface IWorkersRegistrar extends Serializable {
    
    public void initialize(IVisualizationRegistrar mainRegistrar);

}

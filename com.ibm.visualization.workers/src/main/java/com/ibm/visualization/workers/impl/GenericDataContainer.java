package com.ibm.visualization.workers.impl;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.IGenericDataContainer;

import java.io.Serializable;

/***************************************************************************************************************
 *   
 * Warning:
 * This worker should be used to store only private/internal/system generic data 
 * because there can be only one storage point(instance) for all generic data.                                                                          
 * 
 ***************************************************************************************************************/
public class GenericDataContainer implements Serializable, IGenericDataContainer 
{
	
	//============================================	
	//Attributes
	//============================================
	private static final long serialVersionUID = 1L;
	protected VisualizationController controller;
	
	//============================================
	//Constructor
	//============================================	
	public GenericDataContainer() {
		// Every instance gets the same controller singleton, so all containers read and write one
		// shared store.
		controller = VisualizationController.getInstance();		
	}
	
	public Object retrieveGenericData(String modelComponentId, String modelName) {

		// Callers must cast the result to the type they stored.
		return controller.lookupModelInfo(modelComponentId, modelName);
	}

	public void storeGenericData(String modelComponentId, String modelName, Object genericData) {
		
		// Uses the same controller registry calls as ModelContainer, so a key pair used there
		// refers to the same slot here.
		controller.registerModelInfo(modelComponentId, modelName, genericData);
	}


}

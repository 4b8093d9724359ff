package com.ibm.visualization.workers.impl;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelContainerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

public class ModelContainer implements Serializable, IModelContainer 
{

	//============================================	
	//Attributes
	//============================================
	private static final long serialVersionUID = 1L;
	protected VisualizationController controller;
	protected String modelComponentId = null;
	protected String modelName = null;
	

	//============================================	
	//Constructor
	//============================================	
	public ModelContainer() {
		controller = VisualizationController.getInstance();		
	}

	//============================================	
	//Methods
	//============================================	
	public void storeModelInfo(Object modelInput, Object style, Object parms) {
		
		// parms must be a FlowModelInfo; anything else throws ClassCastException here, before
		// anything is registered.
		ModelContainerInfo modelInfo = new ModelContainerInfo(modelInput, style, (FlowModelInfo)parms);

		// generate handle and store
		modelComponentId = ((FlowModelInfo)parms).getComponentId();
		modelName = ((FlowModelInfo)parms).getModelName();
		controller.registerModelInfo(modelComponentId, modelName, modelInfo);
	}
	
	public Object retrieveModel(String componentId, String modelName) {

		// No null check here, so an unknown key pair throws NullPointerException when the model is
		// read.
		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);

		// need to convert the model from InputStream to correct data type
		InputStream inputStream = (InputStream) modelInfo.getModel();
		// Stays empty if reading fails, so an I/O error yields "" instead of an exception.
		Object modelRetrieved = "";
		
		String line = null;
		
		// No charset is given, so bytes are decoded with the platform default.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer modelBuffer = new StringBuffer();
		try 
		{
			// readLine drops line terminators and lines are joined with no separator: "a\nb" comes
			// back as "ab".
			while ((line = bufferedReader.readLine()) != null) 
			{
				modelBuffer.append(line);
			}
	        modelRetrieved = modelBuffer.toString();					
			// Closing the reader closes the stored stream, so the entry's model can be read in
			// full only once.
			bufferedReader.close();

		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return modelRetrieved;
	}

	public Object retrieveStyle(String componentId, String modelName) {

		// Also unchecked: an unknown key pair throws NullPointerException.
		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);

		Object style = modelInfo.getStyle();

		return style;
	}

	public Object retrieveParms(String componentId, String modelName) {

		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);	 

		FlowModelInfo parms;

		// The one accessor that tolerates a missing entry, returning null for it.
		if(modelInfo != null) 
		{
			parms =  modelInfo.getParms();

		}
		else 
		{
			parms = null;
		}

		return parms;
	}
	
	public ModelContainerInfo getModelContainerInfo(String componentId, String modelName) {

		ModelContainerInfo modelInfo = (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);

		return modelInfo;
	}

	/**
	 * Null until storeModelInfo has run; afterwards the key of the most recent store on this
	 * instance.
	 */
	public String getModelComponentId(){
		return modelComponentId;
	}
	
	public String getModelName(){
		return modelName;
	}
	

}

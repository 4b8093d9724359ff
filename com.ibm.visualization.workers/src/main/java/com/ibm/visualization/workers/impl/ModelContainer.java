package com.ibm.visualization.workers.impl;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelContainerInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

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
		// Stays null if reading fails, so an I/O error is not taken for an empty model.
		Object modelRetrieved = null;
		
		int count = 0;
		char[] chars = new char[4096];
		
        StringBuffer modelBuffer = new StringBuffer();
		try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)))
		{
			// The text is read as it is, line breaks included.
			while ((count = bufferedReader.read(chars)) != -1) 
			{
				modelBuffer.append(chars, 0, count);
			}
	        modelRetrieved = modelBuffer.toString();					
			// Reading uses up the stored stream, so the entry keeps the text in a new stream and its
			// model can be read again.
			modelInfo.setModel(new ByteArrayInputStream(modelBuffer.toString().getBytes(StandardCharsets.UTF_8)));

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

		return modelInfo.getStyle();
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

		return (ModelContainerInfo) controller.lookupModelInfo(componentId, modelName);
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

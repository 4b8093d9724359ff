package com.ibm.visualization.workers;

/**
 * The interface that must be implemented for any object used as a Model Container.
 */
public interface IModelContainer {

	public void storeModelInfo(Object style, Object model, Object parms);	
	/**
	 * The retrieve methods and getModelContainerInfo all look up by the pair of componentId and
	 * modelName.
	 */
	public Object retrieveModel (String componentId, String modelName);
	public Object retrieveStyle (String componentId, String modelName);
	public Object retrieveParms (String componentId, String modelName);
	public ModelContainerInfo getModelContainerInfo (String componentId, String modelName);
	
	public String getModelComponentId ();
	public String getModelName();
}

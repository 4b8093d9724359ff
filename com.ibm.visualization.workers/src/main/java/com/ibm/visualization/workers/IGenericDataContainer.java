/*
 * Declares storage and lookup of an arbitrary object under two string keys, handed back as a plain
 * Object.
 */
package com.ibm.visualization.workers;

public interface IGenericDataContainer 
{
	//============================================	
	// Methods
	//============================================	
	public Object retrieveGenericData(String className, String modelInstanceId);

	public void storeGenericData(String className, String modelInstanceId, Object objectToStore);
}

package com.ibm.visualization.workers;

/**
 * The interface that must be implemented for any object used as a Style Container.
 */
public interface IStyleContainer {

 	 void storeStyle(Object style);
	 /**
	  * Lookup is keyed by componentId plus styleName.
	  */
	 Object lookupStyleInfo(String componentId, String styleName);
}

package com.ibm.visualization.idz.workers;

/**
 * Lets a driver store itself and action processors fetch it back later.
 */
public interface ICallbackContainer {
	void storeCallback(Object callback);
	Object retrieveCallback();
}

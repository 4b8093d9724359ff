/*
 * Holds one object reference between the connector that stores itself and the action processors
 * that retrieve it; a new store replaces the old reference.
 */
package com.ibm.visualization.idz.workers;

import java.io.Serializable;

public class CallbackContainer implements Serializable, ICallbackContainer {
	private static final long serialVersionUID = 1L;
	private Object callback = null;
	public CallbackContainer() {
	}
	
	@Override
	public void storeCallback(Object callback)
	{
		this.callback = callback;
	}
	@Override
	public Object retrieveCallback()
	{
		return this.callback;
	}
}

/*
 * A CallbackContainer with no added behavior, giving data-flow callbacks their own type.
 */
package com.ibm.visualization.idz.workers;

public class DataFlowCallbackContainer extends CallbackContainer {
	private static final long serialVersionUID = 1L;
	
	public DataFlowCallbackContainer()
	{
		super();
	}
	
}

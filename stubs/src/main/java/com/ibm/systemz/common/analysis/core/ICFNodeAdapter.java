/* Stand-in for the vendor's flow node interface. */
package com.ibm.systemz.common.analysis.core;

public interface ICFNodeAdapter {

	boolean getFiltered();

	int getKey();

	String getTargetString();
}

/* Stand-in for the vendor's flow arc interface. */
package com.ibm.systemz.common.analysis.core;

public interface ICFArcAdapter {

	boolean getFiltered();

	ICFNodeAdapter getSource();

	ICFNodeAdapter getTarget();
}

/* Stand-in for the vendor's control-flow callback interface, second version. */
package com.ibm.systemz.common.analysis.jviews;

import java.util.HashMap;

public interface IPCFCallback2 extends IPCFCallback {

	String getFromNodeName(int key);

	HashMap<Integer, String> getFilteredNodesInfo(int focusNode);

	void showFlowFromHereToHere(int fromKey, int toKey);
}

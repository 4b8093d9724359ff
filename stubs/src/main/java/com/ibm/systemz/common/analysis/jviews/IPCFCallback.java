/* Stand-in for the vendor's control-flow callback interface. */
package com.ibm.systemz.common.analysis.jviews;

public interface IPCFCallback {

	void selectAndReveal(int key);

	void showFlowFrom(int key);

	void showFlowTo(int key);

	void refresh();

	void doIncludeExitNodes(boolean includeExitNodes, int focusNode, boolean flowFrom);
}

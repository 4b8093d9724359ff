/* Stand-in for the vendor's data-flow callback interface. */
package com.ibm.systemz.common.analysis.jviews;

public interface IDataFlowCallback {

	void selectAndReveal(String statementIds);

	void selectAndReveal(int key);

	void showFlowFor(int key);

	void refresh();
}

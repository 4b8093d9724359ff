/*
 * Handles a click on a data flow link by passing the raw selectedstmtIds parameter string,
 * unparsed, to an IDataFlowCallback's selectAndReveal. Any other callback driver makes the click
 * do nothing.
 */
package com.ibm.visualization.idz.actions.dataflow;

import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.ModelActionParms;

public class ClickDFLinkAction implements IModelActionInvoker {

	@Override
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		
		if(callbackDriver != null && callbackDriver instanceof IDataFlowCallback) {
			//	<action name="selectedstmtIds" value="[7253, 7254, 7255, 7326, 7327, 7328, 7329, 7330]"/>
			String stmtIds = actionParms.getParameterValue("selectedstmtIds");
			((IDataFlowCallback)callbackDriver).selectAndReveal(stmtIds);
		}
	}

}

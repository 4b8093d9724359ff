/*
 * Handles a click on a data flow node by parsing the first selectedKeys value as an int and asking
 * an IDataFlowCallback to select and reveal that node.
 */
package com.ibm.visualization.idz.actions.dataflow;

import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.ModelActionParms;

public class ClickDFNodeAction implements IModelActionInvoker {

	@Override
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		
		if(callbackDriver != null && callbackDriver instanceof IDataFlowCallback) {
			//	<action name="selectedKeys" value="2"/>
			String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");
			if(selectedKeys != null) {
				String selectedKey = selectedKeys[0];
				// A non-numeric key such as "abc" throws NumberFormatException, which is printed,
				// and the click is dropped.
				try {
					Integer key = Integer.parseInt(selectedKey);
					((IDataFlowCallback)callbackDriver).selectAndReveal(key.intValue());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}

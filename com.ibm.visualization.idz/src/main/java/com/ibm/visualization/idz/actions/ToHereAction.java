/*
 * Limits the flow to paths reaching the first selected node, by the same two routes: an
 * asynchronous UI call for an IPCFCallback driver, and a blocking call that returns model JSON for
 * a control flow callback.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import org.eclipse.swt.widgets.Display;

public class ToHereAction implements IModelActionInvoker, IModelActionRequester {

	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		if (callbackDriver != null && callbackDriver instanceof IPCFCallback) {

			String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");
			if (selectedKeys != null) {
				// Only the first selected key is used; an empty array or a non-numeric key throws
				// inside the try and is caught, so nothing is shown.
				String selectedKey = selectedKeys[0];

				try {
					final Integer key = Integer.parseInt(selectedKey);

					final IPCFCallback callback = (IPCFCallback) callbackDriver;
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							callback.showFlowTo(key);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		String jsonString = null;
		if (callbackDriver != null && callbackDriver instanceof IVisualizationControlFlowCallback) {

			String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");
			if (selectedKeys != null) {
				String selectedKey = selectedKeys[0];

				try {
					final Integer key = Integer.parseInt(selectedKey);

					final IVisualizationControlFlowCallback callback = (IVisualizationControlFlowCallback) callbackDriver;
				
					// The one-element array carries the callback's result out of the runnable;
					// syncExec waits for it to finish.
					final String[] refreshedModels = new String[1];
					refreshedModels[0] = null;	
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
								refreshedModels[0] = callback.showFlowToNode(key);
						}
					});
					jsonString =  refreshedModels[0];
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		
		// A failed parse, a missing selection or another driver type yields an empty model with no
		// children, edges or sessions rather than null.
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
		}

		return jsonString;
	}

}

/*
 * Shows the whole flow starting from node 0 through one of two callback types: invokeAction queues
 * the call on the UI thread without waiting, and processRequest waits for the UI thread and
 * returns the refreshed model JSON, or null when the driver is not a control flow callback.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import org.eclipse.swt.widgets.Display;

public class ShowAllAction implements IModelActionInvoker, IModelActionRequester {

	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		if (callbackDriver != null && callbackDriver instanceof IPCFCallback) {
			final IPCFCallback callback = (IPCFCallback) callbackDriver;
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					callback.showFlowFrom(0);
				}
			});
		}
	}

	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		String jsonString = null;
		if (callbackDriver != null && callbackDriver instanceof IVisualizationControlFlowCallback) {
			final IVisualizationControlFlowCallback callback = (IVisualizationControlFlowCallback) callbackDriver;
			// The one-element array lets the anonymous runnable hand its result back; syncExec
			// blocks until the runnable has run, so the slot is filled before it is read.
			final String[] refreshedModels = new String[1];
			refreshedModels[0] = null;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					refreshedModels[0] = callback.showFlowFromNode(0);
				}
			});
			jsonString = refreshedModels[0];
		}
		return jsonString;
	}

}

/*
 * Refreshes a data flow view. invokeAction queues IDataFlowCallback.refresh on the SWT display
 * thread and returns at once. processRequest runs
 * IVisualizationDataFlowCallback.refreshVisualization on that thread, waits for it and returns the
 * rebuilt JSON model, or the empty model if there is none.
 */
package com.ibm.visualization.idz.actions.dataflow;

import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.IModelActionRequester;
import com.ibm.visualization.idz.actions.ModelActionParms;

import org.eclipse.swt.widgets.Display;

public class RefreshDFAction implements IModelActionInvoker, IModelActionRequester {

	@Override
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		
		if(callbackDriver != null && callbackDriver instanceof IDataFlowCallback) {
			try {
				final IDataFlowCallback callback = (IDataFlowCallback)callbackDriver;
				// With asyncExec the action returns before the refresh runs, so nothing here sees
				// its outcome.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						callback.refresh();
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public Object processRequest(ModelActionParms actionParms,
			Object callbackDriver) {
		
		String jsonString = null;
		
		if(callbackDriver != null && callbackDriver instanceof IVisualizationDataFlowCallback) {
			try {
				final IVisualizationDataFlowCallback callback = (IVisualizationDataFlowCallback)callbackDriver;
				// The anonymous Runnable cannot assign to a local variable, so a one-element final
				// array carries the result back out of it.
				final String[] refreshedModels = new String[1];
				refreshedModels[0] = null;
				// the refresh must run on the UI thread; wait for its result
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						refreshedModels[0] = callback.refreshVisualization(); 
					}
				});
				jsonString = refreshedModels[0];			
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		return jsonString;
	}

}

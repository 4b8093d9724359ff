/*
 * Forwards a refresh request to whichever callback type the caller supplies. An IPCFCallback is
 * refreshed on the display thread without waiting. An IVisualizationControlFlowCallback is asked
 * for freshly rendered model JSON on the display thread, and the caller blocks until that JSON
 * arrives.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import org.eclipse.swt.widgets.Display;

public class RefreshPCFAction implements IModelActionInvoker, IModelActionRequester 
{
  public void invokeAction(ModelActionParms parmaeters, Object callback)
  {
    if (callback != null && callback instanceof IPCFCallback)
    {
      try
      {
        final IPCFCallback actualCallback = (IPCFCallback) callback;
        Display.getDefault().asyncExec(new Runnable() {
			
			public void run() {
				actualCallback.refresh();
				
			}
		});
      
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public Object processRequest(ModelActionParms parameters, Object callback)
  {
    String jsonString = null;

    if (callback != null && callback instanceof IVisualizationControlFlowCallback)
    {
      try
      {
        final IVisualizationControlFlowCallback actualCallback = (IVisualizationControlFlowCallback) callback;
        // The one-element array lets the runnable hand its result back through a final local;
        // syncExec ensures it is set before being read.
        final String[] refreshedModels = new String[1];
        refreshedModels[0] = null;
        Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				refreshedModels[0]= actualCallback.refreshVisualization();
			}
		});
        jsonString = refreshedModels[0];
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (jsonString == null) {
      // An empty graph is returned when the callback does not match, the call throws, or
      // refreshVisualization returns null.
      jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
    }
    return jsonString;
  }
  
}

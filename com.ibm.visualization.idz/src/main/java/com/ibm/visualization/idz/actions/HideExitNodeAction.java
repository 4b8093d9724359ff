/*
 * Toggles whether exit nodes appear in the control-flow diagram. Both entry points read the stored
 * hide flag from the dialog settings, invert it, save it back and hand the new include flag to the
 * application callback. Each call therefore flips the state that GetModelActionsGroupAction uses
 * to pick its menu label. invokeAction serves IPCFCallback callers asynchronously, while
 * processRequest serves IVisualizationControlFlowCallback callers and waits for the refreshed
 * model JSON.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;

/**
 * Default implementation for the Show/Hide Exit Nodes Action.
 */
public class HideExitNodeAction implements IModelActionInvoker, IModelActionRequester 
{
  protected int focusNode = -1;
  protected boolean flowFrom = true;
  protected boolean hideMode = false;
  protected boolean includeExitNodes = false;
  /**
   * Holds the values last passed to the callback under the keys "hideMode", "focusNode" and
   * "flow_from"; the callback arguments are read back from here.
   */
  protected Map<String, Object>   hideExitNodeInfo ;
  protected String DIALOGSTORE_HIDEEXITPARAMODE = "ControlFlowDiagramView.hideExitParaMode"; 
  protected IDialogSettings dialogSettings = CommonAnalysisPlugin.getDefault().getDialogSettings();
  public HideExitNodeAction () {
	  hideExitNodeInfo =  new HashMap<String, Object>();
	  // Seeds the map from the stored setting so it is filled before the first toggle.
	  hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
	  setHideExitNodeInfo(hideMode, focusNode, flowFrom);
  }

  public void invokeAction(ModelActionParms parmaeters, Object callback)
  {
    if (callback != null && callback instanceof IPCFCallback)
    {
      try
      {
        final IPCFCallback actualCallback = (IPCFCallback) callback;
        // Runs on the display thread without waiting; exceptions inside the runnable happen later
        // on that thread and are not caught by this try.
        Display.getDefault().asyncExec(new Runnable() {
			
			public void run() {
				hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
		        // Example: stored false becomes true and is saved, and the callback gets
		        // includeExitNodes false, which hides the nodes.
		        hideMode =!hideMode; 
		        dialogSettings.put(DIALOGSTORE_HIDEEXITPARAMODE, hideMode);
		        setHideExitNodeInfo(hideMode, focusNode, flowFrom);
		        actualCallback.doIncludeExitNodes(!(boolean)hideExitNodeInfo.get("hideMode"),(int)hideExitNodeInfo.get("focusNode"),(boolean)hideExitNodeInfo.get("flow_from"));	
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
        final String[] refreshedModels = new String[1];
        refreshedModels[0] = null;
        // syncExec blocks until the runnable ends, so refreshedModels[0] holds the callback's
        // result when it is read below; the one-element array lets the inner class write back
        // through a final local.
        Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
		        hideMode =!hideMode; 
		        dialogSettings.put(DIALOGSTORE_HIDEEXITPARAMODE, hideMode);
		        setHideExitNodeInfo(hideMode, focusNode, flowFrom);
		        refreshedModels[0]= actualCallback.includeExitNodes(!(boolean)hideExitNodeInfo.get("hideMode"),(int)hideExitNodeInfo.get("focusNode"),(boolean)hideExitNodeInfo.get("flow_from"));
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
      // An empty graph is returned when the callback type does not match, the call fails or it
      // returns null.
      jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
    }
    return jsonString;
  }
  
  protected void setHideExitNodeInfo(boolean hideMode, int  focusNode, boolean flow_from ) {
		hideExitNodeInfo.put("hideMode", hideMode);
		hideExitNodeInfo.put("focusNode", focusNode);
		hideExitNodeInfo.put("flow_from", flow_from);
 }
  
}

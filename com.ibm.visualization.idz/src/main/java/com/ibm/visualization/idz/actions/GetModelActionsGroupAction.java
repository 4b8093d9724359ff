/*
 * Builds the JSON menu description for a model. The request's componentId and modelName select
 * stored flow parameters from the shared model container. Those parameters name an actions group,
 * whose JSON the visualization controller returns and Gson turns into a ModelActionContainer whose
 * entries are then written out one by one. Labels that are message keys become localized strings
 * before encoding. The exit-node entry is relabeled from the same dialog-settings flag that
 * HideExitNodeAction flips, so the menu offers the opposite of the current state. When no
 * container or no group is found, the result is an empty actions list rather than null.
 */
package com.ibm.visualization.idz.actions;

import com.google.gson.Gson;
import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;
import com.ibm.visualization.idz.Messages;
import com.ibm.visualization.idz.workers.ModelAction;
import com.ibm.visualization.idz.workers.ModelActionContainer;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Visualization Server action to retrieve the model actions group and list of actions already registered for the model
 */
public class GetModelActionsGroupAction implements IModelActionRequester, Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Maps the label keys that may appear in an actions group to localized menu text; any label not
   * found here is used as given.
   */
  protected HashMap<String, String>  actionLabels;
  
  /**
   * By default non menu actions are not included in the response
   */
  private boolean includeNonMenuActions = false;
  /**
   * Include fully-qualified name of class implementing the action
   */
  private boolean includeImplementingClass = false;
  protected IDialogSettings dialogSettings;
  /**
   * Read fresh from the dialog settings on each request, so a toggle made after construction is
   * seen.
   */
  protected boolean hideMode = false;
  /**
   * Same key that HideExitNodeAction reads and writes; the two must stay equal for the menu label
   * to follow the diagram's state.
   */
  protected String DIALOGSTORE_HIDEEXITPARAMODE = "ControlFlowDiagramView.hideExitParaMode"; 
  /**
   * Matched as a suffix of the action id, so any id ending in this text is treated as the
   * exit-node toggle.
   */
  protected String   hideExitNodeAction = "HideExitNodeAction";
  
  public GetModelActionsGroupAction()
  {
	actionLabels = new HashMap<String, String>();
    actionLabels.put("%fromHere", Messages.MENU_CONTROL_FLOW_FROM_HERE);
    actionLabels.put("%toHere", Messages.MENU_CONTROL_FLOW_TO_HERE);
    actionLabels.put("%fromHereToHere", Messages.MENU_CONTROL_FLOW_FROM_HERE_TO_THERE);
    actionLabels.put("%showAll", Messages.MENU_CONTROL_FLOW_SHOW_ALL);
    actionLabels.put("%showExitNode", Messages.MENU_SHOW_EXIT_NODES);
    actionLabels.put("%hideExitNode", Messages.MENU_HIDE_EXIT_NODES);
    actionLabels.put("%showflowfor", Messages.MENU_DATA_FLOW_THIS_NODE);
    // The settings object is taken once here and reused for every request.
    dialogSettings = CommonAnalysisPlugin.getDefault().getDialogSettings();
  }
  
  
  /**
   * Returns list of actions registered for the model
   *  
   * @param actionParms Visualization request parameters
   * @param callbackDriver Call-back driver implementing this method, may be null if callbacks are not required
   * @return JSON string listing the actions registered for the model
   */
  public Object processRequest(ModelActionParms actionParms, Object callbackDriver)
  {
    String modelComponentId = actionParms.getParameterValue("componentId");
    String modelName = actionParms.getParameterValue("modelName");
    StringBuffer actionBuffer = new StringBuffer();
	// true means exit nodes are currently hidden, because HideExitNodeAction passes the inverse of
	// this flag as its include flag.
	hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
        
    IModelContainer modelContainer = WorkersUtility.getModelContainer();
    if (modelContainer != null)
    {
      FlowModelInfo currentParms = (FlowModelInfo) modelContainer.retrieveParms(modelComponentId, modelName);
      String actionsGroupComponent = currentParms.getActionsGroupComponent();
      String actionsGroupName = currentParms.getActionsGroup();
      VisualizationController controller = VisualizationController.getInstance();
      // A null result means the group is unknown, and the response falls back to the empty list at
      // the end.
      String actionsGroup = controller.lookupActionsForActionsGroup(actionsGroupComponent, actionsGroupName);
      if (actionsGroup != null) 
      {
    	Gson gsonObjectInstance = new Gson();
    	ModelActionContainer actionContainer = gsonObjectInstance.fromJson(actionsGroup,ModelActionContainer.class);
        // Format group of actions into a list of actions to be rendered in the menu
        ArrayList<ModelAction> actions = actionContainer.getActions();
        boolean first = true;
        // Shape is { "actions":[{"id":"…","label":"…"},…]} or, with non-menu actions on, …],
        // "nonMenuActions":[…]}; the closing "]}" after the loops closes whichever array was
        // opened last.
        actionBuffer.append("{ \"actions\":[");
        if (actions != null)
        {
          for (ModelAction action : actions)
          {
            String id = action.getId();
            String label = action.getLabel();
			// Example: id "a.HideExitNodeAction", stored label "%hideExitNode" and hideMode true
			// give the label "%showExitNode", which the map turns into the show-exit-nodes
			// message.
			if (id.endsWith(hideExitNodeAction) && hideMode ) {
				label = "%showExitNode";
			}
            String originalLabelString = actionLabels.getOrDefault(label, label);
            String encodedLabel;
			try {
				// UTF-16 is a charset every Java platform must support, so the catch is not
				// expected to run; if it did, the raw label would be written instead.
				byte[] utf16Bytes = originalLabelString.getBytes("UTF-16");
				encodedLabel = WorkersUtility.getUTF16PrintableString(utf16Bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				encodedLabel = originalLabelString;
			}

            String componentId = action.getComponentId();
            String actionClass = action.getActionClass();

            // first stays true until one entry is written, so commas go only between entries and
            // never before the first.
            if (!first)
            {
              actionBuffer.append(",");
            }
            actionBuffer.append("{\"id\":\"");
            actionBuffer.append(id);
            actionBuffer.append("\",");
            actionBuffer.append("\"label\":\"");
            actionBuffer.append(encodedLabel);

            // The extra fields close the label string here; the shared "\"}" below then ends
            // either the label or the actionClass string.
            if (includeImplementingClass) {
              actionBuffer.append("\",");
              actionBuffer.append("\"componentId\":\"");
              actionBuffer.append(componentId);
              actionBuffer.append("\",");
              actionBuffer.append("\"actionClass\":\"");
              actionBuffer.append(actionClass);
            }
            actionBuffer.append("\"}");
            first = false;
          }
        }

        // Format group of actions into a list of actions to be triggered automatically
        if (includeNonMenuActions) {
          // Reset so the second array also starts without a leading comma.
          first = true;
          actionBuffer.append("], \"nonMenuActions\":[");

          ArrayList<ModelAction> nonMenuActions = actionContainer.getNonMenuActions();
          if (nonMenuActions != null)
          {
            for (ModelAction action : nonMenuActions)
            {
              String id = action.getId();
              String label = action.getLabel();
              // Non-menu entries skip the exit-node relabeling and take their label only from the
              // key map.
              String originalLabelString = actionLabels.getOrDefault(label, label);
              String encodedLabel;
			try {
				byte[] utf16Bytes = originalLabelString.getBytes("UTF-16");
				encodedLabel = WorkersUtility.getUTF16PrintableString(utf16Bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				encodedLabel = originalLabelString;
			}
              String componentId = action.getComponentId();
              String actionClass = action.getActionClass();

              if (!first)
              {
                actionBuffer.append(",");
              }
              actionBuffer.append("{\"id\":\"");
              actionBuffer.append(id);
              actionBuffer.append("\",");
              actionBuffer.append("\"label\":\"");
              actionBuffer.append(encodedLabel);

              if (includeImplementingClass) {
                actionBuffer.append("\",");
                actionBuffer.append("\"componentId\":\"");
                actionBuffer.append(componentId);
                actionBuffer.append("\",");
                actionBuffer.append("\"actionClass\":\"");
                actionBuffer.append(actionClass);
              }
              actionBuffer.append("\"}");
              first = false;
            }
          }
        }
        actionBuffer.append("]}");
      }
    }
    // Length is zero only when no container or no actions group was found, since every other path
    // writes at least the opening and closing brackets.
    if (actionBuffer.length() == 0) {
      // Always return some JSON so downstream processing does not need to check for a null response
      actionBuffer.append("{ \"actions\":[]}");
    }
    return actionBuffer.toString();
  }
}

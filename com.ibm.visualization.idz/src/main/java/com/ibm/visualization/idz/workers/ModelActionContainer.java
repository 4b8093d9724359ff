/*
 * Describes the actions of one actions group, deserialized from JSON by Gson, with menu and
 * non-menu actions in separate lists that stay null when absent. getActionFor picks the list by
 * action type and returns the first action whose id matches, ignoring case.
 */
package com.ibm.visualization.idz.workers;

import com.ibm.visualization.api.ModelActionType;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelActionContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ModelAction> actions = null;
	private ArrayList<ModelAction> nonMenuActions = null;
	
	public ModelActionContainer() {
	}
	
	public ModelActionContainer(ArrayList<ModelAction> actions, ArrayList<ModelAction> nonMenuActions) {
		this.actions = actions;
		this.nonMenuActions = nonMenuActions;
	}

	public ArrayList<ModelAction> getActions() {
		return actions;
	}

	public void setActions(ArrayList<ModelAction> actions) {
		this.actions = actions;
	}
	
	public ArrayList<ModelAction> getNonMenuActions() {
		return nonMenuActions;
	}

	public void setNonMenuActions(ArrayList<ModelAction> nonMenuActions) {
		this.nonMenuActions = nonMenuActions;
	}
	
	public ModelAction getActionFor(String actionId, ModelActionType actionType)
	{
		ModelAction action = null;
		ArrayList<ModelAction> actionsToUse = null;
		// Any type other than MENU, including null, searches nonMenuActions.
		if (actionType == ModelActionType.MENU)
		{
			actionsToUse = this.actions;
		}
		else
		{
			actionsToUse = this.nonMenuActions;
		}
		// A null list or id, or no match in the list, yields null.
		if (actionsToUse != null && actionId != null)
		{
			for (ModelAction currentAction : actionsToUse)
			{
				if (currentAction.getId().equalsIgnoreCase(actionId))
				{
					// We found the expected one
					action = currentAction;
					break;
				}
			}
		}

		return action;
	}
}

/*
 * Serializable bean of six strings naming a component, its model, and an action group, processor
 * and action name; ModelContainerInfo keeps one as its parms. Every field is protected, so
 * subclasses and classes in this package may read them directly, and each setter stores its
 * argument without checks.
 */
package com.ibm.visualization.workers;

import java.io.Serializable;

public class FlowModelInfo implements Serializable {	
	protected String   componentId;
	protected String   modelName;
	
	protected String   actionsGroupComponent;
	protected String   actionsGroup;
	protected String   actionsProcessorComponentId;
	protected String   actionName;
	
	/**
	 * Fixed at 1, so Java serialization keeps matching streams across builds until this value is
	 * changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public FlowModelInfo() {

	}
	
	/**
	 * Copies the six arguments in order; nulls are stored as given.
	 */
	public FlowModelInfo(String componentId, String modelName, String actionsGroupComponent, String actionsGroup, String actionsProcessorComponentId, String actionName) {
		super();
		this.componentId = componentId;
		this.modelName = modelName;
		this.actionsGroupComponent = actionsGroupComponent;
		this.actionsGroup = actionsGroup;
		this.actionsProcessorComponentId = actionsProcessorComponentId;
		this.actionName = actionName;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getActionsGroupComponent() {
		return actionsGroupComponent;
	}

	public void setActionsGroupComponent(String actionsGroupComponent) {
		this.actionsGroupComponent = actionsGroupComponent;
	}

	public String getActionsGroup() {
		return actionsGroup;
	}

	public void setActionsGroup(String actionsGroup) {
		this.actionsGroup = actionsGroup;
	}

	public String getActionsProcessorComponentId() {
		return actionsProcessorComponentId;
	}

	public void setActionsProcessorComponentId(
			String actionsProcessorComponentId) {
		this.actionsProcessorComponentId = actionsProcessorComponentId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

}

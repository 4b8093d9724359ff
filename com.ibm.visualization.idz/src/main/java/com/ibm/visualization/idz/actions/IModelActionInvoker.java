package com.ibm.visualization.idz.actions;

/**
 * API called when an action has been invoked
 */
public interface IModelActionInvoker
{
  /**
   * This method is invoked when the model action is invoked
   * 
   * @param actionParms ModelActionParms object containing parameters for the action including request map and actions group name
   * @param callback Provides the callback interface to the application
   */
  void invokeAction(ModelActionParms actionParms, Object callback);
}

package com.ibm.visualization.idz.actions;

/**
 * Obtain the model represented as a JSON string 
 */
public interface IModelActionRequester
{
  /**
   * This method is called to obtain the model JSON string
   * 
   * @param actionParms ModelActionParms object containing parameters for the action including request map and actions group name
   * @param callbackDriver Provides the callback interface to the application
   * @return Model as a JSON string
   */
  Object processRequest(ModelActionParms actionParms, Object callbackDriver);
}

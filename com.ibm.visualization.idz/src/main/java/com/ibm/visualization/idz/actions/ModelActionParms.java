package com.ibm.visualization.idz.actions;

import java.io.Serializable;
import java.util.Map;

/**
 * Convenience class to store model action parameters and action group
 */
public class ModelActionParms implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Each parameter name maps to all its values, in the order supplied.
   */
  protected Map<String, String[]> requestMap;
  protected String actionsGroup;


  public ModelActionParms()
  {
  }

  public ModelActionParms(Map<String, String[]> requestMap, String actionsGroup)
  {
    this.requestMap = requestMap;
    this.actionsGroup = actionsGroup;
  }
  
  public Map<String, String[]> getRequestMap()
  {
    return requestMap;
  }

  public void setRequestMap(Map<String, String[]> requestMap)
  {
    this.requestMap = requestMap;
  }

  public String getActionsGroup()
  {
    return actionsGroup;
  }

  public void setActionsGroup(String actionsGroup)
  {
    this.actionsGroup = actionsGroup;
  }

  /**
   * Returns first or single value for given parameter name
   * @param parameterName Parameter name
   * @return parameterValue Returned parameter value
   */
  public String getParameterValue(String parameterName)
  {
    String parameterValue = null;
    // Null when there is no map or no such parameter.
    if (requestMap != null) {
      String[] values = requestMap.get(parameterName);
      if (values != null) {
        // Only the first value is returned. The array must hold at least one entry.
        parameterValue = values[0];
      }
    }
    return parameterValue;
  }

  /**
   * Get all values for the specified parameter
   * @param parameterName Parameter name to locate 
   * @return String[] List of values from specified parameter 
   */
  public String[] getAllParameterValues(String parameterName)
  {
    String[] parameterValues = null;
    if (requestMap != null && parameterName != null) {
      // Multi-valued parameters are stored under the name plus "[]", so "ids" reads key "ids[]".
      // getParameterValue adds no suffix.
      String parameterNameKey = parameterName + "[]";
      parameterValues = requestMap.get(parameterNameKey);
    }
    return parameterValues;
  }
  
}

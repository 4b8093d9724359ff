package com.ibm.visualization.api;

/**
 * A worker with one entry point that acts on the componentId and actionId it is given.
 */
public interface IActionWorker {

    /**
     * Perform the specified action and return the result to the caller
     * 
     * @param componentId component id
     * @param actionId action id
     * @param actionParams
     *            the parameters used to perform the action 
     * @return Object to be returned to caller
     */
    public Object performAction (String componentId, String actionId, Object actionParams);
}

/*
 * Starts a "flow from here" view for a selected node in two ways. invokeAction fires the callback
 * on the SWT UI thread and returns at once. processRequest runs it on the UI thread, waits for it
 * and returns the resulting model JSON. Both take the first "selectedKey" value as an integer node
 * key.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

import org.eclipse.swt.widgets.Display;

public class FromHereAction implements IModelActionInvoker, IModelActionRequester
{

	/**
	 * Runs asynchronously, so it returns before the flow is shown, and any failure inside the
	 * callback is not reported back here.
	 */
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{
        // only handle IPCFCallback drivers
        if (callbackDriver != null && callbackDriver instanceof IPCFCallback)
        {

            // retrieve action parameters
            String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");          
            
            if (selectedKeys != null)
            {
                String selectedKey = selectedKeys[0];
                
                try 
                {
                    Integer key = Integer.parseInt(selectedKey);
                  
                    // Declared final so the anonymous Runnable below can capture it.
                    final IPCFCallback callback = (IPCFCallback)callbackDriver;
                    
                    /**
                     *    Place the call back function inside the SWT UI thread.
                     */
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            callback.showFlowFrom(key);
                        }
                    });                        
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }
		
	}
	

	/**
	 * Unlike invokeAction, this accepts only IVisualizationControlFlowCallback drivers and blocks
	 * until the UI thread has built the model.
	 */
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		String fromHerePCFModelJSON = null;
		
		// only handle IVisualizationControlFlowCallback drivers
        if (callbackDriver != null && callbackDriver instanceof IVisualizationControlFlowCallback)
        {

            // retrieve action parameters
            String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");          
            
            if (selectedKeys != null)
            {
                String selectedKey = selectedKeys[0];
                
                try 
                {
                    Integer key = Integer.parseInt(selectedKey);
                  
                    final IVisualizationControlFlowCallback callback = (IVisualizationControlFlowCallback)callbackDriver;
                    
                    // A one-element array lets the Runnable pass back a result, because it cannot
                    // assign to a local of the enclosing method.
                    final String [] refreshedModels = new String[1];
                    refreshedModels[0] = null;
                    
                    /**
                     *    Place the call back function inside the SWT UI thread.
                     */
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                        	refreshedModels[0] = callback.showFlowFromNode(key);
                        }
                    });                        
                    
                    // syncExec returns only after run() completes, so the slot holds the
                    // callback's result, or null, by this point.
                    fromHerePCFModelJSON = refreshedModels[0];
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }

        // Covers a wrong driver type, missing keys, a non-numeric key and a null result from the
        // callback; in every case the client gets an empty model.
        if (fromHerePCFModelJSON == null)
        {
        	fromHerePCFModelJSON = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
        }
                
        return fromHerePCFModelJSON;
	}	
		
}

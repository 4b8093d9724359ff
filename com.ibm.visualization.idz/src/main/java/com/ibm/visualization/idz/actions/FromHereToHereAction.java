/*
 * Drives a two-step "from here to there" control-flow query. The user picks a start node, then a
 * destination from a list of reachable nodes. invokeAction shows the from-flow and then opens a
 * selection dialog on the UI thread. processRequest instead returns the from-flow together with
 * the candidate destinations as JSON, for the client to choose. The two paths share the focusNode
 * and toNodesSelectionList fields.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;
import com.ibm.systemz.common.analysis.jviews.Messages;

import java.util.HashMap;
import java.util.Set;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class FromHereToHereAction implements IModelActionInvoker, IModelActionRequester
{
	
	/**
	 * The current start node key. It is -1 until a key has been parsed. After a destination is
	 * chosen in the dialog, it moves to that destination, so the next query starts there.
	 */
	protected int focusNode = -1;
	/**
	 * Destination choices keyed by node key, with display names as values. processRequest fills
	 * this field on the UI thread and clears it at the start of each request.
	 */
	protected HashMap<Integer, String> toNodesSelectionList;
	
	/**
	 * Reads the single-valued "selectedKey" parameter, not the "selectedKeys" array used by the
	 * other actions.
	 */
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{
        // only handle IPCFCallback drivers
        if (callbackDriver != null && callbackDriver instanceof IPCFCallback)
        {
        	String selectedKey = actionParms.getParameterValue("selectedKey");          
            
            if (selectedKey != null)
            {
                try 
                {
                	final IPCFCallback callback = (IPCFCallback)callbackDriver;
                	
                	// Stored in the field rather than a local, so the Runnable reads focusNode
                	// when it runs and can also update it.
                	focusNode = Integer.parseInt(selectedKey);

                	/**
                     *    Place the call back function inside the SWT UI thread.
                     */
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                        	callback.showFlowFrom(new Integer(focusNode));                        	
                        	
                        	// The destination dialog needs the IPCFCallback2 queries; a plain
                        	// IPCFCallback gets only the from-flow.
                        	if (callback instanceof IPCFCallback2)
                        	{

                            	IPCFCallback2 callback2 = (IPCFCallback2)callback;
                        		String fromNodeName = callback2.getFromNodeName(focusNode);
                        		
                            	// show dialog for destination selection
                            	ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench()
                                        .getActiveWorkbenchWindow().getShell(), new LabelProvider());
                            	
                            	dialog.setTitle(Messages.DIALOG_TITLE);
                            	dialog.setMessage("From: " + fromNodeName + "\nSelect \"To\" Node: ");
                            	

                                final HashMap<Integer, String> toNodes = callback2.getFilteredNodesInfo(focusNode);
                                if (toNodes != null)
                                {

                                    // The dialog shows names only, so the chosen name has to be
                                    // mapped back to its key below.
                                    dialog.setElements( toNodes.values().toArray(new String[0]) );                                                
                                    if (dialog.open() == Window.OK) 
                                    {
                                    	// Finds the key by scanning for an equal name. If two
                                    	// nodes share a name, the last match in the map's
                                    	// iteration order wins: with {3:"A", 7:"A"} iterated in
                                    	// that order, choosing "A" gives 7.
                                    	int toIndex = 0;
                                    	String result = (String)dialog.getResult()[0];
                                    	// map action to index
                                    	for (Integer key: toNodes.keySet())
                                    	{
                                    		if (toNodes.get(key).equals(result))
                                        	{
                                    			toIndex = key;
                                        	}
                                    	}
                                   
                                    	// Draws the path from the current start node to the chosen
                                    	// node, then makes the chosen node the new start.
                                    	callback2.showFlowFromHereToHere(focusNode, toIndex);
                                    	// mark new from node                                
                                        focusNode = toIndex;
                                    }
                                }
                        	}
                            
                        }
                    });                        
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }
		
	}
	
	/**
	 * The response wraps the from-flow model, e.g. {"fromHereFlow": {...}, "fromNodeName": "P1",
	 * "toNodesSelectionList": [{"nodeKey":"5","nodeName":"P2"}]}. The last two members appear only
	 * when there are destinations.
	 */
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) 
	{
		String fromHerePCFModelJSON = null;
        // Returned when the driver type is wrong, the key is missing or not numeric, or building
        // the response throws.
        String jsonStringDefaultValue = "{ \"fromHereFlow\": { \"children\": [], \"edges\": []}}";
        StringBuffer jsonStringBuffer;        
		boolean isFirstNode = true;
		final String [] fromNodeName = new String[1];
        fromNodeName[0] = "";
        
        // Clearing first keeps a previous request's destinations out of this response.
        toNodesSelectionList = null; // reset selection list
        
		// only handle IVisualizationControlFlowCallback drivers
        if (callbackDriver != null && callbackDriver instanceof IVisualizationControlFlowCallback)
        {
        	// retrieve action parameters
        	String focusNodeStr = actionParms.getParameterValue("selectedKey");          
            
            if (focusNodeStr != null)
            {
                    try 
                {
                    	focusNode = Integer.parseInt(focusNodeStr);
                  
                    final IVisualizationControlFlowCallback callback = (IVisualizationControlFlowCallback)callbackDriver;
                    
                    final String [] refreshedModels = new String[1];
                    refreshedModels[0] = null;
                    
                    /**
                     *    Place the call back function inside the SWT UI thread.
                     */
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                        	refreshedModels[0] = callback.showFlowFromNode(focusNode);
                            
                            if (callback instanceof IPCFCallback2)
                            {

                            	IPCFCallback2 callback2 = (IPCFCallback2)callback;
                        		fromNodeName[0] = callback2.getFromNodeName(focusNode);
                        		toNodesSelectionList = callback2.getFilteredNodesInfo(focusNode);
                            }                            
                            
                        }
                    });                        
                    
                    jsonStringBuffer = new StringBuffer("{ \"fromHereFlow\": ");
                    // The callback's model text is inserted as-is; a null result is appended as
                    // the literal null.
                    jsonStringBuffer.append(refreshedModels[0]);
                    
                    // An empty or missing list leaves only fromHereFlow in the object.
                    if (toNodesSelectionList != null && !toNodesSelectionList.isEmpty())
                    {
                    	jsonStringBuffer.append(", \"fromNodeName\": \"" + fromNodeName[0] + "\""); 
                        jsonStringBuffer.append(", \"toNodesSelectionList\": [");
                        
                        Set<Integer> nodeKeySet = toNodesSelectionList.keySet();
            			for (Integer nodeKey : nodeKeySet) 
            			{
            				String nodeName = toNodesSelectionList.get(nodeKey);
            				
            				// isFirstNode puts a comma before every entry except the first.
            				if (isFirstNode == false)
            				{
            					jsonStringBuffer.append(",");           
            				}
            				jsonStringBuffer.append("{\"nodeKey\":"); //$NON-NLS-1$
                    		jsonStringBuffer.append("\"");
                    		// The integer key is written inside quotes, so clients receive it as a
                    		// JSON string.
                    		jsonStringBuffer.append(nodeKey);
                    		jsonStringBuffer.append("\","); //$NON-NLS-1$
                    		jsonStringBuffer.append("\"nodeName\":"); //$NON-NLS-1$
                    		jsonStringBuffer.append("\"");
                    		jsonStringBuffer.append(nodeName);
                    		jsonStringBuffer.append("\"}"); //$NON-NLS-1$
                    		                		
                    		isFirstNode = false;
            			}
            							
            			jsonStringBuffer.append("]");  
                        
                    }
                    // Closes the outer object opened with "fromHereFlow".
                    jsonStringBuffer.append("}");  
                    
                    fromHerePCFModelJSON = jsonStringBuffer.toString();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }

        if (fromHerePCFModelJSON == null)
        {
        	fromHerePCFModelJSON = jsonStringDefaultValue;
        }
                
        return fromHerePCFModelJSON;
	}	
	
}

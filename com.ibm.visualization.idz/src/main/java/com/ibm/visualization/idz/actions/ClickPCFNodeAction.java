/*
 * Handles a node click by taking the first selected key, parsing it as an integer and asking an
 * IPCFCallback driver to select and reveal that node.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback;

public class ClickPCFNodeAction implements IModelActionInvoker
{

	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{
        // only handle IPCFCallback drivers
        if (callbackDriver != null && callbackDriver instanceof IPCFCallback)
        {
            
            // retrieve action parameters
            String[] selectedKeys = actionParms.getAllParameterValues("selectedKeys");          
            
            if (selectedKeys != null)
            {
                
                // Only the first selected key is used; any others are ignored.
                String selectedKey = selectedKeys[0];
                
                try 
                {
                    // A non-numeric key throws NumberFormatException, which the catch below
                    // prints, and no node is selected.
                    Integer key = Integer.parseInt(selectedKey);
                    
                    ((IPCFCallback)callbackDriver).selectAndReveal(key);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }
		
	}
	
}

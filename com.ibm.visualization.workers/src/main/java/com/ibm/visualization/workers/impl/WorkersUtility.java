/*
 * Static helpers that make sure the built-in worker and action manifests are registered, then ask
 * the controller singleton for the worker bound to a component and action id pair and cast it to
 * one of the container interfaces. Every method except the hex formatters calls registerWorkers()
 * first, so callers need no setup order of their own. The overloads that register manifests or
 * locate workers also fetch the model container and request registration once more if none comes
 * back, before handing their own argument to the controller. The last three methods render bytes
 * and chars as lowercase hex escape text.
 */
package com.ibm.visualization.workers.impl;

import com.ibm.visualization.api.ActionsManifest;
import com.ibm.visualization.api.WorkersManifest;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.registry.ModelActionsRegistrar;

public class WorkersUtility 
{
	//============================================
	//Methods
	//============================================
	public static IModelContainer getModelContainer(){
		// Registration runs first because worker lookup needs the manifests loaded; the registrar
		// does the loading only once.
		registerWorkers();
		String componentId = "com.ibm.visualization.workers";
		String actionId = "getModel";
		return getModelContainer(componentId, actionId);
		
	}
	
	public static IModelContainer getModelContainer(String componentId, String actionId){
		
		// Repeated here because callers may use this overload directly.
		registerWorkers();			

		// Stays null when the lookup throws, finds nothing, or finds a worker that is not an
		// IModelContainer.
		IModelContainer modelContainer = null;

		VisualizationController controller = VisualizationController.getInstance();

		// Passed unchanged to the controller's lookup, the same value in both getters.
		boolean singleInstance = true;
		Object worker;
		try 
		{
			worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);

			if(worker != null){						
				// The type test keeps a worker of another type from causing a ClassCastException;
				// such a worker yields null instead.
				if(worker instanceof IModelContainer){
					modelContainer = (IModelContainer) worker;			
				}					
			}
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		}

		return modelContainer;
	}	
	
	public static IGenericDataContainer getGenericDataContainer(){
		
		registerWorkers();	
		
		IGenericDataContainer genericData = null;

		VisualizationController controller = VisualizationController.getInstance();
		
		// Same component id as the model container, but a separate action id picks the generic
		// data worker.
		String componentId = "com.ibm.visualization.workers";
		String actionId = "getGenericDataContainer";
		boolean singleInstance = true;
		Object worker;
		try 
		{
			worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);

			if(worker != null){						
				if(worker instanceof IGenericDataContainer){
					genericData = (IGenericDataContainer) worker;			
				}					
			}
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		}

		return genericData;
	}
	
	public static void registerWorkers ()
	{
		ModelActionsRegistrar actionsRegistrar = ModelActionsRegistrar.getInstance();
		actionsRegistrar.registerWorkers();	
	}
	
	public static void registerWorkers (String workersManifestLocation) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		registerWorkers();
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer();

		// A null model container is taken to mean registration did not take, so it is requested
		// once more; the outcome is not checked again before the manifest is passed on.
		if(modelContainer == null)
		{	
			WorkersUtility.registerWorkers();
		}

		VisualizationController controller = VisualizationController.getInstance();	

		// The built-in manifests are loaded above, so they are registered before this one.
		controller.registerWorkers(workersManifestLocation);
	}	

	public static void registerWorkers (WorkersManifest manifest) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		registerWorkers();
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer();

		if(modelContainer == null)
		{	
			WorkersUtility.registerWorkers();
		}

		VisualizationController controller = VisualizationController.getInstance();	

		// Unlike the location overload, this takes an already built manifest object.
		controller.registerWorkers(manifest);
	}
	
	public static void registerActions (String actionsManifestLocation)
	{
		registerWorkers();
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer();

		if(modelContainer == null)
		{	
			WorkersUtility.registerWorkers();
		}

		VisualizationController controller = VisualizationController.getInstance();	

		// Actions are registered only after the workers, so that the built-in manifests are in
		// place first.
		controller.registerActions(actionsManifestLocation);	
	}
	
	public static void registerActions (ActionsManifest actionsManifest)
	{
		registerWorkers();
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer();

		if(modelContainer == null)
		{	
			WorkersUtility.registerWorkers();
		}

		VisualizationController controller = VisualizationController.getInstance();	

		controller.registerActions(actionsManifest);	
	}

	/**
	 * Unlike the getters above, lookup exceptions propagate to the caller here instead of being
	 * printed.
	 */
	public static Object locateWorkerForAction (String componentId, String actionId, boolean singleInstance) throws IllegalAccessException, InstantiationException
	{
		registerWorkers();
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer();

		if(modelContainer == null)
		{	
			WorkersUtility.registerWorkers();
		}

		VisualizationController controller = VisualizationController.getInstance();	

		return controller.locateWorkerForAction(componentId, actionId, singleInstance);
	}
	
	//Returns hex String representation of byte b
    public static String byteToHex(byte b) 
    {
        // Lowercase digits, so the output is always lowercase, e.g. 10 maps to 'a'.
        char hexDigit[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        // Masking after the shift drops sign extension: (byte)0xF3 >> 4 is -1, & 0x0f gives 15, so
        // the result is "f3".
        char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };
        return new String(array);
    }

    public static String charToHex(char c) {
        // Returns hex String representation of char c
        byte hi = (byte) (c >>> 8);
        // Always four digits, high byte first: 'A' (0x41) gives "0041".
        byte lo = (byte) (c & 0xff);
        return byteToHex(hi) + byteToHex(lo);
    }


    /**
     * An empty array gives an empty string; a null array throws NullPointerException when its
     * length is read.
     */
    public static String getUTF8PrintableString(byte[] array){
    	StringBuffer utf8StringBuffer = new StringBuffer();
        for (int k = 0; k < array.length; k++)
        {
            utf8StringBuffer.append("\\u00" + byteToHex(array[k]));
        }
        return utf8StringBuffer.toString();
    }
    
    public static String getUTF16PrintableString(byte[] array){
    	StringBuffer utf16StringBuffer = new StringBuffer();
    	// A null array, a single byte or an odd length all give an empty string rather than
    	// partial output.
    	if(array != null){
    		if(array.length > 1){
    			if(array.length % 2 == 0){
    		        for (int k = 0; k < array.length; k=k+2)
    		        {
    		        	utf16StringBuffer.append("\\u");
    		        	utf16StringBuffer.append(byteToHex(array[k]));
    		        	utf16StringBuffer.append(byteToHex(array[k+1]));
    		        }  					
    			}
    		}
    	}
        return utf16StringBuffer.toString();
    }

}

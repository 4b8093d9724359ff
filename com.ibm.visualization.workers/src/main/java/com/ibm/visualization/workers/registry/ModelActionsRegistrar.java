/*
 * Loads a workers manifest and an actions manifest from this plug-in's JSON files and registers
 * both with the shared controller. Gson parses each file straight into its manifest type. A lazily
 * built singleton holds a flag, so after the first call to registerWorkers, later calls do
 * nothing.
 */
package com.ibm.visualization.workers.registry;

import com.google.gson.Gson;
import com.ibm.visualization.api.ActionsManifest;
import com.ibm.visualization.api.WorkersManifest;
import com.ibm.visualization.util.VisualizationController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class ModelActionsRegistrar implements Serializable
{
	//============================================
	//Class
	//============================================
	//Singleton Holder
	private static class ModelActionsRegistrarInstanceHolder {
		/**
		 * The holder class is initialised only on the first getInstance call, so the instance is
		 * built lazily and class initialisation guards its creation across threads.
		 */
		private static final ModelActionsRegistrar INSTANCE = new ModelActionsRegistrar();
	}

	//============================================	
	//Attribute
	//============================================
	private static final long serialVersionUID = 1L;
	protected boolean registrationCompleted = false;
	
	//============================================	
	//Constructor (private, see Singleton Holder)
	//============================================		
	private ModelActionsRegistrar()
	{
	}
	
	//========================================
	//Methods
	//========================================
	public static ModelActionsRegistrar getInstance()
	{
		return ModelActionsRegistrarInstanceHolder.INSTANCE;
	}
	
	public void registerWorkers() 
	{

		if (registrationCompleted == false) 
		{
			WorkersManifest workersManifest = null;
			ActionsManifest actionsManifest = null;
			Gson gsonObjectInstance = new Gson();

			try 
			{
				// The platform: URL scheme resolves a file inside an installed plug-in of the
				// Eclipse runtime.
				URL workersUrl = new URL("platform:/plugin/com.ibm.visualization.workers/workers/workers.json");
				InputStream inputStream = workersUrl.openConnection()
						.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				workersManifest = gsonObjectInstance.fromJson(bufferedReader,
						WorkersManifest.class);
				bufferedReader.close();

				URL actionsUrl = new URL(
						"platform:/plugin/com.ibm.visualization.workers/workers/workersActions.json");
				inputStream = actionsUrl.openConnection().getInputStream();
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream));
				actionsManifest = gsonObjectInstance.fromJson(bufferedReader,
						ActionsManifest.class);
				bufferedReader.close();


				// Reached only when both manifests parsed. The checked class-loading exceptions
				// caught below can only come from these two calls. If registering workers throws,
				// actions are not registered.
				VisualizationController controller = VisualizationController.getInstance();
				controller.registerWorkers(workersManifest);
				controller.registerActions(actionsManifest);

			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} 
			catch (InstantiationException e) 
			{
				e.printStackTrace();
			}
		}
		// Set even when loading failed, so a failed attempt is not repeated on later calls.
		registrationCompleted = true;
	}


}

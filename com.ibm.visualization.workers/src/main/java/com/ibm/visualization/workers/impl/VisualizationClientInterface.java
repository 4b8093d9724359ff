/*
 * Shows a model, its style and its parameters in a view. It hands them to a canvas worker that the
 * shared controller locates once and this object then reuses.
 */
package com.ibm.visualization.workers.impl;

import com.ibm.visualization.ui.workers.IVisualizationCanvas;
import com.ibm.visualization.ui.workers.IVisualizationClientInterface;
import com.ibm.visualization.ui.workers.IVisualizationUI;
import com.ibm.visualization.util.VisualizationController;

import java.io.Serializable;

public class VisualizationClientInterface implements IVisualizationClientInterface, Serializable
{
	//============================================		
	//Attributes
	//============================================
	private static final long serialVersionUID = 1L;
	private IVisualizationCanvas canvas = null;
	private VisualizationController controller = VisualizationController.getInstance();

	//============================================	
	//Methods
	//============================================	
	public void visualize(Object model, Object style, Object parms, String viewId) 
	{
		final String componentId = "com.ibm.visualization.workers";		
		final String actionId = "canvasSetup";

		// The lookup runs only while no canvas is cached. If it throws or returns a worker that is
		// not a canvas, the next call tries again.
		if(canvas == null){
			boolean singleInstance = true;
			Object worker;
			try 
			{
				worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);

				if(worker != null){						
					if(worker instanceof IVisualizationCanvas){
						canvas = (IVisualizationCanvas) worker;			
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
		}

		// With no canvas the call does nothing. The canvas is prepared for the view before its UI
		// display is fetched, and a null display also skips drawing.
		if(canvas != null){
			canvas.prepareCanvas(viewId);
			IVisualizationUI visualizationUI = canvas.getUIDisplay();
			if(visualizationUI !=  null){
				visualizationUI.visualize(model, style, parms);
			}
		}
	}
}

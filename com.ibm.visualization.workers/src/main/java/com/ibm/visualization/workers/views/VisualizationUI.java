package com.ibm.visualization.workers.views;

import com.ibm.visualization.ui.workers.IVisualizationUI;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelStyle;
import com.ibm.visualization.workers.ModelStyleInfo;
import com.ibm.visualization.workers.web.ServiceTrackerContainer;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.browser.Browser;

/**
 * Visualization user interface worker object.
 * 
 */
public class VisualizationUI implements IVisualizationUI, Serializable {
	
	private static final long serialVersionUID = 1L;
	protected static final String defaultStartPage = "/visualization/static/index.html";
	protected Browser browser = null;
	protected Object model;
	protected Object style;
	protected Object parms;
	protected VisualizationController controller = null;
	protected IModelContainer modelContainer = null;
	protected ServiceTrackerContainer trackerContainer = null;
	protected Object visualizationContainer = null;
	protected int port;

	/*
	 * Creates a new instance of this class
	 */
	public VisualizationUI() {
		super();
		controller = VisualizationController.getInstance();
		visualizationContainer = null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.visualization.ui.workers.IVisualizationUI#setVisualizationContainer(java.lang.Object)
	 */
	@Override
	public void setVisualizationContainer(Object visualizationContainer) {
		this.visualizationContainer = visualizationContainer;
	}

	/* (non-Javadoc)
	 * @see com.ibm.visualization.ui.workers.IVisualizationUI#visualize(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void visualize(Object model, Object style, Object parms) {
		
		// Each call overwrites the previous model, style and parms, including with null.
		// openStartPage builds the URL from these fields.
		this.model = model;
		this.style = style;
		this.parms = parms;
		
		// If a model container has not been found yet, then look for one
		String componentId = "com.ibm.visualization.workers"; //$NON-NLS-1$
		String actionId = "getModel"; //$NON-NLS-1$
		Object worker;
		boolean singleInstance = true;

		// The container is looked up on every call until one is found, then reused for all later
		// calls.
		if (modelContainer == null) {
			try {
				worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);
				// Only use the worker if it is a model container
				if (worker != null && worker instanceof IModelContainer) {
					modelContainer = (IModelContainer)worker;
				}
			} catch (IllegalAccessException e) {			
				e.printStackTrace();
			} catch (InstantiationException e) {			
				e.printStackTrace();
			}
		}

		// Without a container the model is not stored, but the start page is still opened.
		if (modelContainer != null) {
			// Store the model and parms so that subsequently the browser can query the 
			// model through worker APIs
			modelContainer.storeModelInfo(model, style, parms);
		}
		
		// Get the visualization container to display the visualization UI
		if (visualizationContainer != null) {
			// A container that is not a Browser is ignored, and any browser bound by an earlier
			// call stays in use.
			if (visualizationContainer instanceof Browser) {
				browser = (Browser)visualizationContainer;
			}
		}

		// Open the start page
		openStartPage();
	}
	
	/**
	 * Does nothing until a Browser has been bound through visualize.
	 */
	protected void openStartPage() {
		if (browser != null) {
			String startPage = null;
			String visualizationURL = null;
			String visualizationURLBaseName = null;
			String modelStyleComponentId = null;
			String modelStyleName = null;
			
			trackerContainer = ServiceTrackerContainer.getInstance();
			// The port is read from the tracker on every open, overwriting any value given to
			// setPort.
			port = trackerContainer.getPort();

			// If a style was passed
			if (style != null) {
				if (style instanceof ModelStyle) {
					// Get the start page in the style meta object
					ModelStyle modelStyle = (ModelStyle)style;
					modelStyleComponentId = modelStyle.getComponentId();
					modelStyleName = modelStyle.getStyleName();
					
					Object styleInfo = controller.lookupStyleInfo(modelStyleComponentId, modelStyleName);
					if (styleInfo != null) {
						if (styleInfo instanceof ModelStyleInfo) {
							ModelStyleInfo modelStyleInfo = (ModelStyleInfo)styleInfo;
							startPage = modelStyleInfo.getStartPage();
							if (startPage != null) {
								startPage = startPage.trim();
							}
						}
					}
				}
			}

			// If there was no style set or no start page set in the style
			// then set the start page with the default value
			if (startPage == null) {
				startPage = defaultStartPage;
			}

			if (startPage.startsWith("http://")) {
				// Entire URL based start page specified
				visualizationURLBaseName = startPage;
			} else {
				// Partial (context based) URL specified for the startpage
				if (startPage.startsWith("/")) {
					startPage = startPage.substring(1);
				}
				visualizationURLBaseName = "http://localhost:" + port + "/" + startPage;
			}

			// Add any parms as dynamic start page URL
			if (parms != null) {
				if (parms instanceof FlowModelInfo) {
					FlowModelInfo currentParms = (FlowModelInfo)parms;
					String currentComponentId = currentParms.getComponentId();
					String currentModelName = currentParms.getModelName();
					if (currentComponentId != null) {
						if (currentModelName != null) {
							// The query is added only when both the component id and the model
							// name are non-null. Example: base?modelName=M&componentId=C, each
							// value URL-encoded. Otherwise the bare base URL is used.
							StringBuffer visualizationURLBuffer = new StringBuffer(visualizationURLBaseName);
							visualizationURLBuffer.append("?modelName=");
							visualizationURLBuffer.append(URLEncoder.encode(currentModelName, StandardCharsets.UTF_8));
							visualizationURLBuffer.append("&componentId=");
							visualizationURLBuffer.append(URLEncoder.encode(currentComponentId, StandardCharsets.UTF_8));	

							visualizationURL = visualizationURLBuffer.toString();
						}
					}
				} 
			}

			if (visualizationURL == null) {
				// Add in context based URL
				visualizationURL = visualizationURLBaseName;
			}
			
			browser.setUrl(visualizationURL);
		}
	}

	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port The port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	
}

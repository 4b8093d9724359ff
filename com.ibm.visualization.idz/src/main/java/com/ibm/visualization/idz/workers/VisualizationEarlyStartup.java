/*
 * Registers the visualization resources when the Eclipse workbench calls IStartup's earlyStartup,
 * which it does on a background thread after it starts. Workers and worker actions go to
 * WorkersUtility; model action groups, per-view connectors and model styles go to the
 * VisualizationController held in a field. earlyStartup runs the four register steps in a fixed
 * order. Each step opens a platform:/plugin URL made by concatenating a base folder field and a
 * file name field, parses the file with the shared Gson instance, and closes the reader before
 * registering.
 */
package com.ibm.visualization.idz.workers;

import com.google.gson.Gson;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.visualization.api.ActionsManifest;
import com.ibm.visualization.api.WorkersManifest;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.ConnectorInfo;
import com.ibm.visualization.workers.ModelStyleInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.ui.IStartup;

/**
 * Goal of this class is to install resources such as workers, actions, models,
 * styles and adapters on early startup.
 * 
 */
public class VisualizationEarlyStartup implements IStartup {


	/**
	 * Obtained once in the constructor. It receives the action groups, connectors and styles
	 * registered by the methods below.
	 */
	protected VisualizationController controller = null;

	/**
	 * Base folders must end with '/', because names are appended directly: this base plus
	 * workersActionsDescriptor gives
	 * platform:/plugin/com.ibm.visualization.idz/workers/workersActions.json.
	 */
	protected String workersBaseLocation = "platform:/plugin/com.ibm.visualization.idz/workers/";

	/**
	 * Folder holding the three model action group files; the worker actions manifest is read from
	 * the workers folder instead.
	 */
	protected String actionsBaseLocation = "platform:/plugin/com.ibm.visualization.idz/models/";

	protected String stylesBaseLocation = "platform:/plugin/com.ibm.visualization.idz/styles/";

	/**
	 * Both connector files are read from workersBaseLocation, one for each of the two view ids
	 * used in registerConnectors.
	 */
	protected String controlFlowConnectorsDescriptor = "idzEditorControlFlowAdapters.json";

	protected String dataFlowConnectorsDescriptor = "idzEditorDataFlowAdapters.json";

	protected String workersDescriptor = "workers.json";

	protected String workersActionsDescriptor = "workersActions.json";

	protected String stylesDescriptor = "idzFlowModelStyles.json";

	/**
	 * registerActions pairs each file with a group name: cobol with pcf-cobol-base-actions, pl1
	 * with pcf-pl1-base-actions, and data flow with df-cobol-base-actions.
	 */
	protected String cobolModelActionsGroupFileName = "idzCobolModelsActionsGroup.json";

	protected String pl1ModelActionsGroupFileName = "idzPl1ModelsActionsGroup.json";

	protected String cobolDataFlowActionsGroupFileName = "idzCobolModelsDataFlowActionsGroup.json";

	/**
	 * Component id used for every model action group. Styles take their component id from their
	 * own entries instead.
	 */
	protected String componentId = "com.ibm.visualization.idz";

	protected String cobolActionsGroupName = "pcf-cobol-base-actions";

	protected String pl1ActionsGroupName = "pcf-pl1-base-actions";

	protected String cobolDataFlowActionsGroupName = "df-cobol-base-actions";

	// instance of gson to de-serialize json content
	protected Gson gsonObjectInstance = null;

	/**
	 * Creates the controller and the Gson instance only; no descriptor is read until earlyStartup
	 * runs.
	 */
	public VisualizationEarlyStartup() {
		controller = VisualizationController.getInstance();
		gsonObjectInstance = new Gson();
	}

	/**
	 * prepare / register resources for workers, models, styles & adapters
	 * lifecycle
	 */
	public void earlyStartup() {
		// A checked failure in any step skips the steps after it; for example, an unreadable
		// workers.json leaves actions, connectors and styles unregistered. A bad URL arrives as
		// MalformedURLException, a subclass of IOException, so the IOException branch prints it.
		// Unchecked exceptions, such as a Gson syntax error, are not caught and leave this method.
		try {
			registerWorkers();
			registerActions();
			registerConnectors();
			registerStyles();
		} catch (IllegalAccessException e) {
			// Errors are only printed to standard error. earlyStartup still returns normally, so
			// the workbench continues with whatever was registered.
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * register the workers
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	protected void registerWorkers() throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		Trace.trace(this, "com.ibm.visualization.idz", 3,
				"Inside com.ibm.visualization.idz.VisualizationEarlyStartup -  Registering the workers");

		WorkersManifest workersManifest = null;
		// Only the Eclipse runtime resolves the platform:/ scheme; without its handler this line
		// throws MalformedURLException.
		URL workersUrl = new URL(workersBaseLocation + workersDescriptor);
		InputStream inputStream = workersUrl.openConnection().getInputStream();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		// Gson returns null for an empty file, and that null is handed to WorkersUtility
		// unchanged.
		workersManifest = gsonObjectInstance.fromJson(bufferedReader,
				WorkersManifest.class);
		bufferedReader.close();

		// Runs only after the reader is closed, so the whole manifest is parsed before anything is
		// registered.
		WorkersUtility.registerWorkers(workersManifest);

		Trace.trace(this, "com.ibm.visualization.idz", 3,
				"Inside com.ibm.visualization.idz.VisualizationEarlyStartup - Done registering the workers");
	}

	/**
	 * register the model & worker actions
	 * 
	 * @throws IOException
	 */
	protected void registerActions() throws IOException {
		// If this manifest cannot be read, the IOException propagates and none of the three groups
		// below is registered.
		ActionsManifest actionsManifest = getActionsManifest(
				workersBaseLocation, workersActionsDescriptor);
		WorkersUtility.registerActions(actionsManifest);

		// Group files are registered as raw JSON text. Read errors are swallowed by
		// getModelActionsGroup, so each group is registered even when its text is partial or
		// absent.
		String cobolModelsActionsGroup = getModelActionsGroup(
				actionsBaseLocation, cobolModelActionsGroupFileName);
		controller.registerModelActionsGroup(componentId, cobolActionsGroupName,
				cobolModelsActionsGroup);

		String pl1ModelsActionsGroup = getModelActionsGroup(
				actionsBaseLocation, pl1ModelActionsGroupFileName);
		controller.registerModelActionsGroup(componentId, pl1ActionsGroupName,
				pl1ModelsActionsGroup);
		
		// action registration for data flow
		String cobolDataFlowActionsGroup = getModelActionsGroup(
				actionsBaseLocation, cobolDataFlowActionsGroupFileName);
		controller.registerModelActionsGroup(componentId, cobolDataFlowActionsGroupName,
				cobolDataFlowActionsGroup);
	}

	/**
	 * register the control flow & data flow connectors
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws IOException
	 */
	protected void registerConnectors() throws IllegalAccessException,
			InstantiationException, IOException {
		// for control flow
		registerConnectors("com.ibm.visualization.workers.views.VisualizationView",
				workersBaseLocation + controlFlowConnectorsDescriptor);
		// for data flow
		registerConnectors("com.ibm.visualization.workers.views.DataFlowVisualizationView",
				workersBaseLocation + dataFlowConnectorsDescriptor);

	}

	/**
	 * register the connectors described at the given path for the given view
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws IOException
	 */
	protected void registerConnectors(String viewId, String connectorPath)
			throws IllegalAccessException, InstantiationException, IOException {

		// The caller passes a complete URL, already joined from base folder and file name.
		URL connectorsUrl = new URL(connectorPath);
		InputStream inputStream = connectorsUrl.openConnection()
				.getInputStream();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));

		ConnectorsContainer connectorsContainers = gsonObjectInstance.fromJson(
				bufferedReader, ConnectorsContainer.class);

		bufferedReader.close();

		// A null container, which comes from an empty file, registers nothing for this view.
		if (connectorsContainers != null) {
			ArrayList<ConnectorInfo> connectors = connectorsContainers
					.getConnectors();
			for (ConnectorInfo connectorInfo : connectors) {

				// The connector's own id becomes its key under the view id; duplicate ids in one
				// file are passed in file order with the same key.
				String connectorId = connectorInfo.getId();
				controller.registerConnectorInfo(viewId, connectorId,
						connectorInfo);
			}
		}
	}

	/**
	 * register the models styles
	 * 
	 * @throws IOException
	 */
	protected void registerStyles() throws IOException {

		// Resolves to platform:/plugin/com.ibm.visualization.idz/styles/idzFlowModelStyles.json.
		URL stylesUrl = new URL(stylesBaseLocation + stylesDescriptor);
		InputStream inputStream = stylesUrl.openConnection().getInputStream();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));

		ModelStylesContainer stylesManifest = gsonObjectInstance.fromJson(
				bufferedReader, ModelStylesContainer.class);

		bufferedReader.close();

		if (stylesManifest != null) {

			ArrayList<ModelStyleInfo> styles = stylesManifest.getStyles();
			for (ModelStyleInfo styleInfo : styles) {

				// This local variable hides the componentId field, so each style is registered
				// under the component id from its own entry.
				String componentId = styleInfo.getComponentId();
				String styleName = styleInfo.getStyleName();
				String startPage = styleInfo.getStartPage();

				// All three values must be non-null for the style to be registered; an entry
				// lacking, say, its styleName is dropped without any trace.
				if (componentId != null && styleName != null
						&& startPage != null) {
					controller.registerStyleInfo(componentId, styleName,
							styleInfo);
				}
			}
		}
	}

	/**
	 * get the actions from the actions manifest file
	 * 
	 * @param baseLocation
	 * @param manifestLocation
	 * @return
	 * @throws IOException
	 */
	protected ActionsManifest getActionsManifest(String baseLocation,
			String manifestLocation) throws IOException {
		// Failures propagate to the caller here, unlike in getModelActionsGroup.
		URL actionsUrl = new URL(baseLocation + manifestLocation);
		InputStream inputStream = actionsUrl.openConnection()
				.getInputStream();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		ActionsManifest actionsManifest = gsonObjectInstance.fromJson(
				bufferedReader, ActionsManifest.class);
		bufferedReader.close();
		return actionsManifest;
	}

	/**
	 * get the model actions group from the model action json file
	 * 
	 * @param baseLocation
	 * @param modelActionsGroupName
	 * @return
	 */
	protected String getModelActionsGroup(String baseLocation,
			String modelActionsGroupName) {

		String modelActionsGroup = null;
		String line = null;
		// Holds the text read so far, so a string is still returned after a read error.
		StringBuffer modelBuffer = new StringBuffer();

		URL modelUrl;

		try {
			modelUrl = new URL(baseLocation + modelActionsGroupName);
			InputStream inputStream = modelUrl.openConnection()
					.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));

			// Line breaks are removed as lines are appended: the lines [ and "x"] become ["x"].
			while ((line = bufferedReader.readLine()) != null) {
				modelBuffer.append(line);
			}
			bufferedReader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached after both success and failure; after a failure the returned text holds only the
		// lines read before it, possibly none.
		modelActionsGroup = modelBuffer.toString();

		return modelActionsGroup;
	}
}

/*
 * Runs an action against a visualization model over HTTP GET and POST and answers with JSON. Each
 * handler picks the model from request parameters or from the container's current model. It then
 * reads the stored flow parameters to find the actions processor and action, asks the controller
 * for a worker, and resolves the actions group. The worker receives the whole request parameter
 * map. GET calls processRequest and POST calls processAction; a String result becomes the body,
 * otherwise "{}" is sent. Both handlers set the same JSON, CORS and no-cache headers before
 * writing.
 */
package com.ibm.visualization.servlets;

import com.ibm.visualization.api.IModelActionWorker;
import com.ibm.visualization.api.IRequestProcessor;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisualizationActionServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Request parameter naming the model's component; when absent, the container's current
	 * component is used.
	 */
	private static final String COMPONENT_ID = "componentId"; //$NON-NLS-1$
	private static final String MODEL_NAME = "modelName"; //$NON-NLS-1$

	public VisualizationActionServlet() {
		super();
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String jsonResponse = null;

		// Either parameter may be null here; each is filled from the container independently, so a
		// request can override one and inherit the other.
		String modelComponentId = req.getParameter(VisualizationActionServlet.COMPONENT_ID);
		String modelName = req.getParameter(VisualizationActionServlet.MODEL_NAME);

		IModelContainer modelContainer = WorkersUtility.getModelContainer();
		if (modelContainer != null) {
			if (modelComponentId == null) {
				modelComponentId = modelContainer.getModelComponentId();
			}
			if (modelName == null) {
				modelName = modelContainer.getModelName();
			}

			// The stored flow parameters for this model supply both the worker lookup keys and the
			// actions-group keys read below.
			FlowModelInfo currentParms = (FlowModelInfo) modelContainer.retrieveParms(modelComponentId, modelName);
			String actionsProcessorComponentId = currentParms.getActionsProcessorComponentId();
			String actionName = currentParms.getActionName();

			VisualizationController controller = VisualizationController.getInstance();
			// Passed as false in both handlers.
			boolean singleInstance = false;
			Object worker = null;
			try {
				worker = controller.locateWorkerForAction(actionsProcessorComponentId, actionName, singleInstance);

				// A null worker fails both instanceof tests, so only the two worker types get past
				// this check.
				if (worker != null && worker instanceof IModelActionWorker || worker instanceof IRequestProcessor) {
					String actionsGroupComponent = currentParms.getActionsGroupComponent();
					String actionsGroupName = currentParms.getActionsGroup();
					String actionsGroup = controller.lookupActionsForActionsGroup(actionsGroupComponent, actionsGroupName);

					// The full parameter map is handed on, including componentId and modelName, so
					// the worker sees every raw request value.
					Map<String, String[]> requestMap = req.getParameterMap();
					Object response = null;
					if (worker instanceof IModelActionWorker) {
						response = ((IModelActionWorker) worker).processRequest(modelComponentId, modelName, actionsGroup, requestMap);
					} else {
						response = ((IRequestProcessor) worker).processRequest(modelComponentId, modelName, actionsGroup, requestMap);
					}
					// Results that are not Strings are dropped, and the reply falls back to "{}".
					if (response != null && response instanceof String) {
						jsonResponse = (String) response;
					}
				}
			} catch (IllegalAccessException e) {
				// Worker lookup failures are only printed, and the request still gets a "{}" reply
				// with status unchanged.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		// Reached with null when there is no model container, no matching worker, a non-String
		// result or a lookup exception.
		if (jsonResponse == null) {
			jsonResponse = "{}"; //$NON-NLS-1$
		}
		// Echoes every reply body to standard output.
		System.out.println(jsonResponse);
		//allow CORS
		resp.setHeader("Content-Type", "application/json; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("accept-charset", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
		// Any origin may call this endpoint from a browser.
		resp.setHeader("Access-Control-Allow-Origin", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("Access-Control-Allow-Methods", "GET, POST"); //$NON-NLS-1$ //$NON-NLS-2$
		// The three caching headers together stop browsers and proxies from reusing an earlier
		// JSON reply.
		resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		// A date of 0 is the epoch, so the reply counts as already expired.
		resp.setDateHeader("Expires", 0); //$NON-NLS-1$ 
		resp.getWriter().println(jsonResponse);
	}

	/**
	 * Mirrors doGet, but dispatches to processAction.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String jsonResponse = null;

		String modelComponentId = req.getParameter(VisualizationActionServlet.COMPONENT_ID);
		String modelName = req.getParameter(VisualizationActionServlet.MODEL_NAME);

		IModelContainer modelContainer = WorkersUtility.getModelContainer();
		if (modelContainer != null) {
			if (modelComponentId == null) {
				modelComponentId = modelContainer.getModelComponentId();
			}
			if (modelName == null) {
				modelName = modelContainer.getModelName();
			}

			FlowModelInfo currentParms = (FlowModelInfo) modelContainer.retrieveParms(modelComponentId, modelName);
			String actionsProcessorComponentId = currentParms.getActionsProcessorComponentId();
			String actionName = currentParms.getActionName();

			VisualizationController controller = VisualizationController.getInstance();
			boolean singleInstance = false;
			Object worker = null;
			try {
				worker = controller.locateWorkerForAction(actionsProcessorComponentId, actionName, singleInstance);
				// Unlike doGet, the null check here is grouped around both type tests.
				if (worker != null && (worker instanceof IModelActionWorker || worker instanceof IRequestProcessor)) {
					String actionsGroupComponent = currentParms.getActionsGroupComponent();
					String actionsGroupName = currentParms.getActionsGroup();
					String actionsGroup = controller.lookupActionsForActionsGroup(actionsGroupComponent, actionsGroupName);

					Map<String, String[]> requestMap = req.getParameterMap();
					// The model action worker's result is not captured, so for that worker type
					// the POST reply is always "{}"; only a request processor can supply a body.
					if (worker instanceof IModelActionWorker) {
						((IModelActionWorker) worker).processAction(modelComponentId, modelName, actionsGroup, requestMap);
					} else {
						Object response = ((IRequestProcessor) worker).processAction(modelComponentId, modelName, actionsGroup, requestMap);
						// A null response fails instanceof, leaving jsonResponse null for the
						// fallback below.
						if (response instanceof String) {
							jsonResponse = (String) response;
						}
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		if (jsonResponse == null) {
			jsonResponse = "{}"; //$NON-NLS-1$
		}
		System.out.println(jsonResponse);
		//allow CORS
		resp.setHeader("Content-Type", "application/json; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("accept-charset", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
		resp.setHeader("Access-Control-Allow-Origin", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("Access-Control-Allow-Methods", "GET, POST"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setHeader("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		resp.setDateHeader("Expires", 0); //$NON-NLS-1$ 
		resp.getWriter().println(jsonResponse);
	}
}

package com.ibm.visualization.idz.connectors;

import com.ibm.systemz.cobol.analysis.core.dataflow.DataFlowWalk;
import com.ibm.systemz.cobol.analysis.dataflow.DataFlowDriver;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;
import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.visualization.idz.actions.dataflow.IVisualizationDataFlowCallback;
import com.ibm.visualization.idz.workers.ICallbackContainer;
import com.ibm.visualization.ui.workers.IVisualizationClientInterface;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Iterator;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.Path;

/**
 * Build the model for a data flow graph for a module
 */
public class CobolDataFlowConnector extends DataFlowDriver implements IVisualizationDataFlowCallback {
	
	public CobolDataFlowConnector() {
		super();
	}
	
	/**
	 * Constructor
	 * @param editorAdapter
	 * @param currentAst 
	 */
	public CobolDataFlowConnector(IEditorAdapter editorAdapter, IAst currentAst) { 
		
		// Setup goes through initialize with the implicit super(). The editor adapter and AST are
		// not passed to a superclass constructor.
		initialize(editorAdapter, currentAst);
	}

	/**
	 * Open the flow starting from the node selected in the editor
	 */
	public void open() {
		
		open((IAst)editorAdapter.getSelectedNode());
	}
	
	/**
	 * Open a tree based on a specific node 
	 * 
	 * @param node
	 */
	public void open(IAst node) {
		
		//
		// Compute the default graph.  If the computeGraph on the strategy is disabled there is no graph to display
		//
		if (calculateGraph(node)) {
			// The file must exist before openView, because visualizeModel hands its URL to the
			// client.
			writeOutputJSONFile();
			openView();
		}
	}

	/**
	 * This method is called externally when the model is to be "visualized".
	 */
	public void openView() {
		try {

			visualizeModel();

		} catch (IllegalAccessException e) {
			logError(24, "Error trying to visualize the model", e); //$NON-NLS-1$
		} catch (InstantiationException e) {
			logError(24, "Error trying to visualize the model", e); //$NON-NLS-1$
		}

	}
	
	/**
	 * Actually visualize the model 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	protected void visualizeModel() throws IllegalAccessException, InstantiationException 
	{
		VisualizationController controller = VisualizationController.getInstance();
		
		// Set the workers component container to this class
		String callbackDriverComponentId = "com.ibm.visualization.idz";
		String callbackDriverActionId = "getDataFlowCallback";
		boolean singleInstance = true;
		// This connector is stored as the data-flow callback before the view opens, so actions
		// from the view reach it.
		Object worker = controller.locateWorkerForAction(callbackDriverComponentId, callbackDriverActionId, singleInstance);
		if(worker != null && worker instanceof ICallbackContainer) {
			((ICallbackContainer)worker).storeCallback(this);
		}
		
		
		String componentId = "com.ibm.visualization.workers"; //$NON-NLS-1$
		String actionId = "visualizeFlow"; //$NON-NLS-1$
		
		// Get client interface so that plugins can create a browser and call visualize on it
		worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);
		if(worker != null && worker instanceof IVisualizationClientInterface) {
			IVisualizationClientInterface client = (IVisualizationClientInterface)worker;
						
			URL modelUrl = this.getJSONFileURL();
			
			// FIXME. See if we have a better way to come up with a meaningful name for the model
			String modelPathName = modelUrl.getPath();
			String title = editorAdapter.getTitle();
			// For example, "PAYROLL.cbl" gives the prefix "PAYROLL."; a title without a dot gives
			// an empty prefix.
			String pgmName = title.substring(0, title.lastIndexOf(".") + 1); //$NON-NLS-1$
			String modelName = pgmName + new Path(modelPathName).lastSegment();
			
			String styleComponendId = "com.ibm.visualization.idz";
			String styleName = "defaultDataFlow";
			ModelStyle style = new ModelStyle(styleComponendId, styleName);

			// Get the custom actions processor
			String actionsProcessorComponentId = "com.ibm.visualization.idz";
			String actionName = "processDataFlowAction";			
			String actionsGroupComponent = actionsProcessorComponentId;
			String actionsGroupName = "df-cobol-base-actions";
			FlowModelInfo modelInfo = new FlowModelInfo(componentId, modelName, actionsGroupComponent, actionsGroupName, actionsProcessorComponentId, actionName);
			
			client.visualize(modelUrl, style, modelInfo, "com.ibm.visualization.workers.views.DataFlowVisualizationView");
		}

	}

		
	/**
	 * Get the JSON file used to represent the visualization. 
	 * @return
	 */
	protected String getOutputJSON() {
		String jsonString = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			
			PrintStream ps = new PrintStream(baos, true, "UTF-8");

			//
			// Output the nodes
			//
			ps.println("{ \"children\": [");
			writeNodesJSON(ps);

			//
			// Output the arcs
			//
			ps.println("], \"edges\": [");
			writeArcsJSON(ps);
			// Unlike the control-flow model there is no "sessions" array, so the fallbacks here
			// omit it too.
			ps.println("]}");
			
			//
			// Flush the buffers
			//
			ps.flush();
			baos.flush();
			
			jsonString = baos.toString("UTF-8");
			
			//
			// Close the streams
			//
			ps.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		
		return jsonString;
	}

	/**
	 * Focus on a particular node based on the "key".  The model is build here and will be sent as result of the action request
	 * @param key the id field to be used to index into nodes[] to get the node to focus on
	 * @param forwardDepth the number of levels forward from the key node (i.e., in the forward calling direction)
	 * @param backwardDepth the number of levels backward from the key node (i.e., in the called-by direction)
	 * @return JSON string representing the model to be displayed
	 */
	public String focusOnNode(final int key, int forwardDepth, int backwardDepth) {
		String jsonString = null;   // may remain this way if key is negative
		
		// No filtering happens here. Any key of zero or more returns the current model unchanged,
		// and a negative key returns the empty model.
		if (key >= 0){
			jsonString = getOutputJSON();
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		
		return jsonString;
	}
	
	
	/**
	 * Refresh the model and visualize it
	 */
	public String refreshVisualization() {

		String jsonString = null;
		
		//
		// Set the Current AST to be the AST of the CURRENT selected node.  We do this
		// because the files may have been changed since the file was initially opened.
		//
		if (editorAdapter.getCurrentAst()!=null) 
			currentAst = editorAdapter.getCurrentAst();
	    
		// remember current state (filters/focus) and do the refresh
		FocusHistory fs = focusState;
		// The old walk is kept so that node lookups by key still work if the recomputed walk turns
		// out invalid.
		DataFlowWalk oldDataFlowWalk = dataFlowWalk;
		
		// The graph is recomputed from the editor's current selection, not from the node the
		// previous graph started at.
		IAst selectedNode = (IAst)editorAdapter.getSelectedNode();
		
		if (calculateGraph(selectedNode)) {  // may cause "focus" state to be set to null 
			// Write out the output
			jsonString = getOutputJSON();
		}
		
		// keep the previous walk if the new one is not valid
		if(!dataFlowWalk.isValid())
			dataFlowWalk = oldDataFlowWalk;
		
		//restore "focus" state AFTER refresh;
		//  because nodeKeys may have changed after parse
		if (fs != null) {
		    boolean matchFound = false;
		    boolean moreThanOne = false;
		    int key = -1;
		    
			for (ICFNodeAdapter node : nodes) {					
				// grab the target string again
				if((node.getTargetString() != null) && node.getTargetString().equals(fs.nodeName)){
				    if (matchFound){ 
				    	moreThanOne = true;
                        // Scanning goes on after a second match, but the outcome is the same: a
                        // duplicate name disables the restore.
                        continue;
                    }
	                matchFound = true;
					key = node.getKey();
				}
			}
			
			// The saved focus is restored only when its name identifies exactly one node, because
			// keys may change after the reparse.
			if (matchFound && !moreThanOne)
                jsonString = focusOnNode(key, fs.forwardDepth, fs.backwardDepth);
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		
		return jsonString;
	}


	@Override
	public String showFlowForNode(int key) {
		String jsonString = null;
		
		// find node  
		IAst node = dataFlowWalk.getASTNode(key);
		if (node != null && node instanceof CobolWord)
		{
			boolean changed = calculateGraph(node);
			// When calculateGraph returns false, the empty model is returned, not the previous
			// one.
			if(changed) {
				jsonString = getOutputJSON();
			}
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": []}";
		}
		
		return jsonString;
	}
}

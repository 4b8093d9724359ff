package com.ibm.visualization.idz.connectors;

import com.ibm.systemz.cobol.analysis.controlflow.ProgramControlFlowDriver;
import com.ibm.systemz.cobol.editor.core.parser.Ast.Paragraph0;
import com.ibm.systemz.cobol.editor.core.parser.Ast.SectionHeader0;
import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;
import com.ibm.systemz.common.analysis.Tracer;
import com.ibm.systemz.common.analysis.core.ICFArcAdapter;
import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.visualization.idz.actions.IVisualizationControlFlowCallback;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Builds the control-flow model and answers the view's callbacks. Every call rebuilds the JSON
 * from the nodes and arcs held by ProgramControlFlowDriver.
 */
public class CobolControlFlowConnector extends ProgramControlFlowDriver implements IVisualizationControlFlowCallback {
	
	/** Dialog settings holding the hide-exit-paragraph mode */
	protected IDialogSettings dialogSettings;
	/**
	 * Key into the plugin dialog settings. getBoolean yields false for a key that was never
	 * stored, so hide mode starts off.
	 */
	protected String DIALOGSTORE_HIDEEXITPARAMODE = "ControlFlowDiagramView.hideExitParaMode"; //$NON-NLS-1$
	protected boolean hideMode;

	/**
	 * Constructor 
	 */
	public CobolControlFlowConnector() {
		super();
				
		dialogSettings = CommonAnalysisPlugin.getDefault().getDialogSettings();
		hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
	}
	
	/**
	 * Constructor
	 * @param editor
	 * @param currentAst
	 */
	public CobolControlFlowConnector(IEditorAdapter editor, IAst currentAst) {
		super(editor, currentAst);
		
		dialogSettings = CommonAnalysisPlugin.getDefault().getDialogSettings();
		hideMode = dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
	}

    public void open() {
		
		IAst selectedNode = (IAst) editorAdapter.getSelectedNode();

		//
		// If the selected node is a section or a paragraph
		// use it as the entry point to the flow. This can be overridden 
		// by the user by focusing on a different node.
		//
		if (selectedNode != null){
			// The selection becomes the entry point only when its parent is a paragraph or section
			// header. Otherwise selectedEntryNode keeps its previous value.
			if ((selectedNode.getParent() instanceof Paragraph0) || (selectedNode.getParent() instanceof SectionHeader0)) {
				selectedEntryNode = selectedNode;
			}
		}		
		
		focusState = null;   // 1st and 2nd focus states (used for multiple-source flows)
		focusState2 = null;
		
		//
		// Build the model and open view.  If the calculateGraph is disabled there is no graph to display
		//
		if (calculateGraph()) {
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
		String callbackDriverActionId = "getCallback";
		boolean singleInstance = true;
		// This connector is stored as the callback before the view opens, so actions coming from
		// the view find it.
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
			// Everything up to and including the last dot is kept. For example, "PAYROLL.cbl"
			// gives "PAYROLL.", and the model name becomes "PAYROLL." plus the file name. A title
			// without a dot gives an empty prefix.
			String pgmName = title.substring(0, title.lastIndexOf(".") + 1); //$NON-NLS-1$
			String modelName = pgmName + new Path(modelPathName).lastSegment();
			
			String styleComponendId = "com.ibm.visualization.idz";
			String styleName = "defaultControlFlow";
			ModelStyle style = new ModelStyle(styleComponendId, styleName);

			// Get the custom actions processor
			String actionsProcessorComponentId = "com.ibm.visualization.idz";
			String actionName = "processAction";			
			String actionsGroupComponent = actionsProcessorComponentId;
			String actionsGroupName = "pcf-cobol-base-actions";
			FlowModelInfo modelInfo = new FlowModelInfo(componentId, modelName, actionsGroupComponent, actionsGroupName, actionsProcessorComponentId, actionName);
			
			client.visualize(modelUrl, style, modelInfo, "com.ibm.visualization.workers.views.VisualizationView");
		}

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
		
		// Node styles are reset before any filtering. A positive key focuses on that node, zero
		// clears all focusing, and a negative key only clears the editor selection.
		setNodesStyle(null);
		ICFNodeAdapter node = null;
		if (key > 0){
			node = filterOnKey(key, forwardDepth, backwardDepth);
			if (node != null){
				focusState = new FocusHistory( key, node.getTargetString(), forwardDepth, backwardDepth);
			}else{
				focusState = null;
			}
		}else if (key == 0){
			node = setFilters(false, key);   // clear all other focusings
			focusState = null;  // clear 1st-source history 
			focusState2 = null; //  and 2nd source history as well 
		}else{ // negative key: nothing selected
			node = null;
			editorAdapter.clearSelections(false);
			focusState = null;
			focusState2 = null;
		}
		
		// A negative key skips the model build, so the empty model is returned.
		if (key >= 0){
            if (node != null)
                Tracer.trace(this, 2,
                             "Focusing on: " + node.getTargetString() + " depth=" 
                         	  + ((forwardDepth==Integer.MAX_VALUE) ? "MAX" : forwardDepth+",") + ((backwardDepth==Integer.MAX_VALUE) ? "MAX" : backwardDepth+")"));
		
		    // collect is set by showFlowFromHereToThere. With 2, the from-pass keeps its
		    // unfiltered nodes and arcs and returns the empty model. With 3, the to-pass keeps its
		    // sets and writes the JSON. Any other value is a plain focus and drops the
		    // second-source history.
		    if (collect == 2){
			    focusState2 = focusState; // save 1st source
			    filteredNodes = new ArrayList<ICFNodeAdapter>();
			    for (ICFNodeAdapter n : nodes) {
				    if(!n.getFiltered())
					    filteredNodes.add(n);
			    }
			    filteredArcs = new ArrayList<ICFArcAdapter>();
			    for (ICFArcAdapter a : arcs) {
				    if(!a.getFiltered())
					    filteredArcs.add(a);
			    }
		    }
		    else
            if (collect == 3){
	            filteredToNodes = new ArrayList<ICFNodeAdapter>();
	            for (ICFNodeAdapter n : nodes) {
		            if(!n.getFiltered())
			            filteredToNodes.add(n);
	            }
	            
	            filteredToArcs = new ArrayList<ICFArcAdapter>();
	            for (ICFArcAdapter a : arcs) {
		            if(!a.getFiltered())
			            filteredToArcs.add(a);
	            }
	            
				// Write out the output
			    jsonString = getOutputJSON();
            }
		    else {
			    focusState2 = null;
			    jsonString = getOutputJSON();
		    }
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
		}
		
		return jsonString;
	}
	
	/** determine filtered (unconnected) nodes
	 *  for display as a list below the graph
	 * @param focusNode  key "number"
	 * @return HashMap of K/V pairs
	 */
	public HashMap<Integer, String> getFilteredNodesInfo(int focusNode){
		HashMap<Integer, String> filteredNodesNames = null;
		
		ArrayList<Integer> candidateNodeKeys = new ArrayList<Integer>();
		for (ICFNodeAdapter node : nodes) {
			if (!node.getFiltered())
				candidateNodeKeys.add(node.getKey());
		}

		// don't include focusNode in list of "filtered" entities
		for (ICFArcAdapter arc : filteredArcs) {
			ICFNodeAdapter targetNode = arc.getTarget();
			ICFNodeAdapter sourceNode = arc.getSource();
			int targetNodeKey = targetNode.getKey();
			int sourceNodeKey = sourceNode.getKey();
			
			if (targetNodeKey == focusNode) { // remove all direct parents of focusNode
				// Boxing picks remove(Object). remove(int) would drop an entry by index instead of
				// by key value.
				candidateNodeKeys.remove(new Integer(sourceNodeKey));
			}
		}

		filteredNodesNames = new HashMap<Integer, String>();
		// The map is keyed by node key, so a target reached by several arcs appears only once.
		for (ICFArcAdapter arc : filteredArcs) {
			ICFNodeAdapter targetNode = arc.getTarget();
			String targetString = targetNode.getTargetString();
			int targetNodeKey = targetNode.getKey();

			if (targetNodeKey != focusNode) { // don't include focusNode in
													// list of "filtered"
													// entities
				if (candidateNodeKeys.contains(targetNodeKey)) { // filter-out
																// non-source
																// nodes
					filteredNodesNames.put(targetNodeKey, targetString);
				}
			}
		}
		
		return filteredNodesNames;
	}
	
	/**
	 * Get the JSON file used to represent the visualization. 
	 * @return
	 */
	protected String getOutputJSON() {
		String jsonString = null;

		/**
		 * Write out the data structure as JSON to the output stream
		 *  The JSON is as follows:
		 * <pre>
		 *  { "children": [
		 *           {"id": "1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_15", "data":{"name":"Basic Patient Info", "some other key":"value"}},
		 *           {"id":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_37", "data":{"name":"Lab Test", "some other key":"value"}},
		 *           {"id":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_16", "data":{"name":"Patient", "some other key":"value"}},
		 *           {"id":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_18", "data":{"name":"Medication History", "some other key":"value"}},
		 *           {"id":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_538", "data":{"name":"Medication Test", "some other key":"value"}}
		 *          ], 
		 *   "edges": [
		 *           {"data":{"$target":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_18","$source":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_16","$labeltext":"other label"}},
		 *           {"data":{"$target":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_538","$source":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_18","$labeltext":"other label"}},
		 *           {"data":{"$target":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_37","$source":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_15","$labeltext":"other label"}},
		 *           {"data":{"$target":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_16","$source":"1fb069e9-c13b-4ed6-8548-cb29b3c9a8ea_15","$labeltext":"other label"}},
		 *          ],
		 *   "sessions": [
		 *           {"id":"session11-111", "data":{"name":"session name", "some other key":"value"}},
		 *           {"id":"session22-222", "data":{"name":"session name", "some other key":"value"}},
		 *          ]
		 * }
		 *  </pre>
		 *  
		 *  The source and target attributes of the edges refer to the id attributes of the children
		 */
		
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


			//
			// Output the sessions
			//
			ps.println("], \"sessions\": [");
			writeSessionsJSON(ps);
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
			jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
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
		// Both states are saved first, because calculateGraph may set the focus fields to null.
		FocusHistory fs2 = focusState2;
		
		if (calculateGraph()) {  // may cause "focus" state to be set to null 
			// Write out the output
			jsonString = getOutputJSON();
		}
		
		//restore "focus" state AFTER refresh;
		//  because nodeKeys may have changed after parse
		if (fs != null) {
		    boolean matchFound = false;
		    boolean moreThanOne = false;
		    int key = -1;
		    int key2 = -1;
		    
			// Keys may change after a reparse, so the focus is found again by target string. It is
			// restored only when exactly one node carries the saved name. The loop stops at a
			// second match, since no restore follows then.
			for (ICFNodeAdapter node : nodes) {					
				// grab the target string again
				if((node.getTargetString() != null) && node.getTargetString().equals(fs.nodeName)){
				    if (matchFound){ 
				    	moreThanOne = true;
                        break;
                    }
	                matchFound = true;
					key = node.getKey();
				}
				if (fs2 != null){
				    // key2 takes the first node with the saved source name. If there is none it
				    // stays -1, and the from-pass then clears the selection instead of focusing.
				    if((node.getTargetString() != null) && node.getTargetString().equals(fs2.nodeName) && (key2 == -1)){
					    key2 = node.getKey();
				    }
				}
			}
			
			if (matchFound && !moreThanOne)
				if (fs2 != null)
					jsonString = showFlowFromHereToThere(key2, key);
				else 
				    jsonString = focusOnNode(key, fs.forwardDepth, fs.backwardDepth);
		}
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
		}
		
		return jsonString;
	}
		
	/**
	 * Called externally from the JS to show the flow to a particular node
	 * @param key
	 * @param depth
	 * @return
	 */
	public String showFlowToNode(int key, int depth) {
		// In fan view a forward depth of 1 keeps the immediate successors visible; otherwise no
		// forward levels are shown.
		return focusOnNode(key, fanView ? 1 : 0, depth);
	}
		
	/**
	 * Called externally from the JS to show the flow to a particular node
	 * (default infinite backwardDepth)
	 * @param key
	 * @return
	 */
	public String showFlowToNode(int key) {
		return focusOnNode(key, fanView ? 1 : 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Called externally from the JS to show the flow from a particular node
	 * @param key
	 * @param depth
	 * @return
	 */
	public String showFlowFromNode(int key, int depth) {
		return focusOnNode(key, depth, fanView ? 1 : 0);
	}
	
    /**
     * Called externally from the JS to show the flow from a particular node
     * 	(default infinite forwardDepth)
     * @param key
     * @return
     */
    public String showFlowFromNode(int key) {
        return focusOnNode(key, Integer.MAX_VALUE, fanView ? 1 : 0);
    }

	public String includeExitNodes(boolean includeExitNodes, int focusNode,
			boolean FLOW_FROM) {
		
		String jsonString = null;
		// The strategy flag is set before the refresh so the recomputed graph honours it. The
		// earlier focus is then restored by refreshVisualization.
		pcfComputeStrategy.setIncludeExitNodes(includeExitNodes);
		jsonString = refreshVisualization();
		
		if(jsonString == null) {
			jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
		}
		return jsonString;
	}

	public String showFlowFromHereToThere(int fromKey, int toKey) {
		String toJSON;
		// Order matters. The from-pass, with collect 2, saves its node set and records its focus
		// as focusState2, and its JSON is discarded. The to-pass, with collect 3, produces the
		// result. Resetting collect to 0 keeps later focus calls plain.
		collect = 2;
		showFlowFromNode(fromKey);
		collect = 3;
		toJSON = showFlowToNode(toKey);
		collect = 0;
		return toJSON;
	}
}

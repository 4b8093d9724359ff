/*
 * Connects the PL/I control-flow graph built by the inherited ProgramControlFlowDriver logic to
 * the visualization framework. open() takes an entry label from the editor selection, computes the
 * graph, writes it as a JSON file and hands that file's URL to the "visualizeFlow" worker. Before
 * that it stores this object in the "getCallback" container so that action processors can call
 * back into it. The focus methods mark nodes and arcs as filtered through inherited helpers, then
 * serialize the graph again as JSON with children, edges and sessions arrays. Across calls they
 * share focusState, focusState2, collect and the filtered snapshot lists, which
 * refreshVisualization uses to reapply a focus after a rebuild.
 */
package com.ibm.visualization.idz.connectors;

import com.ibm.systemz.common.analysis.Tracer;
import com.ibm.systemz.common.analysis.core.ICFArcAdapter;
import com.ibm.systemz.common.analysis.core.ICFNodeAdapter;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.pl1.analysis.Pl1AnalysisPlugin;
import com.ibm.systemz.pl1.analysis.ProgramControlFlowDriver;
import com.ibm.systemz.pl1.editor.core.parser.Ast.LabelList;
import com.ibm.systemz.pl1.editor.core.parser.Ast.ProcedureStatement0;
import com.ibm.systemz.pl1.editor.core.parser.Pl1ParseController;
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

import lpg.runtime.IAst;

import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class Pl1ControlFlowConnector extends ProgramControlFlowDriver implements 
IVisualizationControlFlowCallback {

	public Pl1ControlFlowConnector() {
		super();
	}

	public Pl1ControlFlowConnector(IEditorAdapter editorAdapter,
			IAst topAstNode) {
		super(editorAdapter, topAstNode);
	}
	
	public void open() {
	    // A node becomes the entry node only when it sits in a LabelList whose parent is a
	    // ProcedureStatement0, that is a label of a procedure statement; any other selection
	    // leaves selectedEntryNode as it was.
	    IAst selectedNode = (IAst)editorAdapter.getSelectedNode();
	    IAst parent = (selectedNode == null) ? null : selectedNode.getParent();
	    IAst grandparent = (parent == null) ? null : parent.getParent();

	    if (selectedNode != null && parent instanceof LabelList && grandparent instanceof ProcedureStatement0)
	    	selectedEntryNode = selectedNode;
	    
		// Clearing both focus histories means a later refreshVisualization reapplies no stale
		// focus from an earlier view.
		focusState = focusState2 = null;
	    // The JSON file is written before openView because visualizeModel reads its URL from
	    // getJSONFileURL; nothing is shown when calculateGraph returns false.
	    if (this.calculateGraph()) {
	    	writeOutputJSONFile();
	    	
	    	this.openView();
    	}
	}	

	public void openView() {
		try {
			
			visualizeModel();
			
		} catch (IllegalAccessException e) {
			logError(24, "Error trying to visualize the model", e);
		} catch (InstantiationException e) {
			logError(24, "Error trying to visualize the model", e);
		}      
	}

	protected void visualizeModel() throws IllegalAccessException, InstantiationException 
	{
		VisualizationController controller = VisualizationController.getInstance();

		// Keep the current instance of visualization
		String callbackDriverComponentId = "com.ibm.visualization.idz";
		String callbackDriverActionId = "getCallback";
		boolean singleInstance = true;
		// Registration must come before visualizing: ModelActionProcessor looks up the same
		// component and action ids to retrieve this object when an action runs in the view.
		Object worker = controller.locateWorkerForAction(callbackDriverComponentId, callbackDriverActionId, singleInstance);
		if (worker != null)
		{
			if (worker instanceof ICallbackContainer)
			{
				ICallbackContainer callbackContainer = (ICallbackContainer) worker;
				callbackContainer.storeCallback(this);
			}
		}

		// Invoke the model visualization
		String componentId =  "com.ibm.visualization.workers";
		String actionId = "visualizeFlow"; 
		worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);
		if (worker != null)
		{
			if (worker instanceof IVisualizationClientInterface)
			{
				IVisualizationClientInterface client = (IVisualizationClientInterface) worker;

				// Obtain the JSON file URL
				URL modelUrl = getJSONFileURL();
				String modelPathName = modelUrl.getPath();

				String title = editorAdapter.getTitle();

				// The program name keeps its trailing dot: a title "PAYROLL.pli" gives "PAYROLL.",
				// so the model name is "PAYROLL." plus the JSON file's last path segment; a title
				// with no dot gives lastIndexOf -1, hence an empty prefix.
				String pgmName = title.substring(0, title.lastIndexOf(".")+1);

				String modelName = pgmName + (new Path(modelPathName)).lastSegment();

				// Determine the style to use
				String styleComponendId = "com.ibm.visualization.idz";
				String styleName = "defaultControlFlow";
				ModelStyle style = new ModelStyle(styleComponendId, styleName);
				
				//Define the action input parameters
				String actionsProcessorComponentId = "com.ibm.visualization.idz";
				String actionName = "processAction";
				String actionsGroupComponent = actionsProcessorComponentId;

				String actionsGroupName = "pcf-pl1-base-actions";
				
				FlowModelInfo modelInfo = new FlowModelInfo(componentId, 
					modelName, actionsGroupComponent, actionsGroupName, actionsProcessorComponentId, actionName);

				client.visualize(modelUrl, style, modelInfo, "com.ibm.visualization.workers.views.VisualizationView");
			}
		} 
	}

	protected String getOutputJSON() {
    	String jsonString = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

    	try {
    	    // The stream autoflushes and writes UTF-8, and the bytes are decoded with the same
    	    // charset, so non-ASCII target strings survive; the three write helpers fill the
    	    // arrays between the fixed brackets.
    	    PrintStream ps = new PrintStream(baos, true, "UTF-8");

    	    ps.println("{ \"children\": [");
		    writeNodesJSON(ps);
    	    ps.println("], \"edges\": [");
		    writeArcsJSON(ps);
    	    ps.println("], \"sessions\": [");
		    writeSessionsJSON(ps);
    	    ps.println("]}");
    	        
    	    ps.flush();
            baos.flush();
    	        
            jsonString = baos.toString("UTF-8");
            ps.close();
    	}
    	catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}

        // On an encoding or I/O failure the caller still gets a valid, empty graph document
        // instead of null.
        if (jsonString == null) {
        	jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
        }

        return jsonString;
	}
	
	/**
	 * A positive key filters around that node with the given depths and records it in focusState;
	 * zero resets the filters; a negative key clears the editor selections. In the last two cases
	 * both focus histories are dropped. The collect field then decides whether this call only
	 * snapshots the visible graph or also serializes it.
	 */
	public String focusOnNode(int key, int forwardDepth, int backwardDepth) {
    	String jsonString = null;
    	
    	setNodesStyle(null);
    	
    	ICFNodeAdapter node = null;
    	if (key > 0) {		//Specific node selected...
    		node = filterOnKey(key, forwardDepth, backwardDepth);
    		// focusState keeps the node's target string, which refreshVisualization later matches
    		// by name.
    		if (node != null)
    			focusState = new ProgramControlFlowDriver.FocusHistory(this, key, node.getTargetString(), forwardDepth, backwardDepth);
    		else {
    			focusState = null;
    		}
    	}
    	else {
    		if (key == 0) {
    			node = setFilters(false, key);
    		}
    		else {
    			// A negative key neither filters nor serializes, so the method returns the empty
    			// graph document.
    			editorAdapter.clearSelections(false);
    		}
        	focusState = focusState2 = null;
    	}
    	
    	if (key >= 0) {
    	    if (node != null) {	
	    		Tracer.trace(this, 2, 
	    				"Focusing on: " + node.getTargetString() + " depth=" + 
	    				((forwardDepth == Integer.MAX_VALUE) ? "MAX" : forwardDepth + ",") +
	    				((backwardDepth == Integer.MAX_VALUE) ? "MAX" : backwardDepth +")"));
    	    }
    	    
	    	// collect 2 is the "from" pass of showFlowFromHereToThere: its focus moves to
	    	// focusState2, the unfiltered nodes and arcs are copied to filteredNodes and
	    	// filteredArcs, and no JSON is built, so the caller gets the empty document and
	    	// discards it.
	    	if (collect == 2) {
	    		focusState2 = focusState;
	    		
	        	filteredNodes = new ArrayList<ICFNodeAdapter>();
	        	for (ICFNodeAdapter n : nodes) {
	        		if (!n.getFiltered()) {
	        			filteredNodes.add(n);
	        		}
	        	}
	        	filteredArcs = new ArrayList<ICFArcAdapter>();
	        	for (ICFArcAdapter arc : arcs) {
	        		if (!arc.getFiltered()) {
	        			filteredArcs.add(arc);
	        		}
	        	}
	    	}
	    	else {
		    	// collect 3 is the "to" pass: its visible nodes and arcs go to filteredToNodes and
		    	// filteredToArcs, while focusState2 keeps the from node recorded by the previous
		    	// pass.
		    	if (collect == 3) {
		        	filteredToNodes = new ArrayList<ICFNodeAdapter>();
		        	for (ICFNodeAdapter n : nodes) {
		        		if (!n.getFiltered()) {
		        			filteredToNodes.add(n);
		        		}
		        	}
		        	filteredToArcs = new ArrayList<ICFArcAdapter>();
		        	for (ICFArcAdapter arc : arcs) {
		        		if (!arc.getFiltered()) {
		        			filteredToArcs.add(arc);
		        		}
		        	}
		    	}
		    	else {		//Normal "No selection" situation
		    		// An ordinary focus drops any earlier from-to pairing, so refreshVisualization
		    		// then reapplies only this single focus.
		    		focusState2 = null;
		    	}
		    	
		        jsonString = getOutputJSON();
	    	}

    	}

    	if (jsonString == null) {
        	jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
        }
        
        return jsonString;
	}

	/**
	 * Returns key-to-name entries for targets of arcs in filteredArcs, the snapshot left by a from
	 * pass, excluding the focus node, filtered nodes and the focus node's direct predecessors. For
	 * example, with unfiltered arcs A->F and F->B and focusNode F, A is dropped as a predecessor
	 * and only B is returned with its name.
	 */
	public HashMap<Integer,String> getFilteredNodesInfo(int focusNode) {
		ArrayList<Integer> candidateNodeKeys = new ArrayList<Integer>();
		for (ICFNodeAdapter node : nodes) {
			if (!node.getFiltered()) {
				candidateNodeKeys.add(node.getKey());
			}
		}

		// Drop the direct predecessors of the focus node from the candidates
		for (ICFArcAdapter arc : filteredArcs) {
			ICFNodeAdapter n = arc.getTarget();
			ICFNodeAdapter s = arc.getSource();
			
			int nKey = n.getKey();
			int sKey = s.getKey();
			
			if (nKey == focusNode) {	
				// Boxing picks remove(Object), so the key value is removed; a plain int would call
				// remove(int) and drop the element at that index.
				candidateNodeKeys.remove(new Integer(sKey));
			}
		}
		
		HashMap<Integer,String> filteredNodesNames = new HashMap<Integer,String>();
		for (ICFArcAdapter arc : filteredArcs) {
			ICFNodeAdapter n = arc.getTarget();
			String targetString = n.getTargetString();
			
			int key = n.getKey();
			if (key != focusNode && candidateNodeKeys.contains(key)) {
		    	filteredNodesNames.put(key, targetString);
			}
		}
		
		return filteredNodesNames;    		
	}
	
	/**
	 * Rebuilds the graph from the active editor's current AST. It then reapplies any active focus
	 * by node name, since keys can change after a rebuild. If the AST is null, or the active editor
	 * is not a PL/I editor, the previous currentAst is used.
	 */
	@Override
	public String refreshVisualization() {
		String jsonString = null;
		
		IWorkbenchWindow window = Pl1AnalysisPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();       
        IEditorPart editorPart = page.getActiveEditor();

        if (editorPart != null) {
        	IParseController parseCtl = editorPart.getAdapter(IParseController.class);
        	IAst currentAst = parseCtl instanceof Pl1ParseController ? (IAst) ((Pl1ParseController) parseCtl).getAst() : null;
        	if (currentAst != null) {
        		this.currentAst = currentAst;
        	}
        	//Recompute the control flow 
        	FocusHistory fs = focusState;
        	FocusHistory fs2 = focusState2;
            // This unfocused graph is returned as is when no focus was active or the focused node
            // cannot be found again.
            if (calculateGraph()) {
            	jsonString = getOutputJSON();
            }
            if (fs != null) {
            	int key = -1;
            	boolean matchFound = false;
            	boolean multipleMatchesFound = false;
            	int key2 = -1;
            	// A name matching more than one node is ambiguous, so the loop stops and no focus
            	// is reapplied; for the second focus the first matching node wins, and key2 stays
            	// -1 if none matches.
            	for (ICFNodeAdapter node : nodes) {
            		if (node.getTargetString() != null && node.getTargetString().equals(fs.nodeName)) {
            			if (matchFound) {
            				multipleMatchesFound = true;
            				break;
            			}
            			matchFound = true;
            			key = node.getKey();
            		}
            		if (fs2 != null && (node.getTargetString() != null && node.getTargetString().equals(fs2.nodeName))) {
            			if (key2 == -1)	 key2 = node.getKey();
            		}
            	}
            	if (matchFound && !multipleMatchesFound) {
            		if (fs2 != null) {
            			// After a from-to view, focusState holds the "to" node and focusState2 the
            			// "from" node, which is why key2 goes first here.
            			jsonString = showFlowFromHereToThere(key2, key);
            		}
            		else {
            			jsonString = focusOnNode(key, fs.forwardDepth, fs.backwardDepth);
            		}
            	}
            }
        }

    	if (jsonString == null) {
        	jsonString = "{ \"children\": [], \"edges\": [], \"sessions\": []}";
        }
        
        return jsonString;
	}

	@Override
	public String showFlowToNode(int key, int depth) {
		// In fan view the opposite direction is shown one level deep; otherwise its depth is 0.
		return this.focusOnNode(key, (fanView) ? 1 : 0, depth);
	}

	@Override
	public String showFlowToNode(int key) {
		return this.focusOnNode(key, (fanView) ? 1 : 0, Integer.MAX_VALUE);
	}
	
	@Override
	public String showFlowFromNode(int key, int depth) {
		return this.focusOnNode(key, depth, (fanView) ? 1 : 0);
	}

	@Override
	public String showFlowFromNode(int key) {
		return this.focusOnNode(key, Integer.MAX_VALUE, (fanView) ? 1 : 0);
	}
	
	@Override
	public String includeExitNodes(boolean includeExitNodes, int focusNode, boolean FLOW_FROM) {
		return null;
	}

	@Override
	public String showFlowFromHereToThere(int fromKey, int toKey) {
		// The passes must run in this order: the from pass snapshots the forward flow and records
		// its node, then the to pass filters toward toKey and produces the returned JSON.
		// Resetting collect to 0 makes later focus calls serialize normally and clear focusState2.
		collect = 2;
		showFlowFromNode(fromKey);
		collect = 3;
		String toJSON = showFlowToNode(toKey);
		collect = 0;
		
		return toJSON;
	}
}

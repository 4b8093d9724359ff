/*
 * Stand-in for the vendor's control-flow drivers, the part COBOL and PL/I share: filtering by depth
 * from a focus node, and the callbacks that refocus the graph and rewrite the model file.
 */
package com.ibm.systemz.common.analysis.core;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.SourceNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import lpg.runtime.IAst;

public abstract class ControlFlowDriver extends FlowDriver implements IPCFCallback2 {

	/** 2 while the "from" pass of from-here-to-here runs, 3 while its "to" pass runs, else 0. */
	protected int collect = 0;
	protected boolean fanView = false;
	protected IAst selectedEntryNode;
	protected ArrayList<ICFNodeAdapter> filteredNodes = new ArrayList<ICFNodeAdapter>();
	protected ArrayList<ICFArcAdapter> filteredArcs = new ArrayList<ICFArcAdapter>();
	protected ArrayList<ICFNodeAdapter> filteredToNodes = new ArrayList<ICFNodeAdapter>();
	protected ArrayList<ICFArcAdapter> filteredToArcs = new ArrayList<ICFArcAdapter>();

	public ControlFlowDriver() {
	}

	public ControlFlowDriver(IEditorAdapter editorAdapter, IAst currentAst) {
		super(editorAdapter, currentAst);
	}

	/** Computes nodes and arcs from currentAst; false when there is nothing to show. */
	protected abstract boolean calculateGraph();

	public abstract String focusOnNode(int key, int forwardDepth, int backwardDepth);

	public void setNodesStyle(String style) {
		for (ICFNodeAdapter node : nodes) {
			((FlowNode) node).setStyle(style);
		}
	}

	/** Shows the nodes within forwardDepth arcs after and backwardDepth arcs before the node with the key. */
	public ICFNodeAdapter filterOnKey(int key, int forwardDepth, int backwardDepth) {
		FlowNode focus = getNode(key);
		if (focus != null) {
			HashSet<ICFNodeAdapter> shown = new HashSet<ICFNodeAdapter>();
			shown.add(focus);
			reach(focus, forwardDepth, true, shown);
			reach(focus, backwardDepth, false, shown);
			for (ICFNodeAdapter node : nodes) {
				((FlowNode) node).setFiltered(!shown.contains(node));
			}
			for (ICFArcAdapter arc : arcs) {
				((FlowArc) arc).setFiltered(!shown.contains(arc.getSource()) || !shown.contains(arc.getTarget()));
			}
			focus.setStyle("focus");
			keepShown();
		}
		return focus;
	}

	private void reach(ICFNodeAdapter from, int depth, boolean forward, HashSet<ICFNodeAdapter> shown) {
		List<ICFNodeAdapter> level = Arrays.asList(from);
		for (int d = 0; d < depth && !level.isEmpty(); d++) {
			List<ICFNodeAdapter> next = new ArrayList<ICFNodeAdapter>();
			for (ICFArcAdapter arc : arcs) {
				ICFNodeAdapter near = forward ? arc.getSource() : arc.getTarget();
				ICFNodeAdapter far = forward ? arc.getTarget() : arc.getSource();
				if (level.contains(near) && shown.add(far)) {
					next.add(far);
				}
			}
			level = next;
		}
	}

	/** Sets every node and arc filtered or not, and returns the node with the key. */
	public ICFNodeAdapter setFilters(boolean filtered, int key) {
		for (ICFNodeAdapter node : nodes) {
			((FlowNode) node).setFiltered(filtered);
		}
		for (ICFArcAdapter arc : arcs) {
			((FlowArc) arc).setFiltered(filtered);
		}
		keepShown();
		return getNode(key);
	}

	/** Keeps what is shown as the filtered lists, except in the "to" pass, which is matched against them. */
	private void keepShown() {
		if (collect != 3) {
			filteredNodes = new ArrayList<ICFNodeAdapter>();
			for (ICFNodeAdapter node : nodes) {
				if (!node.getFiltered()) {
					filteredNodes.add(node);
				}
			}
			filteredArcs = new ArrayList<ICFArcAdapter>();
			for (ICFArcAdapter arc : arcs) {
				if (!arc.getFiltered()) {
					filteredArcs.add(arc);
				}
			}
		}
	}

	/** In the "to" pass only what both passes show is written: the flow from one node to the other. */
	@Override
	protected boolean isShown(ICFNodeAdapter node) {
		return super.isShown(node) && (collect != 3 || filteredNodes.contains(node));
	}

	@Override
	protected boolean isShown(ICFArcAdapter arc) {
		return super.isShown(arc) && (collect != 3 || filteredArcs.contains(arc));
	}

	public void selectAndReveal(int key) {
		FlowNode node = getNode(key);
		if (node != null) {
			editorAdapter.selectLines(Arrays.asList(node.getLine()));
		}
	}

	public void showFlowFrom(int key) {
		focusOnNode(key, Integer.MAX_VALUE, fanView ? 1 : 0);
		writeOutputJSONFile();
	}

	public void showFlowTo(int key) {
		focusOnNode(key, fanView ? 1 : 0, Integer.MAX_VALUE);
		writeOutputJSONFile();
	}

	public void refresh() {
		currentAst = editorAdapter.getCurrentAst();
		if (calculateGraph()) {
			writeOutputJSONFile();
		}
	}

	public void doIncludeExitNodes(boolean includeExitNodes, int focusNode, boolean flowFrom) {
		refresh();
	}

	public String getFromNodeName(int key) {
		FlowNode node = getNode(key);
		return node == null ? "" : node.getTargetString();
	}

	public void showFlowFromHereToHere(int fromKey, int toKey) {
		collect = 2;
		focusOnNode(fromKey, Integer.MAX_VALUE, 0);
		collect = 3;
		focusOnNode(toKey, 0, Integer.MAX_VALUE);
		writeOutputJSONFile();
		collect = 0;
	}

	/**
	 * Computes the graph from currentAst: a node for each top-level block that typeOf gives a type
	 * for, and an arc for each statement of a node that names another node after one of the verbs.
	 */
	protected boolean calculateGraph(Function<Object, String> typeOf, String... verbs) {
		if (currentAst == null) {
			return false;
		}
		nodes.clear();
		arcs.clear();
		HashMap<String, FlowNode> nodesByName = new HashMap<String, FlowNode>();
		for (Object child : currentAst.getChildren()) {
			String type = typeOf.apply(child);
			if (type != null) {
				SourceNode block = (SourceNode) child;
				FlowNode node = new FlowNode(nodes.size() + 1, block.getName(), type, block.getLine(), block);
				nodes.add(node);
				nodesByName.put(block.getName().toUpperCase(), node);
			}
		}
		for (ICFNodeAdapter source : nodes) {
			List<String> words = ((SourceNode) ((FlowNode) source).getAst()).sentenceWords();
			for (String verb : verbs) {
				List<String> verbWords = Arrays.asList(verb.split(" "));
				for (int i = 0; i + verbWords.size() < words.size(); i++) {
					FlowNode target = nodesByName.get(words.get(i + verbWords.size()));
					if (words.subList(i, i + verbWords.size()).equals(verbWords) && target != null) {
						arcs.add(new FlowArc(arcs.size() + 1, source, target, verb));
					}
				}
			}
		}
		setFilters(false, 0);
		return !nodes.isEmpty();
	}
}

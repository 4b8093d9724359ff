/*
 * Stand-in for the vendor's COBOL data-flow analysis: from the selected data item, the nodes are
 * the items linked to it, step by step, by "MOVE a TO b" and "ADD a TO b" statements, and the
 * arcs are those statements, with their line numbers as statement ids.
 */
package com.ibm.systemz.cobol.analysis.dataflow;

import com.ibm.systemz.cobol.analysis.core.dataflow.DataFlowWalk;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolWord;
import com.ibm.systemz.cobol.editor.core.parser.Ast.Paragraph0;
import com.ibm.systemz.cobol.editor.core.parser.Ast.SectionHeader0;
import com.ibm.systemz.common.analysis.core.FlowArc;
import com.ibm.systemz.common.analysis.core.FlowDriver;
import com.ibm.systemz.common.analysis.core.FlowNode;
import com.ibm.systemz.common.analysis.core.ICFArcAdapter;
import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.systemz.common.editor.parse.SourceNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import lpg.runtime.IAst;

public abstract class DataFlowDriver extends FlowDriver implements IDataFlowCallback {

	protected DataFlowWalk dataFlowWalk = new DataFlowWalk(new HashMap<Integer, IAst>());
	protected FocusHistory focusState;

	protected boolean calculateGraph(IAst selectedNode) {
		if (!(selectedNode instanceof CobolWord)) {
			return false;
		}
		IAst root = selectedNode;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		List<SourceNode> words = new ArrayList<SourceNode>();
		((SourceNode) root).collectLeaves(words);
		nodes = new ArrayList<>();
		arcs = new ArrayList<>();
		HashMap<String, FlowNode> items = new HashMap<String, FlowNode>();
		HashMap<String, FlowArc> links = new HashMap<String, FlowArc>();
		HashMap<Integer, IAst> astNodes = new HashMap<Integer, IAst>();
		item(selectedNode.toString(), words, items, astNodes);
		boolean added = true;
		while (added) {
			added = false;
			for (Object block : root.getChildren()) {
				if (block instanceof Paragraph0 || block instanceof SectionHeader0) {
					for (Object sentence : ((IAst) block).getChildren()) {
						added |= link((SourceNode) sentence, words, items, links, astNodes);
					}
				}
			}
		}
		dataFlowWalk = new DataFlowWalk(astNodes);
		return !arcs.isEmpty();
	}

	/** Adds the arcs of a MOVE or ADD statement that touches an item of the graph; true when an item was added. */
	private boolean link(SourceNode sentence, List<SourceNode> words, HashMap<String, FlowNode> items, HashMap<String, FlowArc> links,
			HashMap<Integer, IAst> astNodes) {
		List<String> text = new ArrayList<String>();
		for (Object word : sentence.getChildren()) {
			text.add(word.toString().toUpperCase());
		}
		int to = text.indexOf("TO");
		if (text.isEmpty() || !(text.get(0).equals("MOVE") || text.get(0).equals("ADD")) || to < 0) {
			return false;
		}
		boolean added = false;
		for (String from : text.subList(1, to)) {
			for (String into : text.subList(to + 1, text.size())) {
				if (Character.isLetter(from.charAt(0)) && (items.containsKey(from) || items.containsKey(into))) {
					added |= !items.containsKey(from) || !items.containsKey(into);
					FlowNode source = item(from, words, items, astNodes);
					FlowNode target = item(into, words, items, astNodes);
					FlowArc arc = links.get(from + " " + into);
					if (arc == null) {
						arc = new FlowArc(arcs.size() + 1, source, target, text.get(0));
						links.put(from + " " + into, arc);
						arcs.add(arc);
					}
					if (!arc.getLines().contains(sentence.getLine())) {
						arc.getLines().add(sentence.getLine());
					}
				}
			}
		}
		return added;
	}

	/** The node of the named item, made on first use from the item's first word in the program. */
	private FlowNode item(String name, List<SourceNode> words, HashMap<String, FlowNode> items, HashMap<Integer, IAst> astNodes) {
		FlowNode node = items.get(name.toUpperCase());
		if (node == null) {
			for (SourceNode word : words) {
				if (word.getName().equalsIgnoreCase(name)) {
					node = new FlowNode(nodes.size() + 1, word.getName(), "dataitem", word.getLine(), word);
					break;
				}
			}
			nodes.add(node);
			items.put(name.toUpperCase(), node);
			astNodes.put(node.getKey(), node.getAst());
		}
		return node;
	}

	public void selectAndReveal(String statementIds) {
		List<Integer> lines = new ArrayList<Integer>();
		for (String id : statementIds.replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (!id.isEmpty()) {
				lines.add(Integer.parseInt(id));
			}
		}
		editorAdapter.selectLines(lines);
	}

	/** Selects the statements of every arc of the node. */
	public void selectAndReveal(int key) {
		TreeSet<Integer> lines = new TreeSet<Integer>();
		for (ICFArcAdapter arc : arcs) {
			if (arc.getSource().getKey() == key || arc.getTarget().getKey() == key) {
				lines.addAll(((FlowArc) arc).getLines());
			}
		}
		editorAdapter.selectLines(new ArrayList<Integer>(lines));
	}

	public void showFlowFor(int key) {
		if (calculateGraph(dataFlowWalk.getASTNode(key))) {
			writeOutputJSONFile();
		}
	}

	public void refresh() {
		if (calculateGraph((IAst) editorAdapter.getSelectedNode())) {
			writeOutputJSONFile();
		}
	}

	/** The focus that a refresh restores. */
	public class FocusHistory {
		public int key;
		public String nodeName;
		public int forwardDepth;
		public int backwardDepth;
	}
}

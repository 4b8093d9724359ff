/*
 * Stand-in for the vendor's COBOL control-flow analysis: nodes are the paragraphs and sections of
 * the PROCEDURE DIVISION, arcs their PERFORM and GO TO statements. A paragraph whose only word is
 * EXIT is an exit node, left out while the strategy excludes exit nodes.
 */
package com.ibm.systemz.cobol.analysis.controlflow;

import com.ibm.systemz.cobol.editor.core.parser.Ast.Paragraph0;
import com.ibm.systemz.cobol.editor.core.parser.Ast.SectionHeader0;
import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;
import com.ibm.systemz.common.analysis.core.ControlFlowDriver;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.SourceNode;

import java.util.Arrays;

import lpg.runtime.IAst;

public abstract class ProgramControlFlowDriver extends ControlFlowDriver {

	protected PCFComputeStrategy pcfComputeStrategy = new PCFComputeStrategy();
	protected FocusHistory focusState;
	protected FocusHistory focusState2;

	public ProgramControlFlowDriver() {
	}

	public ProgramControlFlowDriver(IEditorAdapter editorAdapter, IAst currentAst) {
		super(editorAdapter, currentAst);
	}

	@Override
	protected boolean calculateGraph() {
		return calculateGraph(child -> {
			if (!(child instanceof Paragraph0 || child instanceof SectionHeader0)) {
				return null;
			}
			boolean exit = ((SourceNode) child).sentenceWords().equals(Arrays.asList("EXIT"));
			return exit ? (pcfComputeStrategy.isIncludeExitNodes() ? "exit" : null) : child instanceof SectionHeader0 ? "section" : "paragraph";
		}, "PERFORM", "GO TO");
	}

	@Override
	public void doIncludeExitNodes(boolean includeExitNodes, int focusNode, boolean flowFrom) {
		pcfComputeStrategy.setIncludeExitNodes(includeExitNodes);
		refresh();
	}

	/** The focus that a refresh restores. */
	public class FocusHistory {
		public int key;
		public String nodeName;
		public int forwardDepth;
		public int backwardDepth;

		public FocusHistory(int key, String nodeName, int forwardDepth, int backwardDepth) {
			this.key = key;
			this.nodeName = nodeName;
			this.forwardDepth = forwardDepth;
			this.backwardDepth = backwardDepth;
		}
	}

	/** Whether exit paragraphs are nodes; it starts from the hide mode stored in the dialog settings. */
	public static class PCFComputeStrategy {
		protected boolean includeExitNodes = !CommonAnalysisPlugin.getDefault().getDialogSettings()
				.getBoolean("ControlFlowDiagramView.hideExitParaMode");

		public boolean isIncludeExitNodes() {
			return includeExitNodes;
		}

		public void setIncludeExitNodes(boolean includeExitNodes) {
			this.includeExitNodes = includeExitNodes;
		}
	}
}

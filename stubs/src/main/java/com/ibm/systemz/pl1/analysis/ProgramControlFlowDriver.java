/*
 * Stand-in for the vendor's PL/I control-flow analysis: nodes are the "label: PROC" procedures,
 * arcs their CALL statements.
 */
package com.ibm.systemz.pl1.analysis;

import com.ibm.systemz.common.analysis.core.ControlFlowDriver;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.pl1.editor.core.parser.Ast.ProcedureStatement0;

import lpg.runtime.IAst;

public abstract class ProgramControlFlowDriver extends ControlFlowDriver {

	protected FocusHistory focusState;
	protected FocusHistory focusState2;

	public ProgramControlFlowDriver() {
	}

	public ProgramControlFlowDriver(IEditorAdapter editorAdapter, IAst currentAst) {
		super(editorAdapter, currentAst);
	}

	@Override
	protected boolean calculateGraph() {
		return calculateGraph(child -> child instanceof ProcedureStatement0 ? "procedure" : null, "CALL");
	}

	/** The focus that a refresh restores. */
	public static class FocusHistory {
		public ProgramControlFlowDriver driver;
		public int key;
		public String nodeName;
		public int forwardDepth;
		public int backwardDepth;

		public FocusHistory(ProgramControlFlowDriver driver, int key, String nodeName, int forwardDepth, int backwardDepth) {
			this.driver = driver;
			this.key = key;
			this.nodeName = nodeName;
			this.forwardDepth = forwardDepth;
			this.backwardDepth = backwardDepth;
		}
	}
}

/* Stand-in for the vendor's PL/I AST: the node classes the line scan of Pl1ParseController makes. */
package com.ibm.systemz.pl1.editor.core.parser;

import com.ibm.systemz.common.editor.parse.SourceNode;

public class Ast {

	/** A "label: PROC;" statement: its label list, then the statements up to the next procedure. */
	public static class ProcedureStatement0 extends SourceNode {
		public ProcedureStatement0(String name, int line, int start, int end) {
			super(name, line, start, end);
		}
	}

	/** The labels of a procedure statement. */
	public static class LabelList extends SourceNode {
		public LabelList(String name, int line, int start, int end) {
			super(name, line, start, end);
		}
	}
}

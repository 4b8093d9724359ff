/* Stand-in for the vendor's COBOL AST: the node classes the line scan of CobolParseController makes. */
package com.ibm.systemz.cobol.editor.core.parser;

import com.ibm.systemz.common.editor.parse.SourceNode;

public class Ast {

	/** A word of the program that starts with a letter. */
	public static class CobolWord extends SourceNode {
		public CobolWord(String name, int line, int start, int end) {
			super(name, line, start, end);
		}
	}

	/** A paragraph of the PROCEDURE DIVISION: its name word, then its sentences. */
	public static class Paragraph0 extends SourceNode {
		public Paragraph0(String name, int line, int start, int end) {
			super(name, line, start, end);
		}
	}

	/** A section header of the PROCEDURE DIVISION: its name word, then its sentences. */
	public static class SectionHeader0 extends SourceNode {
		public SectionHeader0(String name, int line, int start, int end) {
			super(name, line, start, end);
		}
	}
}

/*
 * Stand-in for the vendor's PL/I parser: a line scan. A line "label: PROC" or "label: PROCEDURE"
 * opens a procedure; every other line is a statement of the procedure above it. Lines that start
 * with a comment are left out.
 */
package com.ibm.systemz.pl1.editor.core.parser;

import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.SourceNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pl1ParseController implements IParseController {

	private static final Pattern PROCEDURE = Pattern.compile("\\s*([A-Za-z#@$][\\w#@$]*)\\s*:\\s*PROC(EDURE)?\\b.*", Pattern.CASE_INSENSITIVE);

	protected String text;

	public Pl1ParseController(String text) {
		this.text = text;
	}

	public Object getAst() {
		SourceNode root = new SourceNode("PROGRAM", 0, 0, text.length());
		SourceNode block = root;
		int offset = 0;
		int lineNumber = 0;
		for (String line : text.split("\n", -1)) {
			lineNumber++;
			String code = line.trim();
			if (!code.isEmpty() && !code.startsWith("/*")) {
				Matcher procedure = PROCEDURE.matcher(line);
				int statementStart = 0;
				if (procedure.matches()) {
					block = root.add(new Ast.ProcedureStatement0(procedure.group(1), lineNumber, offset, offset + line.length()));
					block.add(new Ast.LabelList(procedure.group(1), lineNumber, offset + procedure.start(1), offset + procedure.end(1)))
							.addWords(procedure.group(1), lineNumber, offset + procedure.start(1), SourceNode::new);
					statementStart = procedure.end(1);
				}
				block.add(new SourceNode(code, lineNumber, offset, offset + line.length()))
						.addWords(line.substring(statementStart), lineNumber, offset + statementStart, SourceNode::new);
			}
			offset += line.length() + 1;
		}
		return root;
	}
}

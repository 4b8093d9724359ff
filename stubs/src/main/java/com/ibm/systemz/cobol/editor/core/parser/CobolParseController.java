/*
 * Stand-in for the vendor's COBOL parser: a line scan. In the PROCEDURE DIVISION a line that starts
 * before area B (column 12) and holds "name." or "name SECTION." opens a paragraph or section;
 * every other line is a sentence of the block above it. Lines whose text starts with * are comments.
 */
package com.ibm.systemz.cobol.editor.core.parser;

import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.SourceNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CobolParseController implements IParseController {

	private static final Pattern HEADER = Pattern.compile("([A-Za-z0-9][A-Za-z0-9-]*)(\\s+SECTION)?\\s*\\.", Pattern.CASE_INSENSITIVE);

	protected String text;

	public CobolParseController(String text) {
		this.text = text;
	}

	public Object getAst() {
		SourceNode root = new SourceNode("PROGRAM", 0, 0, text.length());
		SourceNode block = root;
		boolean procedureDivision = false;
		int offset = 0;
		int lineNumber = 0;
		for (String line : text.split("\n", -1)) {
			lineNumber++;
			String code = line.trim();
			if (!code.isEmpty() && !code.startsWith("*")) {
				int indent = line.indexOf(code);
				Matcher header = HEADER.matcher(code);
				SourceNode node;
				if (procedureDivision && indent < 11 && header.matches()) {
					node = root.add(header.group(2) == null ? new Ast.Paragraph0(header.group(1), lineNumber, offset + indent, offset + line.length())
							: new Ast.SectionHeader0(header.group(1), lineNumber, offset + indent, offset + line.length()));
					block = node;
				} else {
					node = block.add(new SourceNode(code, lineNumber, offset + indent, offset + line.length()));
				}
				node.addWords(line, lineNumber, offset, Ast.CobolWord::new);
				procedureDivision |= code.toUpperCase().startsWith("PROCEDURE DIVISION");
			}
			offset += line.length() + 1;
		}
		return root;
	}
}

/*
 * Stand-in for the vendor's AST nodes: a node of the plain line scan that the stand-in parse
 * controllers make, with its text, 1-based line and character offsets.
 */
package com.ibm.systemz.common.editor.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;
import lpg.runtime.Token;

public class SourceNode implements IAst {

	/** Makes the node of one word of a line. */
	public interface NodeFactory {
		SourceNode create(String name, int line, int start, int end);
	}

	private static final Pattern WORD = Pattern.compile("[A-Za-z0-9#@$][A-Za-z0-9_#@$-]*");

	protected String name;
	protected int line;
	protected int start;
	protected int end;
	protected IAst parent;
	protected ArrayList<IAst> children = new ArrayList<IAst>();

	public SourceNode(String name, int line, int start, int end) {
		this.name = name;
		this.line = line;
		this.start = start;
		this.end = end;
	}

	public <T extends SourceNode> T add(T child) {
		child.parent = this;
		children.add(child);
		return child;
	}

	/** Adds a node for each word of the line: made by the factory when the word starts with a letter. */
	public void addWords(String text, int lineNumber, int lineOffset, NodeFactory factory) {
		Matcher matcher = WORD.matcher(text);
		while (matcher.find()) {
			String word = matcher.group();
			int wordStart = lineOffset + matcher.start();
			int wordEnd = lineOffset + matcher.end();
			add(Character.isLetter(word.charAt(0)) ? factory.create(word, lineNumber, wordStart, wordEnd)
					: new SourceNode(word, lineNumber, wordStart, wordEnd));
		}
	}

	/** The words, upper case, of the children that hold words: the statements of a block. */
	public List<String> sentenceWords() {
		List<String> words = new ArrayList<String>();
		for (IAst sentence : children) {
			for (Object word : sentence.getChildren()) {
				words.add(word.toString().toUpperCase());
			}
		}
		return words;
	}

	/** All nodes without children, in text order. */
	public void collectLeaves(List<SourceNode> leaves) {
		if (children.isEmpty()) {
			leaves.add(this);
		}
		for (IAst child : children) {
			((SourceNode) child).collectLeaves(leaves);
		}
	}

	public String getName() {
		return name;
	}

	public int getLine() {
		return line;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return name;
	}

	public IAst getNextAst() {
		return null;
	}

	public IAst getParent() {
		return parent;
	}

	public IToken getLeftIToken() {
		return new Token(start, end, 0);
	}

	public IToken getRightIToken() {
		return new Token(start, end, 0);
	}

	public IToken[] getPrecedingAdjuncts() {
		return new IToken[0];
	}

	public IToken[] getFollowingAdjuncts() {
		return new IToken[0];
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getChildren() {
		return children;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		return children;
	}

	public void accept(IAstVisitor visitor) {
		if (visitor.preVisit(this)) {
			for (IAst child : children) {
				child.accept(visitor);
			}
		}
		visitor.postVisit(this);
	}
}

/* Stand-in for the vendor's editor adapter, implemented by the stand-in editor. */
package com.ibm.systemz.common.editor;

import java.util.List;

import lpg.runtime.IAst;

public interface IEditorAdapter {

	/** The AST node at the caret. */
	Object getSelectedNode();

	/** The root of the AST of the editor's current text. */
	IAst getCurrentAst();

	String getTitle();

	void clearSelections(boolean reveal);

	/** Selects the given 1-based lines and reveals the first. */
	void selectLines(List<Integer> lines);
}

/*
 * Stand-in for the vendor's COBOL and PL/I editor: shows the program file read-only, reports the
 * word at the caret as the selected AST node, selects whole lines for the diagrams (and prints
 * which), and adapts to the parse controller of its language (PL/I for .pli and .pl1 files).
 */
package com.ibm.ftt.lpex.systemz.editor;

import com.ibm.systemz.cobol.editor.core.parser.CobolParseController;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.SourceNode;
import com.ibm.systemz.pl1.editor.core.parser.Pl1ParseController;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class SystemzEditor extends EditorPart implements IEditorAdapter {

	protected String text = "";
	protected StyledText styledText;
	protected volatile int caretOffset;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		try {
			text = new String(Files.readAllBytes(((IPathEditorInput) input).getPath().toFile().toPath())).replace("\r\n", "\n");
		} catch (IOException e) {
			throw new PartInitException("Unable to read " + input.getName(), e);
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		styledText = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		styledText.setEditable(false);
		styledText.setFont(new Font(parent.getDisplay(), "Monospace", 10, SWT.NORMAL));
		styledText.setText(text);
		styledText.addCaretListener(event -> caretOffset = event.caretOffset);
	}

	/** Puts the caret at the start of the 1-based line. */
	public void setCaretLine(int line) {
		styledText.setCaretOffset(styledText.getOffsetAtLine(Math.max(0, Math.min(line, styledText.getLineCount()) - 1)));
		caretOffset = styledText.getCaretOffset();
	}

	public IParseController getParseController() {
		String name = getEditorInput().getName().toLowerCase();
		return name.endsWith(".pli") || name.endsWith(".pl1") ? new Pl1ParseController(text) : new CobolParseController(text);
	}

	public IAst getCurrentAst() {
		return (IAst) getParseController().getAst();
	}

	/** The word that the caret is in or after on its line, else the line's first word; words start with a letter. */
	public Object getSelectedNode() {
		int line = text.substring(0, Math.min(caretOffset, text.length())).split("\n", -1).length;
		List<SourceNode> words = new ArrayList<SourceNode>();
		((SourceNode) getCurrentAst()).collectLeaves(words);
		SourceNode selected = null;
		for (SourceNode word : words) {
			if (word.getLine() == line && Character.isLetter(word.getName().charAt(0)) && (selected == null || word.getStart() <= caretOffset)) {
				selected = word;
			}
		}
		return selected;
	}

	public void clearSelections(boolean reveal) {
		selectLines(new ArrayList<Integer>());
	}

	public void selectLines(List<Integer> lines) {
		System.out.println("Editor selection: lines " + lines);
		Display.getDefault().asyncExec(() -> {
			int[] ranges = new int[lines.size() * 2];
			for (int i = 0; i < lines.size(); i++) {
				ranges[2 * i] = styledText.getOffsetAtLine(lines.get(i) - 1);
				ranges[2 * i + 1] = styledText.getLine(lines.get(i) - 1).length();
			}
			styledText.setSelectionRanges(ranges);
			if (!lines.isEmpty()) {
				styledText.setTopIndex(Math.max(0, lines.get(0) - 3));
			}
		});
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IParseController.class) {
			return adapter.cast(getParseController());
		}
		if (adapter == IEditorAdapter.class) {
			return adapter.cast(this);
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void setFocus() {
		styledText.setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}

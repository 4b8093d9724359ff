/*
 * Stand-in for the vendor's analysis drivers, the part they share: the graph of one program, its
 * JSON model file under the temp folder, and Show In, which opens the diagram for the active
 * editor through the subclass's open().
 */
package com.ibm.systemz.common.analysis.core;

import com.ibm.systemz.common.editor.IEditorAdapter;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import lpg.runtime.IAst;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ShowInContext;

public abstract class FlowDriver implements IShowInTarget {

	protected IEditorAdapter editorAdapter;
	protected IAst currentAst;
	protected ArrayList<ICFNodeAdapter> nodes = new ArrayList<ICFNodeAdapter>();
	protected ArrayList<ICFArcAdapter> arcs = new ArrayList<ICFArcAdapter>();
	protected File jsonFile;

	public FlowDriver() {
	}

	public FlowDriver(IEditorAdapter editorAdapter, IAst currentAst) {
		initialize(editorAdapter, currentAst);
	}

	public void initialize(IEditorAdapter editorAdapter, IAst currentAst) {
		this.editorAdapter = editorAdapter;
		this.currentAst = currentAst;
	}

	/** Computes the graph for the editor and opens the diagram. */
	public abstract void open();

	public boolean show(ShowInContext context) {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		IEditorAdapter adapter = editor == null ? null : editor.getAdapter(IEditorAdapter.class);
		if (adapter == null) {
			return false;
		}
		initialize(adapter, adapter.getCurrentAst());
		jsonFile = null;
		open();
		return true;
	}

	protected FlowNode getNode(int key) {
		return key > 0 && key <= nodes.size() ? (FlowNode) nodes.get(key - 1) : null;
	}

	protected boolean isShown(ICFNodeAdapter node) {
		return !node.getFiltered();
	}

	protected boolean isShown(ICFArcAdapter arc) {
		return !arc.getFiltered();
	}

	public void writeNodesJSON(PrintStream ps) {
		String separator = "";
		for (ICFNodeAdapter node : nodes) {
			if (isShown(node)) {
				ps.print(separator + ((FlowNode) node).toJSON());
				separator = ",\n";
			}
		}
		ps.println();
	}

	public void writeArcsJSON(PrintStream ps) {
		String separator = "";
		for (ICFArcAdapter arc : arcs) {
			if (isShown(arc)) {
				ps.print(separator + ((FlowArc) arc).toJSON());
				separator = ",\n";
			}
		}
		ps.println();
	}

	/** The programs analysed here have no sessions. */
	public void writeSessionsJSON(PrintStream ps) {
	}

	/** The model JSON of the shown graph, as the connector builds it. */
	protected abstract String getOutputJSON();

	/**
	 * Writes the model JSON to the model file, whole at once for its readers; the first write
	 * after Show In makes a new file.
	 */
	public void writeOutputJSONFile() {
		try {
			File folder = new File(System.getProperty("java.io.tmpdir"), "visualization/" + getClass().getSimpleName());
			if (jsonFile == null) {
				folder.mkdirs();
				jsonFile = File.createTempFile("model", ".json", folder);
			}
			File written = File.createTempFile("model", ".part", folder.getParentFile());
			Files.write(written.toPath(), getOutputJSON().getBytes(StandardCharsets.UTF_8));
			Files.move(written.toPath(), jsonFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			logError(1, "Unable to write the model file", e);
		}
	}

	public URL getJSONFileURL() {
		try {
			return jsonFile.toURI().toURL();
		} catch (MalformedURLException e) {
			logError(2, "Bad model file name", e);
			return null;
		}
	}

	protected void logError(int errorCode, String errorMessage, Throwable e) {
		System.err.println("Error " + errorCode + ": " + errorMessage);
		if (e != null) {
			e.printStackTrace();
		}
	}
}

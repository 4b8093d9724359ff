/* The editor input of a program file on disk. */
package com.ibm.visualization.launcher;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * An editor input identified by its path alone; equals and hashCode both use the path, so two
 * inputs for the same file compare equal.
 */
public class ProgramInput implements IPathEditorInput {

	private final IPath path;

	public ProgramInput(IPath path) {
		this.path = path;
	}

	public IPath getPath() {
		return path;
	}

	public boolean exists() {
		// Checked against the disk on each call, so this turns false once the file is removed.
		return path.toFile().exists();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return path.lastSegment();
	}

	public IPersistableElement getPersistable() {
		// With no persistable element the workbench cannot save this input, so the editor is not
		// restored on restart.
		return null;
	}

	public String getToolTipText() {
		return path.toOSString();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ProgramInput && ((ProgramInput) other).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}

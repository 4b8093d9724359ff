/*
 * Serializable holder for a list of ModelStyleInfo entries, null until set; the protected field
 * lets subclasses reach the list directly.
 */
package com.ibm.visualization.idz.workers;

import com.ibm.visualization.workers.ModelStyleInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelStylesContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	protected ArrayList<ModelStyleInfo> styles = null;
	
	public ArrayList<ModelStyleInfo> getStyles() {
		return styles;
	}

	public void setStyles(ArrayList<ModelStyleInfo> styles) {
		this.styles = styles;
	}
	
}

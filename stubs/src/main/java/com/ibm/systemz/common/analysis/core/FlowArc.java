/* Stand-in for the vendor's flow arc: a PERFORM, GO TO, CALL, MOVE or ADD between two nodes, with its statement lines. */
package com.ibm.systemz.common.analysis.core;

import java.util.ArrayList;

public class FlowArc implements ICFArcAdapter {

	protected int key;
	protected ICFNodeAdapter source;
	protected ICFNodeAdapter target;
	protected String label;
	protected ArrayList<Integer> lines = new ArrayList<Integer>();
	protected boolean filtered;

	public FlowArc(int key, ICFNodeAdapter source, ICFNodeAdapter target, String label) {
		this.key = key;
		this.source = source;
		this.target = target;
		this.label = label;
	}

	public boolean getFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public ICFNodeAdapter getSource() {
		return source;
	}

	public ICFNodeAdapter getTarget() {
		return target;
	}

	public ArrayList<Integer> getLines() {
		return lines;
	}

	public String toJSON() {
		return "{\"id\":\"a" + key + "\", \"data\":{\"$source\":\"" + source.getKey() + "\", \"$target\":\"" + target.getKey()
				+ "\", \"$labeltext\":\"" + label + "\", \"stmtIds\":\"" + lines + "\"}}";
	}
}

/* Stand-in for the vendor's flow node: one paragraph, procedure or data item of a diagram. */
package com.ibm.systemz.common.analysis.core;

import lpg.runtime.IAst;

public class FlowNode implements ICFNodeAdapter {

	protected int key;
	protected String name;
	protected String type;
	protected int line;
	protected IAst ast;
	protected boolean filtered;
	protected String style;

	public FlowNode(int key, String name, String type, int line, IAst ast) {
		this.key = key;
		this.name = name;
		this.type = type;
		this.line = line;
		this.ast = ast;
	}

	public boolean getFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public int getKey() {
		return key;
	}

	public String getTargetString() {
		return name;
	}

	public int getLine() {
		return line;
	}

	public IAst getAst() {
		return ast;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String toJSON() {
		return "{\"id\":\"" + key + "\", \"data\":{\"name\":\"" + name + "\", \"type\":\"" + type + "\", \"line\":" + line
				+ (style == null ? "" : ", \"style\":\"" + style + "\"") + "}}";
	}
}

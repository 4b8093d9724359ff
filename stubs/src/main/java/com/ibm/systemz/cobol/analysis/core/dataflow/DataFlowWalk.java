/* Stand-in for the vendor's data-flow walk: the AST word of each data item node, by node key. */
package com.ibm.systemz.cobol.analysis.core.dataflow;

import java.util.HashMap;

import lpg.runtime.IAst;

public class DataFlowWalk {

	protected HashMap<Integer, IAst> astNodes;

	public DataFlowWalk(HashMap<Integer, IAst> astNodes) {
		this.astNodes = astNodes;
	}

	public boolean isValid() {
		return !astNodes.isEmpty();
	}

	public IAst getASTNode(int key) {
		return astNodes.get(key);
	}
}

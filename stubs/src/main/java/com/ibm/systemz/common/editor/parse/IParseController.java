/* Stand-in for the vendor's parse controller interface. */
package com.ibm.systemz.common.editor.parse;

public interface IParseController {

	Object getAst();
}

/* Stand-in for the vendor's diagram messages. */
package com.ibm.systemz.common.analysis.jviews;

public class Messages {

	public static String DIALOG_TITLE = "Show Control Flow From Here To Here";
}

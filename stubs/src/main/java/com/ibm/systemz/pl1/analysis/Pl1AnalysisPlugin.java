/* Stand-in for the vendor's PL/I analysis plug-in: gives access to the workbench. */
package com.ibm.systemz.pl1.analysis;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Pl1AnalysisPlugin extends AbstractUIPlugin {

	private static final Pl1AnalysisPlugin plugin = new Pl1AnalysisPlugin();

	public static Pl1AnalysisPlugin getDefault() {
		return plugin;
	}
}

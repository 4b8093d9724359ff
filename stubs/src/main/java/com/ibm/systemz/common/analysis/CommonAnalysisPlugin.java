/* Stand-in for the vendor's common analysis plug-in: the stand-in bundle's activator, giving real dialog settings. */
package com.ibm.systemz.common.analysis;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CommonAnalysisPlugin extends AbstractUIPlugin {

	private static CommonAnalysisPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static CommonAnalysisPlugin getDefault() {
		return plugin;
	}
}

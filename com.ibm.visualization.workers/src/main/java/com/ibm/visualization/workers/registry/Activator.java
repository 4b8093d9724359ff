package com.ibm.visualization.workers.registry;

import com.ibm.visualization.workers.web.ServiceTrackerContainer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

// The activator class controls the plug-in life cycle
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.visualization.workers"; //$NON-NLS-1$
	public static final String TRACE_ID = "com.ibm.visualization.workers"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	protected ServiceTrackerContainer trackerContainer;

	protected static BundleContext context;

	public static BundleContext getContext() {
		return context;
	}

	public Activator() {
		super();
		plugin = this;
		trackerContainer = ServiceTrackerContainer.getInstance();
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		context = bundleContext;
		plugin = this;
		trackerContainer.startServer(context);
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		if (trackerContainer != null) {
			trackerContainer.stopServer();
		}
		trackerContainer = null;

		plugin = null;
		context = null;
		super.stop(bundleContext);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative
	 * path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

}

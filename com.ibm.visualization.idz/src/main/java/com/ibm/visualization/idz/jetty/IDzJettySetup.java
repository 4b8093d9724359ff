/*
 * Hands the IDzJettyActivator's bundle context, a URL alias and a resource path to the shared
 * ServiceTrackerContainer's registerResource in one static call.
 */
package com.ibm.visualization.idz.jetty;

import com.ibm.visualization.workers.web.ServiceTrackerContainer;

import org.osgi.framework.BundleContext;

/**
 * Setting Jetty for serving the static resources.
 */
public class IDzJettySetup {

  /*
   * jetty setting alias and path
   */
  protected static final String RESOURCES_ALIAS = "/visualization/idz/static";
  /**
   * Paired with RESOURCES_ALIAS in the single registration below.
   */
  protected static final String RESOURCES_PATH = "/visualization_flow_files";


  public static void initiateSetup() {

    ServiceTrackerContainer trackerCotainer = ServiceTrackerContainer.getInstance();
    // Read at call time, so the context is whatever the activator holds when initiateSetup runs.
    BundleContext bundleContext = IDzJettyActivator.getContext();

    trackerCotainer.registerResource(bundleContext, RESOURCES_ALIAS, RESOURCES_PATH);

  }
}

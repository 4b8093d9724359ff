package com.ibm.visualization.idz.jetty;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of com.ibm.visualization.idz: keeps the bundle context and serves the bundle's
 * static resources.
 */
public class IDzJettyActivator implements BundleActivator {

  private static BundleContext context;

  public static BundleContext getContext() {
    return context;
  }

  public void start(BundleContext bundleContext) throws Exception {
    context = bundleContext;
    IDzJettySetup.initiateSetup();
  }

  public void stop(BundleContext bundleContext) throws Exception {
    context = null;
  }
}

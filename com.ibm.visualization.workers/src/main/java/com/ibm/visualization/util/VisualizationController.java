/*
 * Lazily creates one shared controller that resolves a worker's implementing class from the OSGi
 * bundle named by a component ID and passes it to the registrar.
 */
package com.ibm.visualization.util;

import com.google.gson.Gson;
import com.ibm.visualization.api.BaseVisualizationController;
import com.ibm.visualization.api.VisualizationRegistrar;
import com.ibm.visualization.api.WorkerDescriptor;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class VisualizationController extends BaseVisualizationController {

  /**
   * The JVM initializes this holder only on the first getInstance call, so the controller is built
   * once, on demand.
   */
  private static class VisualizationControllerInstanceHolder {
    private final static VisualizationController INSTANCE = new VisualizationController();
  }

  private VisualizationController() {
    registrar = VisualizationRegistrar.getInstance();
    gsonObjectInstance = new Gson();
  }

  public static VisualizationController getInstance() {
    return VisualizationControllerInstanceHolder.INSTANCE;
  }

  public boolean registerWorker(String componentId, WorkerDescriptor worker) throws ClassNotFoundException {
    Bundle componentIdBundle = Platform.getBundle(componentId);
    if (componentIdBundle != null) {
      String workerId = worker.getId();
      String workerImplementor = worker.getImplementor();
      // An unknown implementor throws ClassNotFoundException here, before anything is registered.
      Class<?> workerClass = componentIdBundle.loadClass(workerImplementor);

      registrar.registerWorker(componentId, workerId, workerClass);
    }
    // This also returns true when no bundle matches componentId and nothing was registered.
    return true;
  }
}

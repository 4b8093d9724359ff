package com.ibm.visualization.workers.impl;

import com.ibm.visualization.servlets.VisualizationActionServlet;

import java.io.Serializable;

import javax.servlet.ServletException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This hold web resources registration
 */
public class WebResourcesRegistrar implements Serializable {

    private static final long serialVersionUID = 1L;
    protected static final String HTTP_SERVICE = "org.osgi.service.http.HttpService";
    protected static final String SERVLET_ALIAS = "/visualization/action";
    protected static final String RESOURCES_ALIAS = "/visualization/static";
    protected static final String RESOURCES_PATH = "/visualization_files";
    protected HttpService httpService = null;
    protected ServiceTracker<Object, Object> serviceTracker = null;
    protected BundleContext context;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and the JVM's class initialization makes that thread-safe.
     */
    private static class WebResourcesRegistrarInstanceHolder {
        private static final WebResourcesRegistrar INSTANCE = new WebResourcesRegistrar();
    }

    private WebResourcesRegistrar() {
    }

    public static WebResourcesRegistrar getInstance() {
        return WebResourcesRegistrarInstanceHolder.INSTANCE;
    }

    /**
     * Starts the registration of the web resources.
     * 
     * @param context
     *            the bundle context
     */
    public void start(BundleContext context) {
        registerWebResources(context);
    }

    /**
     * Stops tracking the HTTP service.
     * 
     * @param context
     *            the bundle context
     */
    public void stop(BundleContext context) {
        if (serviceTracker != null) {
            // Closing the tracker calls removedService for each tracked service, which unregisters
            // both aliases.
            serviceTracker.close();
        }
    }

    /**
     * Register http service servlet.
     * 
     * @param context
     *            the bundle context
     */
    @SuppressWarnings({ "rawtypes", "unused" })
    protected void registerWebResources(BundleContext context) {
        // Must be set before the tracker opens, because registerWebResources(ServiceReference)
        // reads it to fetch the service.
        this.context = context;
        // Set up a service tracker to inform us about the availability of the HTTP service.
        serviceTracker = new ServiceTracker<Object, Object>(context, HttpService.class.getName(), null) {
            public Object addingService(ServiceReference<Object> reference) {
                // do stuff now that the service is actually available; a failed registration
                // tracks nothing, not the service of an earlier call
                httpService = null;
                try {
                    httpService = registerWebResources(reference);
                } catch (ServletException e) {
                    e.printStackTrace();
                } catch (NamespaceException e) {
                    e.printStackTrace();
                }
                // A null return tells the tracker not to track this reference, so removedService
                // is never called for it.
                return httpService;
            }

            public void removedService(ServiceReference<Object> reference, Object service) {
                // Do stuff once the service won't be available anymore
                unregisterWebResources((HttpService) service);
                context.ungetService(reference);
            }
        };
        // Opening also calls addingService for any HttpService already registered, not only later
        // ones.
        serviceTracker.open();
    }

    /**
     * Register the servlet itself using the given service from the OSGi framework.
     * 
     * @param serviceReference
     *            The HttpService service being registered.
     * @throws ServletException
     *             Exception thrown while registering the servlet
     * @throws NamespaceException
     *             Exception thrown while registering the servlet
     */
    protected HttpService registerWebResources(ServiceReference<?> serviceReference) throws ServletException,
            NamespaceException {

        HttpService httpService = null;

        if (serviceReference != null) {

            // This returns null if the service was unregistered in the meantime.
            httpService = (HttpService) context.getService(serviceReference);

            if (httpService != null) {

                // Register the servlet as '/visualization/action'
                httpService.registerServlet(SERVLET_ALIAS, new VisualizationActionServlet(), null, null);

                // Register the resources in '/visualization_files' as '/visualization/static'
                httpService.registerResources(RESOURCES_ALIAS, RESOURCES_PATH, null);
            }
        }
        return httpService;
    }

    /**
     * Unregistering the servlet and resources previously registered using the given Http Service.
     * 
     * @param httpService
     *            The HttpService service being un-registered(uninstalled)
     */
    protected void unregisterWebResources(HttpService httpService) {
        // Both aliases must be released, or registering them again on another HttpService fails
        // with NamespaceException.
        httpService.unregister(RESOURCES_ALIAS);
        httpService.unregister(SERVLET_ALIAS);
    }
}

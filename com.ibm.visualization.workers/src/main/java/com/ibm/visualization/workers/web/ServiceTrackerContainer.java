package com.ibm.visualization.workers.web;

import com.ibm.visualization.servlets.VisualizationActionServlet;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.ServletException;

import org.eclipse.equinox.http.jetty.JettyConfigurator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;
import org.osgi.util.tracker.ServiceTracker;

/**
 * <code>ServiceTrackerContainer</code> is a singleton class encapsulating ServiceTracker for HTTP service.
 * Use method getInstance() to retrieve the singleton.
 *
 */
public class ServiceTrackerContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unique server name
     */
    protected static final String SERVER_NAME = "com.ibm.visualization.workers.server";

    /**
     * Servlet alias for action servlets.
     */
    protected static final String SERVLET_ALIAS = "/visualization/action";

    /**
     * Resources alias.
     */
    protected static final String RESOURCES_ALIAS = "/visualization/static";

    /**
     * Resources path.
     */
    protected static final String RESOURCES_PATH = "/visualization_files";

    /**
     * The filter string of type (&(objectClass=org.osgi.service.http.HttpService)(other.info=SERVER_NAME))
     */
    protected static final String filter = String.format("(&(objectClass=%s)(other.info=%s))", HttpService.class.getName(), SERVER_NAME);

    /**
     * Bundle where the servlet is implemented.
     */
    protected BundleContext bundleContext;

    /**
     * Service reference
     */
    protected ServiceReference<HttpService> serviceReference;

    /**
     * Service tracker for the HTTP service.
     */
    protected ServiceTracker<HttpService, HttpService> serviceTracker;

    /**
     * HTTP service
     */
    protected HttpService httpService;

    /**
     * The port value. -1 means uninitialized.
     */
    protected int port = -1;

    /**
     * Lazily initialized holder of the singleton instance.
     */
    private static class ServiceTrackerContainerInstanceHolder {
        /**
         * Created on the first getInstance call; class initialization guarantees a single instance
         * even under concurrent calls.
         */
        private static final ServiceTrackerContainer INSTANCE = new ServiceTrackerContainer();       
    }

    /**
     * Constructor.
     */
    private ServiceTrackerContainer() {
    	serviceReference = null;
    	serviceTracker = null;
    	httpService = null;
    }

    /**
     * ServiceTrackerContainer singleton instance getter.
     * @return ServiceTrackerContainer.
     */
    public static ServiceTrackerContainer getInstance() {
        return ServiceTrackerContainerInstanceHolder.INSTANCE;
    }

    /**
     * Start the Jetty server, register the servlet, and register the static resources.
     * @param bundleContext The bundle context used to track the HTTP service.
     * @throws Exception Any invalid filter exceptions are thrown here. In this case, they should never occur
     *         since the filter is auto-generated.
     */
    public void startServer(final BundleContext bundleContext) throws Exception {

        System.out.println("Entering class ServiceTrackerContainer, method startServer.");
        System.out.println("Registering\n    RESOURCES_ALIAS: " + RESOURCES_ALIAS + " RESOURCES_PATH: " + RESOURCES_PATH + "\n" +
                "    SERVLET_ALIAS: " + SERVLET_ALIAS + " .");

        this.bundleContext = bundleContext;

        // Start the Jetty server
        final Dictionary<String, Object> settings = new Hashtable<String, Object>();
        // This tag is what the class filter matches on, so the tracker picks this server's
        // HttpService and not one started by another bundle.
        settings.put("other.info", SERVER_NAME);
        // Port 0 lets Jetty bind any free port, so the real port is only known later from the
        // service property read below.
        settings.put("http.port", 0);
        JettyConfigurator.startServer(SERVER_NAME, settings);

        // Set up the serviceTracker to track the HTTP service
        serviceTracker = new ServiceTracker<HttpService, HttpService>(bundleContext, bundleContext.createFilter(filter), null);
        serviceTracker.open();
        // open() does not wait for the service, so this and the reference below are null if Jetty
        // has not registered its HttpService yet; port then stays -1 and nothing is registered.
        httpService = serviceTracker.getService();       
        serviceReference = serviceTracker.getServiceReference();
        if (serviceReference != null) {
            // The cast expects the port property as a String; parseInt throws
            // NumberFormatException if it is not a plain integer.
            final String newPort = (String) serviceReference.getProperty("http.port");
            port = Integer.parseInt(newPort);
            System.out.println("Successfully acquired Jetty port: " + port);
        }

        // Register the servlet and map static resources.
        if (httpService != null) {
        
            System.out.println("Attempting to get the HttpService ");
            // The field is replaced with the service obtained through this bundle's context for
            // the tracked reference.
            httpService = bundleContext.getService(serviceReference);

            // Register resources and servlet
            try {
                System.out.println("Attempting to register the resources");
                // A null context selects the default HttpContext. Resources go first; if their
                // alias is already taken, the NamespaceException skips the servlet registration as
                // well.
                httpService.registerResources(RESOURCES_ALIAS, RESOURCES_PATH, null);
                httpService.registerServlet(SERVLET_ALIAS, new VisualizationActionServlet(), null, null);
                System.out.println("Successfully registered the resources");
            } catch (NamespaceException e) {
                // Registration errors are only printed, so startServer still returns normally with
                // nothing mapped.
                e.printStackTrace();
            } catch (ServletException e) {
                e.printStackTrace();
            } 
        }

        System.out.println("Exiting class ServiceTrackerContainer, method startServer.");
    }

    /**
     * Stop the Jetty server and close the service tracker.
     * @throws Exception If the Jetty server cannot be stopped.
     */
    public void stopServer() throws Exception {

        System.out.println("Entering class ServiceTrackerContainer, method stopServer.");

        // Close the service tracker
        if (serviceTracker != null) {
            // Closing the tracker and clearing these fields lets startServer be called again on
            // the same singleton.
            serviceTracker.close();
        }
        serviceTracker = null;
        serviceReference = null;
        // Restores the "uninitialized" marker that getPort reports until a server is started.
        port = -1;

        // Stop the Jetty server
        JettyConfigurator.stopServer(SERVER_NAME);

        System.out.println("Exiting class ServiceTrackerContainer, method stopServer.");
    }

    /**
     * @return the serviceReference
     */
    public ServiceReference<HttpService> getServiceReference() {
        return serviceReference;
    }

    /**
     * @param serviceReference the serviceReference to set
     */
    public void setServiceReference(ServiceReference<HttpService> serviceReference) {
        this.serviceReference = serviceReference;
    }

    /**
     * @return the serviceTracker
     */
    public ServiceTracker<HttpService, HttpService> getServiceTracker() {
        return serviceTracker;
    }

    /**
     * @param serviceTracker the serviceTracker to set
     */
    public void setServiceTracker(ServiceTracker<HttpService, HttpService> serviceTracker) {
        this.serviceTracker = serviceTracker;
    }


    /**
     * @return the httpService
     */
    public HttpService getHttpService() {
        return httpService;
    }


    /**
     * @param httpService the httpService to set
     */
    public void setHttpService(HttpService httpService) {
        this.httpService = httpService;
    }

    /**
     * Register a resource with the web server.
     * @param resourceAlias Must start with /.
     * @param resourcePath Path of the resources inside the bundle.
     */
    public void registerResource(final BundleContext bundleContext, final String resourceAlias, final String resourcePath) {
        try {
            // Use a service tracker to listen for the HTTP Service.
            final ServiceTracker<HttpService, HttpService> serviceTracker = new ServiceTracker<HttpService, HttpService>(bundleContext, bundleContext.createFilter(filter), null);
            serviceTracker.open();
            // Null when no matching HttpService is registered at the time of the call.
            final ServiceReference<HttpService> serviceReference = serviceTracker.getServiceReference();
            // The service is held through getService below, so the tracker is no longer needed.
            serviceTracker.close();
            if (serviceReference == null) {
                System.out.println("No HTTP service to register the resources " + resourceAlias + " with.");
                return;
            }
            final HttpService httpService = bundleContext.getService(serviceReference);

            // The default context is used.
            httpService.registerResources(resourceAlias, resourcePath, null);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        } catch (NamespaceException e) {
            e.printStackTrace();
        } 
    }

    /**
     * Wait for the HTTP service.
     * @param timeout In milliseconds.
     * @throws InterruptedException If interrupted while waiting.
     */
    public void waitForService(final long timeout) throws InterruptedException {
        // serviceTracker is only set by startServer and cleared by stopServer, so calling this
        // outside that window throws NullPointerException. The service found is not stored or
        // returned.
        serviceTracker.waitForService(timeout);
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }


}

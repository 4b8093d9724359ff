package com.ibm.visualization.idz.jetty;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/** The bundle starts even while no HTTP service is there to serve its resources. */
public class IDzJettyActivatorTest {

	@Test
	public void startsWhileNoHttpServiceIsRegistered() throws Exception {
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
				(proxy, method, args) -> method.getName().equals("createFilter") ? FrameworkUtil.createFilter((String) args[0]) : null);
		new IDzJettyActivator().start(context);
	}
}

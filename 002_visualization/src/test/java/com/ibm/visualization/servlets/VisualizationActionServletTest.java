package com.ibm.visualization.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class VisualizationActionServletTest {

	@Test
	public void answersAnEmptyObjectWhenNoModelContainerIsRegistered() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ServletOutputStream stream = new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> method.getName().equals("getOutputStream") ? stream : null);
		new VisualizationActionServlet().doGet(request, response);
		new VisualizationActionServlet().doPost(request, response);
		assertEquals("{}\r\n{}\r\n", out.toString());
	}
}

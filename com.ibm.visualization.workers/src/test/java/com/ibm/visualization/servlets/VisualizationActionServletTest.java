/*
 * Checks the servlet's answer in two states. With no model container registered, doGet and doPost
 * each write an empty JSON object; once a model names a processor component and action, doGet
 * writes that worker's answer. The response gives out both the byte stream and a UTF-8 writer over
 * the same bytes, so the test reads the output whichever the servlet uses.
 */
package com.ibm.visualization.servlets;

import static org.junit.Assert.assertEquals;

import com.ibm.visualization.api.IModelActionWorker;
import com.ibm.visualization.api.VisualizationRegistrar;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.impl.ModelContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class VisualizationActionServletTest {

	/** A worker whose answer holds characters outside Latin-1. */
	public static class NamesWorker implements IModelActionWorker {
		public void processAction(String componentId, String modelName, String actionName, Map<String, String[]> parameters) {
		}

		public Object processRequest(String componentId, String modelName, String actionName, Map<String, String[]> parameters) {
			return "{\"name\":\"CALC-\u00c9TAPE \u8a08\u7b97\"}";
		}
	}

	@Test
	public void answersAnEmptyObjectWithoutAModelContainerAndTheWorkersAnswerInUtf8() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The byte stream as the servlet API defines it: its print(String) takes Latin-1 only.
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
		// Autoflush is on, so each println reaches the byte stream without an explicit flush.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8), true);
		// Every request method answers null, so the servlet gets null for any parameter it reads.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> method.getName().equals("getOutputStream") ? stream : method.getName().equals("getWriter") ? writer : null);
		new VisualizationActionServlet().doGet(request, response);
		new VisualizationActionServlet().doPost(request, response);
		// Whitespace is stripped so the check holds whether or not the servlet adds line breaks.
		assertEquals("{}{}", out.toString().replaceAll("\\s", ""));

		VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
		registrar.registerWorkerAction("com.ibm.visualization.workers", "getModel", "models");
		registrar.registerWorker("com.ibm.visualization.workers", "models", ModelContainer.class);
		registrar.registerWorkerAction("processor", "process", "names");
		registrar.registerWorker("processor", "names", NamesWorker.class);
		// The model info is stored with no stream and no style; its last two values match the
		// processor component and action registered above, and that is how the servlet reaches
		// NamesWorker.
		WorkersUtility.getModelContainer().storeModelInfo(null, null, new FlowModelInfo("component", "PGM.model.json", "group component", "group", "processor", "process"));
		out.reset();
		new VisualizationActionServlet().doGet(request, response);
		// Decoding the bytes as UTF-8 must give back the characters unchanged.
		assertEquals("{\"name\":\"CALC-\u00c9TAPE \u8a08\u7b97\"}", out.toString(StandardCharsets.UTF_8).trim());
	}
}

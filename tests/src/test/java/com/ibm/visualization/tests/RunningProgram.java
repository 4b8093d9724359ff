package com.ibm.visualization.tests;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program started as the README starts it (launcher/run.sh, under the display the tests run
 * with), showing a sample in a view; its model files go to a temp folder of its own.
 */
public class RunningProgram {

	static final String CONTROL_FLOW_VIEW = "com.ibm.visualization.workers.views.VisualizationView";
	static final String DATA_FLOW_VIEW = "com.ibm.visualization.workers.views.DataFlowVisualizationView";
	static final Path ROOT = Paths.get("..").toAbsolutePath().normalize();

	final Process process;
	final Path log;
	final Path tempFolder;
	final int port;
	final String modelName;

	RunningProgram(String sample, int caretLine, String viewId) throws Exception {
		deleteAll(ROOT.resolve("launcher/target/workspace"));
		tempFolder = Files.createTempDirectory("visualization-test");
		log = tempFolder.resolve("program.log");
		ProcessBuilder builder = new ProcessBuilder(ROOT.resolve("launcher/run.sh").toString(),
				ROOT.resolve("samples/" + sample).toString(), "" + caretLine, viewId);
		builder.environment().put("JAVA_TOOL_OPTIONS", "-Djava.io.tmpdir=" + tempFolder);
		process = builder.redirectErrorStream(true).redirectOutput(log.toFile()).start();
		Matcher port = waitForLog("Successfully acquired Jetty port: (\\d+)");
		this.port = Integer.parseInt(port.group(1));
		waitForLog("\\{ \"children\"");
		// The model the view shows, named as the connectors name it: the program name, then the model file's.
		File[] models = tempFolder.resolve("visualization").toFile().listFiles()[0].listFiles();
		modelName = sample.substring(0, sample.lastIndexOf('.') + 1) + models[0].getName();
	}

	/** Waits up to a minute for the pattern to show in the program's log. */
	Matcher waitForLog(String pattern) throws Exception {
		Pattern compiled = Pattern.compile(pattern);
		for (int i = 0; i < 600; i++) {
			Matcher matcher = compiled.matcher(new String(Files.readAllBytes(log), StandardCharsets.UTF_8));
			if (matcher.find()) {
				return matcher;
			}
			Thread.sleep(100);
		}
		fail("Not in the program's log: " + pattern + "\n" + new String(Files.readAllBytes(log), StandardCharsets.UTF_8));
		return null;
	}

	int countInLog(String text) throws IOException {
		return new String(Files.readAllBytes(log), StandardCharsets.UTF_8).split(Pattern.quote(text), -1).length - 1;
	}

	/** The folder of the model files that the connector of the given class writes. */
	File modelFolder(String connector) {
		return tempFolder.resolve("visualization/" + connector).toFile();
	}

	String query(String action, String type, String... parameters) throws IOException {
		StringBuilder query = new StringBuilder("componentId=com.ibm.visualization.workers&modelName=" + modelName
				+ "&selectedAction=" + action + "&actionType=" + type);
		for (int i = 0; i < parameters.length; i += 2) {
			query.append('&').append(URLEncoder.encode(parameters[i], "UTF-8")).append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
		}
		return query.toString();
	}

	/** GET of a non-menu action, as the page sends it; the answer parsed. */
	JsonObject get(String action, String... parameters) throws IOException {
		return JsonParser.parseString(http("GET", query(action, "NONMENU", parameters))).getAsJsonObject();
	}

	/** GET of a node menu action, as the page sends it. */
	JsonObject menu(String action, String... parameters) throws IOException {
		return JsonParser.parseString(http("GET", query("com.ibm.visualization.idz.actions." + action, "MENU", parameters))).getAsJsonObject();
	}

	String post(String action, String type, String... parameters) throws IOException {
		return http("POST", query(action, type, parameters));
	}

	String http(String method, String query) throws IOException {
		URL url = new URL("http://localhost:" + port + "/visualization/action" + (method.equals("GET") ? "?" + query : ""));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		if (method.equals("POST")) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(query.getBytes(StandardCharsets.UTF_8));
			}
		}
		return read(connection);
	}

	int status(String path) throws IOException {
		return ((HttpURLConnection) new URL("http://localhost:" + port + path).openConnection()).getResponseCode();
	}

	static String read(HttpURLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The names of the nodes of a model, in its order. */
	static List<String> names(JsonObject model) {
		List<String> names = new ArrayList<String>();
		for (JsonElement child : model.getAsJsonArray("children")) {
			names.add(child.getAsJsonObject().getAsJsonObject("data").get("name").getAsString());
		}
		return names;
	}

	/** The arcs of a model as "SOURCE LABEL TARGET". */
	static List<String> arcs(JsonObject model) {
		List<String> names = names(model);
		List<String> ids = new ArrayList<String>();
		for (JsonElement child : model.getAsJsonArray("children")) {
			ids.add(child.getAsJsonObject().get("id").getAsString());
		}
		List<String> arcs = new ArrayList<String>();
		for (JsonElement edge : model.getAsJsonArray("edges")) {
			JsonObject data = edge.getAsJsonObject().getAsJsonObject("data");
			arcs.add(names.get(ids.indexOf(data.get("$source").getAsString())) + " " + data.get("$labeltext").getAsString() + " "
					+ names.get(ids.indexOf(data.get("$target").getAsString())));
		}
		return arcs;
	}

	/** The key of the named node of a model. */
	static String key(JsonObject model, String name) {
		for (JsonElement child : model.getAsJsonArray("children")) {
			if (child.getAsJsonObject().getAsJsonObject("data").get("name").getAsString().equals(name)) {
				return child.getAsJsonObject().get("id").getAsString();
			}
		}
		throw new AssertionError(name + " is not in " + model);
	}

	/** Keys typed into the program's window, as a user types them. */
	static void xdotool(String... arguments) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add("timeout");
		command.add("30");
		command.add("xdotool");
		for (String argument : arguments) {
			command.add(argument);
		}
		assertTrue(new ProcessBuilder(command).inheritIO().start().waitFor() == 0);
		Thread.sleep(700);
	}

	/** File > Exit, and the wait for the program to end. */
	void quit() throws Exception {
		xdotool("key", "alt+f");
		xdotool("key", "Return");
		for (int i = 0; i < 300 && process.isAlive(); i++) {
			Thread.sleep(100);
		}
	}

	void stop() throws Exception {
		if (process.isAlive()) {
			quit();
		}
		process.destroyForcibly().waitFor();
	}

	static void deleteAll(Path path) throws IOException {
		if (Files.exists(path)) {
			Files.walk(path).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}
}

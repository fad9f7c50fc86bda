/*
 * Stand-in for the app's web service (Constant.main_url), which can't be had here: a small
 * working replacement on the JDK's HTTP server that keeps donors in memory. It answers the three
 * scripts the app posts to with the JSON "Message" codes the activities read. Tests and the
 * README's start run it on 127.0.0.1 and point the main_url setting at it.
 */
package donorservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DonorService {

	public static final String PATH = "/blood_donation/Blood4India/";

	/** Registration answers "0" unless each of these is given. */
	private static final String[] REQUIRED = { "fName", "lName", "streetName", "areaName", "city",
			"district", "stateID", "pincode", "bloodGroup", "weight", "dob", "contactNumber",
			"emailID", "password" };

	private final List<Map<String, String>> donors = new ArrayList<>();
	private final HttpServer server;

	private DonorService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/** Starts the service on a free port of 127.0.0.1. */
	public static DonorService start() throws IOException {
		return new DonorService(0);
	}

	/** The base URL for the main_url setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored donor with this email, or null. */
	public synchronized Map<String, String> donor(String emailID) {
		for (Map<String, String> donor : donors) {
			if (donor.get("emailID").equals(emailID)) {
				return new HashMap<>(donor);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String script = exchange.getRequestURI().getPath().substring(PATH.length());
		JSONObject reply = new JSONObject();
		int status = 200;
		try {
			switch (script) {
			case "userRegistration.php":
				reply = register(json(body));
				break;
			case "userUpdateProfile.php":
				reply = update(form(body));
				break;
			case "userLogin.php":
				reply = login(json(body));
				break;
			default:
				status = 404;
				reply.put("Message", "0");
			}
		} catch (JSONException e) {
			status = 400;
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized JSONObject register(Map<String, String> fields) throws JSONException {
		for (String key : REQUIRED) {
			if (fields.getOrDefault(key, "").isEmpty()) {
				return message("0");
			}
		}
		if (donor(fields.get("emailID")) != null) {
			return message("-1");
		}
		fields.put("donorID", String.valueOf(donors.size() + 1));
		fields.putIfAbsent("lastBD", "");
		donors.add(fields);
		return message("1");
	}

	private synchronized JSONObject update(Map<String, String> fields) throws JSONException {
		for (Map<String, String> donor : donors) {
			if (donor.get("donorID").equals(fields.get("donorID"))) {
				for (String key : donor.keySet()) {
					if (fields.containsKey(key)) {
						donor.put(key, fields.get(key));
					}
				}
				return message("1");
			}
		}
		return message("0");
	}

	private synchronized JSONObject login(Map<String, String> fields) throws JSONException {
		Map<String, String> donor = donor(fields.getOrDefault("emailID", ""));
		if (donor == null || !donor.get("password").equals(fields.get("password"))) {
			return message("0");
		}
		JSONObject reply = new JSONObject(donor);
		reply.put("Message", "1");
		return reply;
	}

	private static JSONObject message(String code) throws JSONException {
		return new JSONObject().put("Message", code);
	}

	private static Map<String, String> json(String body) throws JSONException {
		JSONObject object = new JSONObject(body);
		Map<String, String> fields = new HashMap<>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			fields.put(key, object.getString(key));
		}
		return fields;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}

/*
 * Stand-in for the app's cloud server, which can't be had here: the JDK's HTTP server with its
 * state in memory, loaded from a JSON file (stubs/cloud.json). It takes the app's POSTs of
 * action=NAME&...&format=json and answers JSON with ret (0 ok).
 * Run: java -cp target/classes:<fastjson jar> cloud.CloudServer stubs/cloud.json [port]
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class CloudServer implements HttpHandler {
	/** devices [{mac, bnm, src}], version {mainVersion, mcuVersion}, resources [{rtp, rid, ChannelName, logo, url}], tokens, idols */
	public final JSONObject state;
	private final HttpServer server;

	private CloudServer(int port, JSONObject state) throws Exception {
		this.state = state;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static CloudServer start(int port, JSONObject state) throws Exception {
		return new CloudServer(port, state);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		JSONObject state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		start(args.length > 1 ? Integer.parseInt(args[1]) : 8089, state);
		System.out.println("cloud server on 127.0.0.1:" + (args.length > 1 ? args[1] : "8089"));
	}

	static Map<String, String> parseQuery(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			Map<String, String> params = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject reply = answer(params);
			byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private synchronized JSONObject answer(Map<String, String> params) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("ret", 0);
		String action = String.valueOf(params.get("action"));
		if (action.equals("getMineDeviceList")) {
			reply.put("list", list("devices"));
		} else if (action.equals("unBindUser")) {
			JSONArray devices = list("devices");
			for (int i = devices.size() - 1; i >= 0; i--) {
				if (devices.getJSONObject(i).getString("mac").equals(params.get("mac"))) {
					devices.remove(i);
				}
			}
		} else if (action.equals("getStereoVersion") && state.containsKey("version")) {
			reply.putAll(state.getJSONObject("version"));
		} else if (action.equals("search")) {
			JSONArray found = new JSONArray();
			for (Object resource : list("resources")) {
				if (((JSONObject) resource).getString("ChannelName").contains(params.get("key"))) {
					found.add(resource);
				}
			}
			reply.put("list", found);
		} else if (action.equals("upUserWeiboAccessToken")) {
			String query = new String(Base64.getDecoder().decode(params.get("para")), StandardCharsets.UTF_8);
			list("tokens").add(new JSONObject(new HashMap<String, Object>(parseQuery(query))));
		} else if (action.equals("addIdol")) {
			list("idols").add(params.get("ids"));
		} else {
			reply.put("ret", -1);
		}
		return reply;
	}

	private JSONArray list(String key) {
		if (!state.containsKey(key)) {
			state.put(key, new JSONArray());
		}
		return state.getJSONArray(key);
	}
}

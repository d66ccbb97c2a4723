/*
 * A stand-in for the ad network's servers, not the real service: a small HTTP server on a free localhost port.
 * It answers each scenario's ad request from ads.txt, counts every hit (tracking and notice hits among them)
 * for a caller to read, redirects the click URLs to the store, a web page and a file, and serves the images
 * and the file. Point com.mobvista.sdk.core.Const.AD_SERVER at getUrl().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {
	/** each scenario's ad as JSON, $SERVER standing for this server's address; a caller may take one out */
	public final Map<String, String> ads = new ConcurrentHashMap<>();
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
	private final HttpServer server;

	public AdServer() throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				AdServer.class.getResourceAsStream("ads.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				int space = line.indexOf(' ');
				if (space > 0) {
					ads.put(line.substring(0, space), line.substring(space + 1));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** how many requests reached the path */
	public int getHits(String path) {
		AtomicInteger count = hits.get(path);
		return count == null ? 0 : count.get();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		hits.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
		switch (path) {
			case "/ad":
				String query = String.valueOf(exchange.getRequestURI().getQuery());
				String scenario = query.replaceAll("^(.*&)?scenario=([^&]*).*$", "$2");
				answer(exchange, 200, "application/json", ads.getOrDefault(scenario, "{}").replace("$SERVER", getUrl()).getBytes(StandardCharsets.UTF_8));
				break;
			case "/click/store":
				redirect(exchange, "market://details?id=com.example.game");
				break;
			case "/click/web":
				redirect(exchange, "/page");
				break;
			case "/click/file":
				redirect(exchange, "/files/game.apk");
				break;
			case "/page":
				answer(exchange, 200, "text/html", "<html><body>Game</body></html>".getBytes(StandardCharsets.UTF_8));
				break;
			case "/track/ad":
			case "/track/campaign":
			case "/notice":
				answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
				break;
			default:
				try (InputStream in = AdServer.class.getResourceAsStream(path.substring(1))) {
					if (in == null || !(path.startsWith("/img/") || path.startsWith("/files/"))) {
						answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					} else {
						answer(exchange, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", in.readAllBytes());
					}
				}
		}
	}

	private void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		answer(exchange, 302, "text/plain", new byte[0]);
	}

	private void answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("ad server stand-in at " + new AdServer().getUrl());
	}
}

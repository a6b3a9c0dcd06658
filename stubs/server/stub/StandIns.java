// The stand-in servers of stubs/: small working replacements for the app's back ends, which can't
// be had here. Each listens on the address that stubs/hosts gives its host name (the JVM reads that
// file through -Djdk.net.hosts.file), so the app reaches it under the name its code uses. The start
// command and the tests start them; `StandIns.main` runs them on their own.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandIns {

	/** The folder of the stand-ins' data files. */
	public static final File DATA = new File("stubs/server/data");

	private static boolean started;

	private StandIns() {
	}

	/** Starts every stand-in once per process. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		serve("semantic.example", 80, new SemanticServer());
		serve("update.example", 80, new UpdateServer());
		serve("music.example", 80, new MusicServer());
		serve("vod-service.example", 80, new VideoServer());
		serve("tts.example", 80, new TtsServer());
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** Serves the handler at host:port, on the address that the host name resolves to. */
	static void serve(String host, int port, HttpHandler handler) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 16);
			server.createContext("/", handler);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in " + host + ":" + port + " can't listen", e);
		}
	}

	/** The query string's parameters, decoded as UTF-8. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				try {
					query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return query;
	}

	/** Sends a body with its content type; status 200. */
	public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void replyJson(HttpExchange exchange, String json) throws IOException {
		reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** A data file's text. */
	public static String data(String name) {
		try {
			return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

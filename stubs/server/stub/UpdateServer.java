// Stand-in for the update servers (update.vendor.example, update.remote.example, update.example): the
// tp_version.xml list of the apps it offers, from data/apps.txt, and the APK files it names, small files
// made on request (an APK's name and size, sent over about a second, so that a download really
// transfers); and for the app store (appstore.example): getAppList.json, the apps of data/appstore.txt.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UpdateServer implements HttpHandler {

	/** An APK's made size. */
	static final int APK_SIZE = 64 * 1024;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (path.equals("/tp/tp_version.xml")) {
			StandIns.reply(exchange, 200, "text/xml; charset=utf-8", list("http://" + host).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/getAppList.json")) {
			StandIns.replyJson(exchange, appList("http://" + host));
		} else if (path.startsWith("/apk/") && path.endsWith(".apk") && entry(path.substring(5)) != null) {
			byte[] apk = new byte[APK_SIZE];
			byte[] name = path.substring(5).getBytes(StandardCharsets.UTF_8);
			apk[0] = 'P';
			apk[1] = 'K';
			System.arraycopy(name, 0, apk, 4, name.length);
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, apk.length);
			// sent in pieces over about a second, as a download takes a while
			for (int at = 0; at < apk.length; at += 4096) {
				exchange.getResponseBody().write(apk, at, 4096);
				exchange.getResponseBody().flush();
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			exchange.getResponseBody().close();
		} else {
			StandIns.reply(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** The lines of data/apps.txt: channel | version | apk name | versionCode | content. */
	static String[][] apps() {
		java.util.List<String[]> apps = new java.util.ArrayList<String[]>();
		for (String line : StandIns.data("apps.txt").split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] fields = line.split("\\|");
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i].trim();
				}
				apps.add(fields);
			}
		}
		return apps.toArray(new String[0][]);
	}

	/** The app store's list: name | package | version | apk name, as JSON. */
	private static String appList(String base) {
		org.json.JSONArray apps = new org.json.JSONArray();
		for (String line : StandIns.data("appstore.txt").split("\n")) {
			String[] app = line.split("\\s*\\|\\s*");
			if (app.length == 4 && !line.startsWith("#")) {
				apps.put(new org.json.JSONObject(java.util.Map.of("appName", app[0], "appPackage", app[1],
						"version", app[2], "downloadUrl", base + "/apk/" + app[3].trim())));
			}
		}
		return apps.toString();
	}

	private static String[] entry(String apkName) {
		for (String[] app : apps()) {
			if (app[2].equals(apkName)) {
				return app;
			}
		}
		return null;
	}

	private static String list(String base) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
		for (String[] app : apps()) {
			xml.append("<update><channel>").append(app[0]).append("</channel><version>").append(app[1])
					.append("</version><name>").append(app[2]).append("</name><url>").append(base).append("/apk/")
					.append(app[2]).append("</url><content>").append(URLEncoder.encode(app[4], "UTF-8"))
					.append("</content><versionCode>").append(app[3]).append("</versionCode></update>\n");
		}
		return xml.append("</root>\n").toString();
	}
}

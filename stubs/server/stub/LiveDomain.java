// The LIVE domain of the semantic server stand-in: a live channel by name (data/channels.txt) in each
// live app that has it (the setting live.source first, then the request's source); the next and
// previous channel; the Nth channel of the live app's list, asked while a live source is in use. Each
// reply carries the server's live switch (the key "live_switch", from the setting live.switch: on
// unless "false"), which the app saves.
package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDomain implements Domain {

	/** The live sources, in the order of the channel file's columns. */
	static final List<String> SOURCES = Arrays.asList("hdp", "moli", "chenxin", "xunma");

	private static final Pattern STEP = Pattern.compile("(?:切换到|换到|换)?(上|下)一?个?(?:台|频道|电视台)");
	private static final Pattern INDEX = Pattern.compile("(?:播放|看|打开)?第([0-9一二两三四五六七八九十]+)(?:个|台|个台|个频道)");
	private static final Pattern PLAY = Pattern.compile("(?:我想看|我要看|播放|打开|切换到|换到|看)(.+?)(?:频道)?");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		String q = question.replaceAll("\\s", "");
		boolean on = !"false".equalsIgnoreCase(System.getProperty("live.switch"));
		Matcher step = STEP.matcher(q);
		if (step.matches()) {
			String command = step.group(1).equals("上") ? "PREVIOUS_CHANNEL" : "NEXT_CHANNEL";
			return control(command, q, on ? step.group(1) + "一个频道" : "", on, null);
		}
		Matcher index = INDEX.matcher(q);
		if (index.matches() && (SOURCES.contains(query.get("source")) || "VIDEO_LIVE_PAGE".equals(query.get("pageid")))) {
			String n = String.valueOf(SemanticServer.number(index.group(1)));
			return control("LIVE_PLAY_INDEX", q, on ? "播放第" + n + "个频道" : "", on, n);
		}
		if (index.matches()) {
			return null;
		}
		Matcher play = PLAY.matcher(q);
		String name = play.matches() ? play.group(1) : q;
		for (String line : StandIns.data("channels.txt").split("\n")) {
			String[] f = line.split("\\|");
			if (line.startsWith("#") || f.length < 6 || !isChannel(name, f)) {
				continue;
			}
			JSONArray result = new JSONArray();
			for (String source : order(query.get("source"))) {
				String id = f[2 + SOURCES.indexOf(source)].trim();
				if (!id.equals("-")) {
					result.put(new JSONObject().put("id", id).put("title", f[0].trim()).put("domain", "LIVE")
							.put("command", "COMMAND_LIVE_PLAY").put("source", source).put("pars", pars(on, null)));
				}
			}
			return SemanticServer.envelope("LIVE", "COMMAND_LIVE_PLAY", q, on ? "正在为您播放" + f[0].trim() : "")
					.put("data", new JSONObject().put("total", result.length()).put("pn", "1").put("ps", "400")
							.put("pc", "1").put("result", result));
		}
		if (play.matches() && name.matches(".+(卫视|台|频道)")) {
			return SemanticServer.envelope("LIVE", "LIVE_SEARCH_NO_DATA", q, "抱歉，没有找到" + name);
		}
		return null;
	}

	private static boolean isChannel(String name, String[] fields) {
		List<String> names = new ArrayList<String>(Arrays.asList(fields[1].trim().split(",")));
		names.add(fields[0].trim());
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** The sources: the server's setting live.source first, then the request's, then the file's order. */
	private static List<String> order(String requested) {
		List<String> order = new ArrayList<String>();
		for (String s : new String[] { System.getProperty("live.source"), requested }) {
			if (SOURCES.contains(s) && !order.contains(s)) {
				order.add(s);
			}
		}
		for (String s : SOURCES) {
			if (!order.contains(s)) {
				order.add(s);
			}
		}
		return order;
	}

	private static JSONObject control(String command, String q, String tips, boolean on, String position) throws JSONException {
		JSONObject result = new JSONObject().put("domain", "LIVE").put("command", command).put("pars", pars(on, position));
		return SemanticServer.envelope("LIVE", command, q, tips).put("data", new JSONObject().put("result", result));
	}

	/** The parameters: the position first where there is one, then the live switch. */
	private static JSONArray pars(boolean on, String position) throws JSONException {
		JSONArray pars = new JSONArray();
		if (position != null) {
			pars.put(new JSONObject().put("key", "position").put("value", position));
		}
		return pars.put(new JSONObject().put("key", "live_switch").put("value", String.valueOf(on)));
	}

}

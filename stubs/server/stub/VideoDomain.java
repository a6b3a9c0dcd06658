// The VIDEO domain of the semantic server stand-in: title searches ("我想看西游记", "我想看电视剧" and the
// search page's tab queries) answered from the catalogue data/videos.txt (VideoServer), "播放/打开 <title>",
// and, while a video page is in front (pageid VIDEO_*), paging, "第N个", episodes and player control.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.VideoServer.Title;

public class VideoDomain implements Domain {

	private static final String N = "([0-9]+|[零一二两三四五六七八九十]+|最后一?)";

	private static final Pattern SEARCH = Pattern.compile("(?:我想看|我要看|搜索|找一?下?)(.+)");

	/** Control phrases on a video page: pattern, command, the parameter its number (or word) goes in. */
	private static final String[][] CONTROLS = {
			{ "下一页", "VIDEO_NEXT_PAGE", "" }, { "上一页", "VIDEO_PREVIOUS_PAGE", "" },
			{ "(?:翻到|跳到)?第" + N + "页", "VIDEO_JUMP_PAGE", "page" },
			{ "(?:打开|进入)?第" + N + "个", "VIDEO_INFO_POSITION", "position" },
			{ "播放第" + N + "个", "VIDEO_PLAY_POSITION", "position" },
			{ "(?:播放|我要看|看)?第" + N + "集", "VIDEO_PLAY_EPISODE", "episode" },
			{ "选集", "VIDEO_CHOOSE_EPISODE", "" }, { "下一集", "VIDEO_NEXT_EPISODE", "" },
			{ "上一集", "VIDEO_LAST_EPISODE", "" }, { "暂停(?:播放)?", "VIDEO_PLAYER_PAUSE", "" },
			{ "继续(?:播放)?", "VIDEO_PLAYER_PLAY", "" }, { "(?:开始)?播放", "VIDEO_PLAY_CURRENT", "" },
			{ "播放最新一集", "VIDEO_PLAY_LAST_UPDATE", "" },
			{ "快进" + N + "?(秒|分钟)?", "VIDEO_PLAYER_SEEK", "seek" },
			{ "快退" + N + "?(秒|分钟)?", "VIDEO_PLAYER_SEEK", "back" },
			{ "(?:跳到|从)第?" + N + "(秒|分钟)(?:开始播放)?", "VIDEO_PLAYER_SEEK", "seek_to" },
			{ "(?:退出|关闭|停止)(?:播放)?", "VIDEO_PLAYER_CLOSE", "" }, { "收藏", "VIDEO_COLLECTION", "" },
			{ "取消收藏", "VIDEO_CANCEL_COLLECTION", "" },
			{ "删除第" + N + "个收藏", "VIDEO_COLLECTION_DEL", "position" },
			{ "删除第" + N + "个历史(?:记录)?", "VIDEO_HISTORY_DEL", "position" },
			{ "(?:剧情)?简介|介绍一下", "VIDEO_PROGRAM_DESCRIPTION", "" },
			{ "(?:相关)?推荐", "VIDEO_PROGRAM_RECOMMENDATION", "" },
			{ "(?:切换到|换成)?(高清|标清|超清|流畅)", "VIDEO_PLAYER_CHANGE_SOURCE", "definition_source" },
			{ "(?:切换到|换成)?(硬解|软解)", "VIDEO_PLAYER_CHANGE_DECODER", "decoder" } };

	private static final String[][] DOMAINS = { { "电影", "MOVIE" }, { "电视剧", "TVPLAY" }, { "动漫", "CARTOON" },
			{ "动画片", "CARTOON" }, { "综艺节目", "VARIETY" }, { "综艺", "VARIETY" } };

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		String q = question.replaceAll("[\\s\\p{P}]", "");
		String pageid = String.valueOf(query.get("pageid"));
		String source = query.get("source") == null || query.get("source").isEmpty() ? "adot" : query.get("source");
		if (pageid.startsWith("VIDEO_")) {
			for (String[] control : CONTROLS) {
				Matcher m = Pattern.compile(control[0]).matcher(q);
				if (m.matches()) {
					return control(question, control[1], control[2], m, source);
				}
			}
		}
		Matcher search = SEARCH.matcher(q);
		if (search.matches() || domainOf(q) != null) {
			return list(question, search.matches() ? search.group(1) : q, query.get("domainKeyword"), query.get("keyWord"));
		}
		Matcher open = Pattern.compile("(播放|打开)(.+?)(?:的详情)?").matcher(q);
		if (open.matches()) {
			List<Title> found = find(open.group(2));
			if (!found.isEmpty()) {
				return items(SemanticServer.envelope("VIDEO", open.group(1).equals("播放") ? "VIDEO_PLAY" : "VIDEO_INFO", question, ""), found);
			}
		}
		return null;
	}

	private static JSONObject control(String question, String command, String key, Matcher m, String source) throws JSONException {
		JSONArray pars = new JSONArray().put(par("source", source));
		if (key.length() > 0) {
			String value = m.group(1);
			if (key.startsWith("seek") || key.equals("back")) {
				int amount = value == null ? 0 : number(value);
				value = String.valueOf(amount * ("分钟".equals(m.group(2)) ? 60000 : 1000));
			} else if (!key.equals("definition_source") && !key.equals("decoder")) {
				value = String.valueOf(number(value));
			}
			pars = new JSONArray().put(par(key, value)).put(par("source", source));
		}
		return SemanticServer.envelope("VIDEO", command, question, "").put("data",
				new JSONObject().put("result", new JSONObject().put("domain", "VIDEO").put("command", command).put("pars", pars)));
	}

	/** The search result page: the titles matching the words, or those of a domain (with its category tabs). */
	private static JSONObject list(String question, String words, String domainKeyword, String keyWord) throws JSONException {
		String domain = domainKeyword != null && !domainKeyword.isEmpty() ? domainKeyword : domainOf(words);
		List<Title> found = new ArrayList<Title>();
		Set<String> tabs = new LinkedHashSet<String>();
		for (Title t : VideoServer.catalogue()) {
			if (domain != null && t.domain.equals(domain)) {
				tabs.addAll(java.util.Arrays.asList(t.category.split(" ")));
			}
			if (domain != null ? t.domain.equals(domain) && (keyWord == null || (" " + t.category + " ").contains(" " + keyWord + " "))
					: t.matches(words)) {
				found.add(t);
			}
		}
		if (found.isEmpty()) {
			return SemanticServer.envelope("VIDEO", "", question, "");
		}
		JSONArray result = new JSONArray();
		for (Title t : found) {
			JSONArray pars = idPars(t).put(par("vid", t.vid()));
			result.put(new JSONObject().put("id", t.vid()).put("title", t.name).put("img", "").put("domain", t.domain)
					.put("command", "VIDEO_INFO").put("pars", pars).put("subTitle", t.year).put("source", t.source));
		}
		JSONObject navigation = new JSONObject().put("domainKeyword", domain == null ? "" : domain)
				.put("isShow", String.valueOf(domain != null)).put("navigations", new JSONArray(tabs));
		return SemanticServer.envelope("VIDEO", "VIDEO_LIST", question, "").put("data", new JSONObject()
				.put("total", String.valueOf(found.size())).put("pn", "1").put("ps", String.valueOf(found.size()))
				.put("pc", "1").put("result", result).put("navigation", navigation));
	}

	/** A VIDEO_PLAY / VIDEO_INFO answer: the titles as the app's pager reads them. */
	static JSONObject items(JSONObject envelope, List<Title> titles) throws JSONException {
		JSONArray result = new JSONArray();
		for (Title t : titles) {
			if (t.source.equals("youku")) {
				result.put(VideoServer.youku(t));
				continue;
			}
			JSONObject item = new JSONObject().put("vid", t.vid()).put("name", t.name).put("source", t.source)
					.put("domain", t.domain).put("current", "1").put("pars", idPars(t)).put("description", t.description);
			if (t.source.equals("moli")) {
				JSONArray episodes = new JSONArray();
				for (int e = 1; e <= t.episodes; e++) {
					episodes.put(new JSONObject().put("eid", String.valueOf(Integer.parseInt(t.id) * 1000 + e))
							.put("number", String.valueOf(e)).put("title", "第" + e + "集"));
				}
				item.put("collections", new JSONArray().put(new JSONObject().put("collectionId", t.id)
						.put("vType", t.domain.equals("MOVIE") ? "movie" : "tv").put("num", String.valueOf(t.episodes))
						.put("episodes", episodes)));
			}
			result.put(item);
		}
		return envelope.put("data", new JSONObject().put("total", String.valueOf(titles.size())).put("result", result));
	}

	private static List<Title> find(String name) {
		List<Title> found = new ArrayList<Title>();
		for (Title t : VideoServer.catalogue()) {
			if (t.name.equals(name)) {
				found.add(t);
			}
		}
		return found;
	}

	/** iQiyi's channel of each domain. */
	private static final Map<String, String> IQIYI_CHANNELS = Map.of("MOVIE", "1", "TVPLAY", "2", "CARTOON", "4", "VARIETY", "6");

	/**
	 * The ids iQiyi's app takes, from the catalogue line: the channel of its domain, and as source code a
	 * variety show's year (0 for the others); other sources need none beyond vid.
	 */
	private static JSONArray idPars(Title t) throws JSONException {
		JSONArray pars = new JSONArray();
		if (t.source.equals("iqiyi")) {
			pars.put(par("type", t.episodes > 1 ? "1" : "0")).put(par("albumId", "a" + t.id)).put(par("videoId", "v" + t.id))
					.put(par("sourceCode", t.domain.equals("VARIETY") ? t.year : "0")).put(par("series", String.valueOf(t.episodes)))
					.put(par("channelId", IQIYI_CHANNELS.get(t.domain)));
		}
		return pars;
	}

	private static JSONObject par(String key, String value) throws JSONException {
		return new JSONObject().put("key", key).put("value", value);
	}

	private static String domainOf(String words) {
		for (String[] d : DOMAINS) {
			if (d[0].equals(words)) {
				return d[1];
			}
		}
		return null;
	}

	/** Digits, Chinese numerals, or "最后" (-1: counted from the end). */
	static int number(String text) {
		if (text.startsWith("最后")) {
			return -1;
		}
		return SemanticServer.number(text);
	}
}

// Stand-in for the video data servers (vod-service.example, vod.media.example, dcapi.vendor.example,
// dcapi.media.example, api.tvservice.example): details, episode pages, recommendations and the Youku
// detail API, answered from the catalogue data/videos.txt, and the episodes' media, data/media/clip.mp4.
//   /vod/info?id=N                          "var info=" + {title, area, year, category, director, actor, desc, img, cates:[{url}]}
//   /vod/episodes?id=N&page=P               "var list=" + {cates:[{url}], tail, title, countvi, domain}, PAGE episodes a page
//   /getVodRecommend.json?domain&category&actor&source   {rc, msg, data:[{img, title, domain, source, pars:[{key, value}]}]}
//   /dcapi/getYoukuVodDetail.json?id=XMn    {"rd":{name, area, showTime, tags, director, actor, intro, imgUrl, vodType, movieType, source, vid, episodes:[{subVid}]}}
//   /getVodInfo.json?source&vid&command     the semantic envelope of a VIDEO_PLAY answer for that title
//   /media/N/E.mp4                          the clip
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoServer implements HttpHandler {

	/** Episodes on a page of /vod/episodes. */
	static final int PAGE = 10;

	static final String BASE = "http://vod-service.example";

	/** A line of the catalogue. */
	static class Title {
		String id, source, domain, name, year, area, category, director, actors, description;
		int episodes;

		/** The id the app hands on for this title: the detail URL for adot, the source's own id otherwise. */
		String vid() {
			if (source.equals("adot")) {
				return BASE + "/vod/info?id=" + id;
			}
			return source.equals("youku") ? "XM" + id : source.equals("moli") ? id : source + id;
		}

		boolean matches(String word) {
			return name.contains(word) || word.contains(name) || (" " + actors + " " + category + " " + director + " ").contains(" " + word + " ");
		}
	}

	/** The catalogue, in file order. */
	static List<Title> catalogue() {
		List<Title> titles = new ArrayList<Title>();
		for (String line : StandIns.data("videos.txt").split("\n")) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			Title t = new Title();
			t.id = f[0].trim();
			t.source = f[1].trim();
			t.domain = f[2].trim();
			t.name = f[3].trim();
			t.year = f[4].trim();
			t.area = f[5].trim();
			t.category = f[6].trim();
			t.director = f[7].trim();
			t.actors = f[8].trim();
			t.episodes = Integer.parseInt(f[9].trim());
			t.description = f[10].trim();
			titles.add(t);
		}
		return titles;
	}

	static Title byVid(String vid) {
		for (Title t : catalogue()) {
			if (t.vid().equals(vid) || t.id.equals(vid)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = StandIns.query(exchange);
		try {
			if (path.startsWith("/media/") && path.endsWith(".mp4")) {
				StandIns.reply(exchange, 200, "video/mp4", Files.readAllBytes(new File(StandIns.DATA, "media/clip.mp4").toPath()));
				return;
			}
			Title t = byVid(q.get(path.startsWith("/getVodInfo") ? "vid" : "id") == null ? "" : q.get(path.startsWith("/getVodInfo") ? "vid" : "id"));
			String body = null;
			if (path.equals("/vod/info") && t != null) {
				body = "var info=" + new JSONObject().put("title", t.name).put("area", t.area).put("year", t.year)
						.put("category", t.category).put("director", t.director).put("actor", t.actors)
						.put("desc", t.description).put("img", "")
						.put("cates", new JSONArray().put(new JSONObject().put("url", BASE + "/vod/episodes?id=" + t.id + "&page=1")));
			} else if (path.equals("/vod/episodes") && t != null) {
				int page = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
				JSONArray cates = new JSONArray();
				for (int e = (page - 1) * PAGE + 1; e <= Math.min(page * PAGE, t.episodes); e++) {
					cates.put(new JSONObject().put("url", BASE + "/media/" + t.id + "/" + e + ".mp4"));
				}
				body = "var list=" + new JSONObject().put("cates", cates).put("tail", page * PAGE >= t.episodes)
						.put("title", t.name).put("countvi", t.episodes).put("domain", t.domain);
			} else if (path.equals("/getVodRecommend.json")) {
				body = recommend(q).toString();
			} else if (path.equals("/dcapi/getYoukuVodDetail.json") && t != null) {
				body = new JSONObject().put("rd", youku(t)).toString();
			} else if (path.equals("/getVodInfo.json") && t != null) {
				List<Title> one = new ArrayList<Title>();
				one.add(t);
				body = VideoDomain.items(SemanticServer.envelope("VIDEO", "VIDEO_PLAY", t.name, ""), one).toString();
			}
			if (body == null) {
				StandIns.reply(exchange, 404, "text/plain", new byte[0]);
			} else {
				StandIns.reply(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			StandIns.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Titles of the same domain and source sharing a category word or an actor. */
	private static JSONObject recommend(Map<String, String> q) throws JSONException {
		JSONArray data = new JSONArray();
		for (Title t : catalogue()) {
			if (t.domain.equalsIgnoreCase(String.valueOf(q.get("domain"))) && t.source.equals(q.get("source"))
					&& (shares(t.category, q.get("category")) || shares(t.actors, q.get("actor")))) {
				data.put(new JSONObject().put("img", "").put("title", t.name).put("domain", t.domain).put("source", t.source)
						.put("pars", new JSONArray().put(new JSONObject().put("key", "vid").put("value", t.vid()))));
			}
		}
		return new JSONObject().put("rc", "0").put("msg", "ok").put("data", data);
	}

	private static boolean shares(String words, String others) {
		if (others != null) {
			for (String w : others.split(" ")) {
				if (w.length() > 0 && (" " + words + " ").contains(" " + w + " ")) {
					return true;
				}
			}
		}
		return false;
	}

	/** A title as the Youku detail API gives it. */
	static JSONObject youku(Title t) throws JSONException {
		JSONArray episodes = new JSONArray();
		for (int e = 1; e <= t.episodes && t.episodes > 1; e++) {
			episodes.put(new JSONObject().put("subVid", t.vid() + "_" + e));
		}
		return new JSONObject().put("name", t.name).put("area", t.area).put("showTime", t.year).put("tags", t.category)
				.put("director", t.director).put("actor", t.actors).put("intro", t.description).put("imgUrl", "")
				.put("vodType", t.domain).put("movieType", t.category).put("source", t.source).put("vid", t.vid())
				.put("episodes", episodes);
	}
}

// The MUSIC domain of the semantic server stand-in: a song or singer asked for ("我想听晚风", "陈一舟的歌")
// is looked up in the music server's songs (data/music.txt); the player's commands ("下一首", "暂停",
// "单曲循环", "快进十秒", "播放第二首", "关闭音乐"...) are understood outside the video pages.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicDomain implements Domain {

	private static final Pattern SEARCH = Pattern.compile("(?:我?(?:想|要)听|来一首|播放歌曲|唱一首)(.+?)(?:这首歌|的歌)?|(.+?)的歌");

	/** Phrase → command, and the parameter it carries (key=value), for the player. */
	private static final String[][] COMMANDS = {
			{"下一首|下一曲|换一首|切歌", "MUSIC_PLAY_NEXT", ""},
			{"上一首|上一曲", "MUSIC_PLAY_PREVIOUS", ""},
			{"暂停.*", "MUSIC_PLAYER_PAUSE", ""},
			{"继续|继续播放|恢复播放", "MUSIC_PLAYER_PLAY", ""},
			{"重新播放|从头播放|重唱", "MUSIC_PLAYER_PLAY_START", ""},
			{"列表循环|循环播放", "MUSIC_PLAYER_CHANGE_PATTERN", "pattern=循环"},
			{"单曲循环|单曲播放", "MUSIC_PLAYER_CHANGE_PATTERN", "pattern=单曲"},
			{"随机播放", "MUSIC_PLAYER_CHANGE_PATTERN", "pattern=随机"},
			{"快进.+秒", "MUSIC_PLAYER_SEEK", "seek=#"},
			{"快退.+秒|后退.+秒", "MUSIC_PLAYER_SEEK", "back=#"},
			{"(跳到|快进到|快退到)第?.+秒", "MUSIC_PLAYER_SEEK", "seek_to=#"},
			{"播放第.+首|第.+首", "MUSIC_PLAY", "position=#"},
			{"关闭音乐|退出音乐|关闭播放器|不听了", "MUSIC_PLAYER_CLOSE", ""}};

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		question = question.replaceAll("[，。！？,.!?\\s]", "");
		String pageid = query.get("pageid") == null ? "" : query.get("pageid");
		if (!pageid.startsWith("VIDEO")) {
			for (String[] command : COMMANDS) {
				if (question.matches(command[0])) {
					String[] par = command[2].replace("#", String.valueOf(number(question))).split("=");
					return SemanticServer.envelope("MUSIC", command[1], question, "")
							.put("data", keyValue(command[1], par.length < 2 ? null : par[0], par.length < 2 ? null : par[1]));
				}
			}
		}
		Matcher search = SEARCH.matcher(question);
		if (!search.matches()) {
			return null;
		}
		String asked = search.group(1) != null ? search.group(1) : search.group(2);
		List<String[]> songs = MusicServer.songs();
		List<String[]> found = new ArrayList<String[]>();
		for (String[] song : songs) {
			if (asked.contains(song[0])) {
				found.add(0, song);
			} else if (asked.contains(song[1])) {
				found.add(song);
			}
		}
		if (found.isEmpty()) {
			return SemanticServer.envelope("MUSIC", "MUSIC_SEARCH_NO_DATA", question, "抱歉，没有找到" + asked);
		}
		// a song asked for comes first, then its singer's other songs
		for (String[] song : songs) {
			if (!found.contains(song) && song[1].equals(found.get(0)[1])) {
				found.add(song);
			}
		}
		return MusicServer.reply("COMMAND_MUSIC_SEARCH", question, "正在为您播放" + found.get(0)[0], found);
	}

	/** The result of a player command, with its key/value parameter where it has one. */
	private static JSONObject keyValue(String command, String key, String value) throws Exception {
		JSONArray pars = new JSONArray();
		if (key != null) {
			pars.put(new JSONObject().put("key", key).put("value", value));
		}
		return new JSONObject().put("result", new JSONObject().put("domain", "MUSIC").put("command", command).put("pars", pars));
	}

	/** The number a phrase names, in figures or in Chinese (up to 999); 0 when none. */
	static int number(String phrase) {
		return Math.max(0, SemanticServer.number(phrase));
	}
}

// Stand-in for the music server (music.example): the songs of data/music.txt, looked up by "singer-song"
// at /tv-server/singlemusic.json (the semantic envelope of the MUSIC domain), and the files it names, made
// here on first request: /music/<id>.wav, the song's lyric lines (else its name and singer) spoken by
// espeak-ng; /music/<id>.lrc, the lines timed where they start in that audio (a line sung again written
// once with all its times, as LRC files write a repeat); /music/<id>.png, a cover in the song's colour.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicServer implements HttpHandler {

	static final String BASE = "http://music.example/music/";

	/** Each song's audio and lyric file, made once per run: id → {wav, lrc}. */
	private static final Map<Integer, byte[][]> made = new HashMap<Integer, byte[][]>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/tv-server/singlemusic.json")) {
				String question = StandIns.query(exchange).get("question");
				String[] song = find(question == null ? "" : question);
				JSONObject reply = song == null
						? SemanticServer.envelope("MUSIC", "MUSIC_SEARCH_NO_DATA", question, "没有找到这首歌")
						: reply("COMMAND_MUSIC_SINGLE", question, "", java.util.Collections.singletonList(song));
				StandIns.replyJson(exchange, reply.toString());
				return;
			}
			String name = path.startsWith("/music/") ? path.substring(7) : "";
			int dot = name.indexOf('.');
			int id = dot > 0 && name.substring(0, dot).matches("\\d+") ? Integer.parseInt(name.substring(0, dot)) : 0;
			List<String[]> songs = songs();
			if (id < 1 || id > songs.size()) {
				StandIns.reply(exchange, 404, "text/plain", new byte[0]);
			} else if (name.endsWith(".png")) {
				BufferedImage cover = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics2D g = cover.createGraphics();
				g.setColor(Color.decode(songs.get(id - 1)[2]));
				g.fillRect(0, 0, 120, 120);
				g.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(cover, "png", png);
				StandIns.reply(exchange, 200, "image/png", png.toByteArray());
			} else if (name.endsWith(".wav")) {
				StandIns.reply(exchange, 200, "audio/wav", make(id)[0]);
			} else if (name.endsWith(".lrc") && songs.get(id - 1)[3].length() > 0) {
				StandIns.reply(exchange, 200, "text/plain; charset=utf-8", make(id)[1]);
			} else {
				StandIns.reply(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (JSONException e) {
			StandIns.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The lines of data/music.txt: song | singer | colour | lyric lines. */
	static List<String[]> songs() {
		List<String[]> songs = new ArrayList<String[]>();
		for (String line : StandIns.data("music.txt").split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] fields = (line + " ").split("\\|");
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i].trim();
				}
				songs.add(fields);
			}
		}
		return songs;
	}

	/** The song that a "singer-song" question names: the song's name and, where given, its singer. */
	static String[] find(String question) {
		int dash = question.lastIndexOf('-');
		String singer = dash < 0 ? "" : question.substring(0, dash).trim();
		String title = question.substring(dash + 1).trim();
		for (String[] song : songs()) {
			if (song[0].equals(title) && (singer.length() == 0 || song[1].equals(singer))) {
				return song;
			}
		}
		return null;
	}

	/** A song's number in data/music.txt, from 1. */
	static int id(String[] song) {
		List<String[]> songs = songs();
		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i)[0].equals(song[0]) && songs.get(i)[1].equals(song[1])) {
				return i + 1;
			}
		}
		return 0;
	}

	/** A MUSIC reply whose result lists the songs, in the fields the app reads. */
	static JSONObject reply(String command, String question, String tips, List<String[]> found) throws JSONException {
		List<String> singers = new ArrayList<String>();
		JSONArray pars = new JSONArray();
		for (String[] song : found) {
			int id = id(song);
			if (!singers.contains(song[1])) {
				singers.add(song[1]);
			}
			pars.put(new JSONObject().put("songId", String.valueOf(id)).put("song", song[0]).put("singer", song[1])
					.put("singerId", String.valueOf(singers.indexOf(song[1]) + 1)).put("spic", BASE + id + ".png")
					.put("bpic", BASE + id + ".png").put("defultPlayUrl", BASE + id + ".wav")
					.put("playUrl", BASE + id + ".wav").put("lyric", song[3].length() > 0 ? BASE + id + ".lrc" : "")
					.put("showSinger", "0"));
		}
		return SemanticServer.envelope("MUSIC", command, question, tips).put("data", new JSONObject().put("result",
				new JSONObject().put("domain", "MUSIC").put("command", command).put("pars", pars)));
	}

	/** The song's audio (16-bit mono WAV) and its .lrc: each line spoken, 0.4 s of quiet after it. */
	private static synchronized byte[][] make(int id) throws IOException {
		if (!made.containsKey(id)) {
			String[] song = songs().get(id - 1);
			String[] lines = song[3].length() > 0 ? song[3].split("/") : new String[] {song[0] + "，" + song[1]};
			ByteArrayOutputStream pcm = new ByteArrayOutputStream();
			StringBuilder lrc = new StringBuilder();
			Map<String, String> times = new java.util.LinkedHashMap<String, String>();
			int rate = 22050;
			for (String line : lines) {
				int ms = (int) (pcm.size() * 1000L / (rate * 2));
				times.merge(line, String.format("[%02d:%02d.%02d]", ms / 60000, ms / 1000 % 60, ms % 1000 / 10), String::concat);
				File wav = File.createTempFile("song", ".wav");
				try {
					Process espeak = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.getPath(), line).inheritIO().start();
					if (espeak.waitFor() != 0) {
						throw new IOException("espeak-ng failed");
					}
					ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
					rate = in.getInt(24);
					for (int at = 12; at + 8 <= in.limit(); at += 8 + in.getInt(at + 4)) {
						if (in.getInt(at) == 0x61746164) { // "data"
							pcm.write(in.array(), at + 8, Math.min(in.getInt(at + 4), in.limit() - at - 8));
							break;
						}
					}
				} catch (InterruptedException e) {
					throw new IOException(e);
				} finally {
					wav.delete();
				}
				pcm.write(new byte[rate * 2 * 2 / 5]);
			}
			times.forEach((line, tags) -> lrc.append(tags).append(line).append('\n'));
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			header.putInt(0x46464952).putInt(36 + pcm.size()).putInt(0x45564157).putInt(0x20746d66).putInt(16)
					.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
					.putShort((short) 16).putInt(0x61746164).putInt(pcm.size());
			ByteArrayOutputStream wav = new ByteArrayOutputStream();
			wav.write(header.array());
			pcm.writeTo(wav);
			made.put(id, new byte[][] {wav.toByteArray(), lrc.toString().getBytes(StandardCharsets.UTF_8)});
		}
		return made.get(id);
	}
}

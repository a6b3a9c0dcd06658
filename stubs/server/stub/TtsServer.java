// Stand-in for the online TTS service that cn.gardario.tts.online.TtsEngine uses (TtsConfig's host):
// /ttsService/Authentication issues a token to an app key registered in data/tts-keys.txt and refuses
// any other with the service's error 700; /ttsService/TTSServiceApi synthesises synthText with the
// espeak-ng program (Mandarin voice) for a token it issued and sends the WAV audio, 401 without one.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class TtsServer implements HttpHandler {

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = StandIns.query(exchange);
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/ttsService/Authentication")) {
			if (!Arrays.asList(StandIns.data("tts-keys.txt").split("\\s+")).contains(query.get("appKey"))) {
				StandIns.reply(exchange, 700, "text/plain", new byte[0]);
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			StandIns.reply(exchange, 200, "text/plain", token.getBytes("UTF-8"));
		} else if (path.equals("/ttsService/TTSServiceApi") && tokens.contains(query.get("token"))) {
			File wav = File.createTempFile("tts", ".wav");
			try {
				Process espeak = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.getPath(),
						String.valueOf(query.get("synthText"))).redirectErrorStream(true).start();
				if (espeak.waitFor() != 0) {
					StandIns.reply(exchange, 500, "text/plain", new byte[0]);
					return;
				}
				StandIns.reply(exchange, 200, "audio/wav", Files.readAllBytes(wav.toPath()));
			} catch (InterruptedException e) {
				StandIns.reply(exchange, 500, "text/plain", new byte[0]);
			} finally {
				wav.delete();
			}
		} else {
			StandIns.reply(exchange, 401, "text/plain", new byte[0]);
		}
	}
}

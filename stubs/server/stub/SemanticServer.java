// Stand-in for the app's semantic server (AppConfig.semanticUrl): it understands the question with the
// rules and data files of its domains, tried in order, and answers in the envelope the app reads:
// {rc, msg, domain, command, question, tips, data}. A question no domain knows gets an answer with no
// domain, which the app shows as its own fall-back.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SemanticServer implements HttpHandler {

	private final List<Domain> domains = Arrays.<Domain>asList(new MusicDomain(), new LiveDomain(), new AppDomain(),
			new VideoDomain());

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = StandIns.query(exchange);
		String question = query.get("question") == null ? "" : query.get("question");
		try {
			StandIns.replyJson(exchange, understand(question, query).toString());
		} catch (Exception e) {
			StandIns.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The reply to a question. */
	public JSONObject understand(String question, Map<String, String> query) throws Exception {
		for (Domain domain : domains) {
			JSONObject reply = domain.answer(question, query);
			if (reply != null) {
				return reply.put("rc", "0").put("question", question);
			}
		}
		return envelope("", "", question, "");
	}

	/** The envelope of a reply. */
	public static JSONObject envelope(String domain, String command, String question, String tips) throws JSONException {
		return new JSONObject().put("rc", "0").put("msg", "ok").put("domain", domain).put("command", command)
				.put("question", question).put("tips", tips);
	}
}

// Stand-in for the app's semantic server (AppConfig.semanticUrl): it understands the question with the
// rules and data files of its domains, tried in order, and answers in the envelope the app reads:
// {rc, msg, domain, command, question, tips, data}. A question no domain knows gets an answer with no
// domain, which the app shows as its own fall-back.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemanticServer implements HttpHandler {

	/** The domains, tried in order; chat, which answers any question put to the assistant, last. */
	private final List<Domain> domains = Arrays.<Domain>asList(
			new CustomizedDomain(),
			new TvDomain(),
			new WeatherDomain(),
			new StockDomain(),
			new TicketDomain(),
			new WebsiteDomain(),
			new ShopDomain(),
			new JokeDomain(),
			new MusicDomain(),
			new LiveDomain(),
			new AppDomain(),
			new VideoDomain(),
			new ChatDomain());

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

	/** The data {result: {domain, command, pars: [{key, value}...]}} of a command; keyValues alternate. */
	public static JSONObject result(String domain, String command, String... keyValues) throws JSONException {
		JSONArray pars = new JSONArray();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			pars.put(new JSONObject().put("key", keyValues[i]).put("value", keyValues[i + 1]));
		}
		return new JSONObject().put("result", new JSONObject().put("domain", domain).put("command", command).put("pars", pars));
	}

	/**
	 * The rows of a data file: its lines but blank ones and # comments, fields split on a '|' with
	 * blanks before it (a '|' inside a pattern has none) and trimmed.
	 */
	public static List<String[]> rows(String file) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : StandIns.data(file).split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] fields = line.trim().split("\\s+\\|(\\s+|$)", -1);
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i].trim();
				}
				rows.add(fields);
			}
		}
		return rows;
	}

	private static final Pattern NUMBER = Pattern.compile("\\d+|[零一二两三四五六七八九十百]+");

	/**
	 * The first number in the text, in digits or Chinese numerals below a thousand ("三十五", "一百五"
	 * for 150); -1 if none.
	 */
	public static int number(String text) {
		Matcher m = NUMBER.matcher(text);
		if (!m.find()) {
			return -1;
		}
		String n = m.group();
		if (Character.isDigit(n.charAt(0))) {
			return Integer.parseInt(n);
		}
		int total = 0;
		int digit = 0;
		for (char c : n.toCharArray()) {
			int d = "零一二三四五六七八九".indexOf(c);
			if (c == '两') {
				d = 2;
			}
			if (d >= 0) {
				digit = d;
			} else {
				total += (digit == 0 ? 1 : digit) * (c == '百' ? 100 : 10);
				digit = 0;
			}
		}
		return total + (n.length() > 2 && n.charAt(n.length() - 2) == '百' ? digit * 10 : digit);
	}
}

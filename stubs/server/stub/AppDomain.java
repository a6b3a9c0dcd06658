// The APP domain of the semantic server stand-in: asking for the app store ("打开应用商店", "进入应用中心")
// is answered with APP_STORE_SHOW, which the app opens as its app store screen.
package stub;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDomain implements Domain {

	/** A question about the app store: an optional verb, then one of its names. */
	private static final Pattern STORE = Pattern.compile("^(打开|进入|显示|我要去|去|看看)?(应用|软件)(商店|中心|市场)$");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		if (!STORE.matcher(question.replaceAll("[\\s，。！？,.!?]", "")).matches()) {
			return null;
		}
		JSONObject result = new JSONObject().put("domain", "APP").put("command", "APP_STORE_SHOW")
				.put("pars", new JSONArray());
		return SemanticServer.envelope("APP", "APP_STORE_SHOW", question, "正在为您打开应用商店")
				.put("data", new JSONObject().put("result", result));
	}
}

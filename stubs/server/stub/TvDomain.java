// The semantic server stand-in's TV domain: volume, brightness, the remote's keys and the settings
// screens, recognised with the patterns of data/tv.txt; a number in the question is the amount.
package stub;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TvDomain implements Domain {

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		for (String[] row : SemanticServer.rows("tv.txt")) {
			if (Pattern.compile(row[1]).matcher(question).find()) {
				int amount = SemanticServer.number(question);
				JSONObject data = amount < 0 ? SemanticServer.result("TV", row[0])
						: SemanticServer.result("TV", row[0], "value", String.valueOf(amount));
				return SemanticServer.envelope("TV", row[0], question, "").put("data", data);
			}
		}
		return null;
	}
}

// The semantic server stand-in's CUSTOMIZED domain: the customer's own answers of data/customized.txt
// (a text to show and speak, a page to open, a Baidu search), a pattern's group put in for {1}.
package stub;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CustomizedDomain implements Domain {

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		for (String[] row : SemanticServer.rows("customized.txt")) {
			Matcher m = Pattern.compile(row[0]).matcher(question);
			if (m.find()) {
				String group = m.groupCount() > 0 && m.group(1) != null ? m.group(1) : "";
				String tips = row[2].replace("{1}", group);
				String url = row[3].replace("{1}", URLEncoder.encode(group, "UTF-8"));
				JSONObject data = url.isEmpty() ? SemanticServer.result("CUSTOMIZED", row[1])
						: SemanticServer.result("CUSTOMIZED", row[1], "url", url);
				return SemanticServer.envelope("CUSTOMIZED", row[1], question, tips).put("data", data);
			}
		}
		return null;
	}
}

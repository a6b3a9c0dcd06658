// The semantic server stand-in's WEBSITE domain: "打开<site>" / "<site>网站" opens a site of
// data/sites.txt (OPEN_WEBSITE with its url). A site the file does not know, asked for as a website,
// gets a WEBSITE reply with no command and the reason in the tips.
package stub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebsiteDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("^(?:打开|进入|访问|上)?(.+?)(?:的)?(?:网站|网页|官网|主页)?$");
	private static final Pattern AS_SITE = Pattern.compile("网站|网页|官网|^访问|^上网");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		Matcher m = ASKED.matcher(question);
		if (!m.find()) {
			return null;
		}
		String name = m.group(1);
		for (String[] site : SemanticServer.rows("sites.txt")) {
			if (site[0].equalsIgnoreCase(name) || ("," + site[1] + ",").toLowerCase().contains("," + name.toLowerCase() + ",")) {
				return SemanticServer.envelope("WEBSITE", "OPEN_WEBSITE", question, "正在为您打开" + site[0])
						.put("data", SemanticServer.result("WEBSITE", "OPEN_WEBSITE", "url", site[2]));
			}
		}
		if (AS_SITE.matcher(question).find()) {
			return SemanticServer.envelope("WEBSITE", "", question, "抱歉，没有找到" + name + "网站")
					.put("data", SemanticServer.result("WEBSITE", ""));
		}
		return null;
	}
}

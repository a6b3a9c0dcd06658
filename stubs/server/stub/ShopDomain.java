// The semantic server stand-in's SHOP domain: "我要买<goods>" / "淘宝搜索<goods>" searches the TV shop
// (SHOP_SEARCH with the address of data/shop.txt for the goods).
package stub;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ShopDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("^(?:我要买|我想买|帮我买|购买|(?:在)?淘宝(?:上)?(?:搜索|搜|买))(.+)$");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		Matcher m = ASKED.matcher(question);
		if (!m.find()) {
			return null;
		}
		String goods = m.group(1);
		String url = SemanticServer.rows("shop.txt").get(0)[0].replace("{keyword}", URLEncoder.encode(goods, "UTF-8"));
		return SemanticServer.envelope("SHOP", "SHOP_SEARCH", question, "正在为您搜索" + goods)
				.put("data", SemanticServer.result("SHOP", "SHOP_SEARCH", "url", url));
	}
}

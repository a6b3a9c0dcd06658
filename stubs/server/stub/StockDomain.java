// The semantic server stand-in's STOCK domain: a stock named by name or code, its quote from
// data/stocks.txt, with the rise, its rate and the amplitude worked out. A question about a stock the
// file does not hold gets a STOCK reply with no data and the reason in the tips.
package stub;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StockDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("^(.*?)的?(股票|股价|行情)");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		for (String[] s : SemanticServer.rows("stocks.txt")) {
			if (question.contains(s[0]) || question.contains(s[1])) {
				double close = Double.parseDouble(s[5]), now = Double.parseDouble(s[6]);
				double high = Double.parseDouble(s[7]), low = Double.parseDouble(s[8]);
				String raf = String.format(Locale.US, "%+.2f", now - close);
				String rate = String.format(Locale.US, "%+.2f%%", (now - close) * 100 / close);
				JSONObject result = new JSONObject().put("name", s[0]).put("code", s[1]).put("priceDate", s[2])
						.put("priceTime", s[3]).put("todayOpenPrice", s[4]).put("yesterdayClosePrice", s[5])
						.put("recentPrice", s[6]).put("highTransPrice", s[7]).put("lowTransPrice", s[8])
						.put("transAmount", s[9]).put("transSum", s[10]).put("turnoverRate", s[11] + "%")
						.put("totalValue", s[12]).put("currentValue", s[13]).put("netValue", s[14]).put("ttm", s[15])
						.put("raf", raf).put("rafScale", rate)
						.put("amplitude", String.format(Locale.US, "%.2f%%", (high - low) * 100 / close));
				String tips = s[0] + "现价" + s[6] + "元，" + (now >= close ? "上涨" : "下跌")
						+ String.format(Locale.US, "%.2f", Math.abs(now - close)) + "元，涨跌幅" + rate + "，今开" + s[4] + "元";
				return SemanticServer.envelope("STOCK", "STOCK_SEARCH", question, tips).put("data",
						new JSONObject().put("result", result));
			}
		}
		Matcher m = ASKED.matcher(question);
		if (m.find()) {
			String name = m.group(1).replaceAll("查询|查一下|看看|请问", "");
			return SemanticServer.envelope("STOCK", "STOCK_SEARCH", question,
					"抱歉，没有找到" + (name.isEmpty() ? "这只股票" : name) + "的股票信息");
		}
		return null;
	}
}

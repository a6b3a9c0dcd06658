// The semantic server stand-in's TICKET domain: "<from>到<to>的火车票": the trains of data/tickets.txt
// between the two cities, read out in the tips.
package stub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TicketDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("(?:今天|明天|后天)?(?:从)?(\\p{IsHan}+?)(?:到|去)(\\p{IsHan}+?)的?(?:火车|高铁|动车)?(?:票|车次)");

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		Matcher m = ASKED.matcher(question);
		if (!m.find()) {
			return null;
		}
		StringBuilder trains = new StringBuilder();
		for (String[] t : SemanticServer.rows("tickets.txt")) {
			if (t[0].equals(m.group(1)) && t[1].equals(m.group(2))) {
				trains.append(trains.length() == 0 ? "" : "；").append(t[2]).append("次").append(t[3]).append("开")
						.append(t[4]).append("到，二等座").append(t[5]).append("元");
			}
		}
		String route = m.group(1) + "到" + m.group(2);
		String tips = trains.length() == 0 ? "抱歉，没有找到" + route + "的车次" : route + "的车次有：" + trains;
		return SemanticServer.envelope("TICKET", "TICKET_SEARCH", question, tips).put("data",
				SemanticServer.result("TICKET", "TICKET_SEARCH", "from", m.group(1), "to", m.group(2)));
	}
}

// The semantic server stand-in's JOKE domain: "讲个笑话" tells the jokes of data/jokes.txt in turn;
// "讲个<topic>的笑话" one of that topic, or says it has none and tells another.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JokeDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("(?:讲|说|来)(?:个|一个|段)(?:关于)?(.*?)的?笑话");

	private int told;

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		Matcher m = ASKED.matcher(question);
		boolean asked = m.find();
		if (!asked && !question.contains("笑话")) {
			return null;
		}
		String topic = asked ? m.group(1) : "";
		List<String[]> jokes = SemanticServer.rows("jokes.txt");
		List<String[]> ofTopic = new ArrayList<String[]>();
		for (String[] joke : jokes) {
			if (topic.isEmpty() || joke[0].contains(topic) || joke[1].contains(topic)) {
				ofTopic.add(joke);
			}
		}
		String tips = ofTopic.isEmpty() ? "我还不会讲" + topic + "的笑话，给您讲个别的吧：" : "";
		List<String[]> from = ofTopic.isEmpty() ? jokes : ofTopic;
		synchronized (this) {
			tips += from.get(told++ % from.size())[1];
		}
		return SemanticServer.envelope("JOKE", "JOKE_SHOW", question, tips);
	}
}

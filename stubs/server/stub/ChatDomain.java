// The semantic server stand-in's CHAT domain: the answers of data/chat.txt to the words a question
// holds. A question to the assistant ("你...") that no line answers gets a CHAT reply with no tips.
package stub;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChatDomain implements Domain {

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		for (String[] row : SemanticServer.rows("chat.txt")) {
			if (Pattern.compile(row[0]).matcher(question).find()) {
				return SemanticServer.envelope("CHAT", "CHAT", question, row[1]);
			}
		}
		return question.startsWith("你") ? SemanticServer.envelope("CHAT", "CHAT", question, "") : null;
	}
}

// A domain of the semantic server stand-in (SemanticServer): it recognises its questions and answers
// them in the envelope the app's ResponseParser.parseResponse reads.
package stub;

import java.util.Map;

import org.json.JSONObject;

public interface Domain {

	/**
	 * The reply to the question, or null when the question is not of this domain. query holds the
	 * request's other parameters (pageid, source...).
	 */
	JSONObject answer(String question, Map<String, String> query) throws Exception;
}

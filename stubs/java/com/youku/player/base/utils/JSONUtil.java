// Stand-in for the Youku player SDK (no registry serves it): hands a reply's text to a parser.
package com.youku.player.base.utils;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.parser.Parser;

import java.io.IOException;

public class JSONUtil {

	public static <T> T consume(Parser<T> parser, String text) throws PlayerException, IOException, ParseException {
		if (text == null) {
			throw new PlayerException("nothing to parse");
		}
		try {
			return parser.parse(text);
		} catch (Exception e) {
			throw new ParseException(e.toString());
		}
	}
}

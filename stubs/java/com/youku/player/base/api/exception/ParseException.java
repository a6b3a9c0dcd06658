// Stand-in for the Youku player SDK (no registry serves it): an error of its API client.
package com.youku.player.base.api.exception;

public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}

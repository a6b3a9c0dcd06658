// Stand-in for the Youku player SDK (no registry serves it): accepts any reply that was parsed.
package com.youku.player.base.api.validator;

public class DefaultValidator implements Validator {

	@Override
	public boolean isValid(Object source) {
		return source != null;
	}
}

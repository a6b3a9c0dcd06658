// Stand-in for the Youku player SDK (no registry serves it): decides whether a reply may be cached.
package com.youku.player.base.api.validator;

import com.youku.player.base.api.exception.SecurityException;

public interface Validator<T> {

	boolean isValid(T source) throws SecurityException;
}

// Stand-in for the Youku player SDK (no registry serves it): turns a reply's text into its object.
package com.youku.player.base.parser;

public interface Parser<T> {

	T parse(String text) throws Exception;
}

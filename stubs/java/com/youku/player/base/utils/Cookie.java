// Stand-in for the Youku player SDK (no registry serves it): a cookie of its HTTP client.
package com.youku.player.base.utils;

public class Cookie {
}

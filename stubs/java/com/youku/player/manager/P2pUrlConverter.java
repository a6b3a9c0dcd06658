// Stand-in for the Youku player SDK (no registry serves it): turns a CDN address into the P2P accelerator's (on 127.0.0.1, ProxyConfig's host).
package com.youku.player.manager;

import com.youku.m3u8.ProxyConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class P2pUrlConverter {

	public static String toP2pUrl(String url) {
		try {
			return "http://" + ProxyConfig.localHost + ":" + ProxyConfig.localPort + "/?url=" + URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

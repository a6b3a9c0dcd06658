// Stand-in for the Youku player SDK (no registry serves it): its server addresses.
package com.youku.player.base.api;

public class URLContainer {

	/** The SDK's main domain (a placeholder: the stand-in SDK asks no server of its own). */
	public static final String YOUKU_WIRELESS_MAIN_DOMAIN = "api.youku.example";

	/** The stream of a video id: the video data stand-in's media host serves it. */
	public static final String YOUKU_STREAM = "http://vod.media.example/media/%s.mp4";
}

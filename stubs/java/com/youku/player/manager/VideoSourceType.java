// Stand-in for the Youku player SDK (no registry serves it): where a video comes from.
package com.youku.player.manager;

public enum VideoSourceType {
	VIDEO_TYPE_NET
}

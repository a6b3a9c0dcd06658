// Stand-in for the Youku player SDK (no registry serves it): the kinds of playback error.
package com.youku.player;

public enum PlayerError {
	NETWORK, FILESYSTEM, MEDIA
}

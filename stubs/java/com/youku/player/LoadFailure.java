// Stand-in for the Youku player SDK (no registry serves it): why a video's play information failed to load.
package com.youku.player;

public enum LoadFailure {
	PLAY_CONTROL, NETWORK_FAILED
}

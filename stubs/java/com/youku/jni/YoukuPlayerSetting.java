// Stand-in for the Youku player SDK (no registry serves it): the player's render setting.
package com.youku.jni;

public class YoukuPlayerSetting {

	/** The render type handed to the native player: 0, its default. */
	public static int getRenderType() {
		return 0;
	}
}

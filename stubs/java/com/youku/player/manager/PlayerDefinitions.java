// Stand-in for the Youku player SDK (no registry serves it): the video definitions.
package com.youku.player.manager;

public class PlayerDefinitions {

	public enum Definition {
		UNCERTAINTY, FLUENCY, HIGH, HD2, HD1080P, HD4
	}
}

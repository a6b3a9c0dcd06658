// Stand-in for the Youku player SDK (no registry serves it): an error's codes as the player reported them.
package com.youku.player;

public class PlayerErrorInfo {

	public final int what;
	public final int extra;

	public PlayerErrorInfo(int what, int extra) {
		this.what = what;
		this.extra = extra;
	}
}

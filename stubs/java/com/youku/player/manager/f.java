// Stand-in for the Youku player SDK (no registry serves it): one sub-partner's in-memory player settings (PlayerSettings names it f: prefer definition,
// continue play, play advert, small player).
package com.youku.player.manager;

public class f {

	private int definition;
	private boolean continuePlay;
	private boolean playAdvert;
	private boolean small;

	public int a() {
		return definition;
	}

	public void a(int definition) {
		this.definition = definition;
	}

	public boolean a_6() {
		return continuePlay;
	}

	public void a(boolean continuePlay) {
		this.continuePlay = continuePlay;
	}

	public boolean b() {
		return playAdvert;
	}

	public void b(boolean playAdvert) {
		this.playAdvert = playAdvert;
	}

	public boolean c() {
		return small;
	}

	public void c(boolean small) {
		this.small = small;
	}
}

// Stand-in for the Youku player SDK (no registry serves it): one sub-partner's in-memory player settings (prefer definition,
// continue play, play advert, small player), kept by PlayerSettings.
package com.youku.player.manager;

public class PlayerConfig {

	private int definition;
	private boolean continuePlay;
	private boolean playAdvert;
	private boolean small;

	public int getPreferDefinition() {
		return definition;
	}

	public void setPreferDefinition(int definition) {
		this.definition = definition;
	}

	public boolean isContinuePlay() {
		return continuePlay;
	}

	public void setContinuePlay(boolean continuePlay) {
		this.continuePlay = continuePlay;
	}

	public boolean isPlayAdvert() {
		return playAdvert;
	}

	public void setPlayAdvert(boolean playAdvert) {
		this.playAdvert = playAdvert;
	}

	public boolean isSmall() {
		return small;
	}

	public void setSmall(boolean small) {
		this.small = small;
	}
}

/*
 * Holds one lyric line and its time in milliseconds.
 */
package com.ph.remote.entity.dto;

/**
 * 一行歌词及其时间（毫秒）
 */
public class LrcLine {

	private String lrcStr;
	/**
	 * Compared with the player's position in PlayerService.showLrcAt; it defaults to 0 when not
	 * set.
	 */
	private int lrcTime;

	public String getLrcStr() {
		return lrcStr;
	}

	public void setLrcStr(String lrcStr) {
		this.lrcStr = lrcStr;
	}

	public int getLrcTime() {
		return lrcTime;
	}

	public void setLrcTime(int lrcTime) {
		this.lrcTime = lrcTime;
	}
}

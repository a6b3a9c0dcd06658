/*
 * Serializable record used in two ways. It can describe a song, with ids, names, small and big
 * pictures, play URLs, lyric and a display singer. It can also carry one key/value argument of a
 * music control command.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;

/**
 * 一首歌曲，或音乐控制命令的一个参数（key / value）
 */
public class Music implements Serializable {

	private static final long serialVersionUID = 1L;

	private String songId;
	private String singerId;
	private String song;
	private String singer;
	private String spic;
	private String bpic;
	/**
	 * defultPlayUrl and playUrl are separate fields with their own getters; neither setter fills
	 * the other, so a caller picking a URL must look at both.
	 */
	private String defultPlayUrl;
	private String playUrl;
	private String lyric;
	private String showSinger;
	/**
	 * key and value stand apart from the song fields; an instance used as a command argument may
	 * leave every song field null.
	 */
	private String key;
	private String value;

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public String getSong() {
		return song;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getSpic() {
		return spic;
	}

	public void setSpic(String spic) {
		this.spic = spic;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public String getDefultPlayUrl() {
		return defultPlayUrl;
	}

	public void setDefultPlayUrl(String defultPlayUrl) {
		this.defultPlayUrl = defultPlayUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getShowSinger() {
		return showSinger;
	}

	public void setShowSinger(String showSinger) {
		this.showSinger = showSinger;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

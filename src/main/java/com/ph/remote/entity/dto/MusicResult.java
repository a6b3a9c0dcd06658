/*
 * Serializable music result: a domain and a command, plus the list of Music entries. Only the list
 * has a getter, and it returns the stored reference, which may be null.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 音乐语义结果
 */
public class MusicResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domain;
	private String command;
	private List<Music> musics;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public List<Music> getMusics() {
		return musics;
	}

	public void setMusics(List<Music> musics) {
		this.musics = musics;
	}
}

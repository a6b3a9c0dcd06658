/*
 * Turns a TvSoku program into a PlayRoot whose entries are video page addresses built from ids,
 * one per episode or a single one for the whole program.
 */
package com.ph.remote.common;

import com.ph.brick.entity.TvSoku;
import com.ph.brick.entity.TvSokuList;
import com.ph.remote.https.entity.PlayCates;
import com.ph.remote.https.entity.PlayRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 优酷节目转为播放器的剧集列表：每集一个优酷播放页地址，由播放器交给页面解析
 */
public class PlayRootConverter {

	private static final String YOUKU_PAGE = "http://v.youku.com/v_show/id_%s.html";

	/**
	 * 有分集时每集一项；没有分集时节目本身为一项
	 */
	public static PlayRoot convert(TvSoku soku) {
		List<PlayCates> cates = new ArrayList<PlayCates>();
		// A null or empty episode list falls back to the program's own vid, so the result always
		// has at least one entry.
		if (soku.getEpisodes() != null && soku.getEpisodes().size() > 0) {
			for (TvSokuList episode : soku.getEpisodes()) {
				cates.add(cate(episode.getSubVid()));
			}
		} else {
			cates.add(cate(soku.getVid()));
		}
		PlayRoot root = new PlayRoot();
		root.setTitle(soku.getName());
		root.setCates(cates);
		// countvi is the number of entries, e.g. 12 episodes give 12.
		root.setCountvi(cates.size());
		return root;
	}

	private static PlayCates cate(String vid) {
		PlayCates cate = new PlayCates();
		// The id is inserted as given; a null id puts the text "null" into the address.
		cate.setUrl(String.format(YOUKU_PAGE, vid));
		return cate;
	}
}

/*
 * Describes one item to play and how to reach it: a vid, a URI, a live id or a LiveInfo, plus
 * display text, start positions and a video source. Each constructor fixes playType from its
 * arguments and sets the source type, which is the network type except in the four-argument form.
 * Equality and hashCode use only taskInfoId, liveId, uri and vid, so two items with different
 * titles or start positions but the same four values count as the same item in sets and maps.
 */
package com.youku.player.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.player.manager.VideoSourceType;

import java.io.Serializable;

public class PlayItemBuilder implements Serializable {

	private static final long serialVersionUID = -8278941047078405841L;
	/**
	 * Values match Constants.VIDEO_TYPE_YOUKU, VIDEO_TYPE_LIVE and VIDEO_TYPE_URI, which are 0, 1
	 * and 2.
	 */
	public static final int TYPE_YOUKU = 0;
	public static final int TYPE_LIVE_URI = 1;
	public static final int TYPE_URI = 2;
	
	public LiveInfo mLiveInfo;

	/**
	 * 起播位置(优酷视频)
	 */
	public int startPosition;
	
	private String liveId = null;
	private String live_name = null;

	public String title;
	public String posterImgUrl;
	public String summary;

	private String vid;
	private String uri;

	private String mVideoSource = null;
	/**
	 * Defaults to network; only the four-argument constructor or the setters change it.
	 */
	private VideoSourceType mVideoSourceType = VideoSourceType.VIDEO_TYPE_NET;
	
	/**
	 * 播放类型，取值为TYPE_YOUKU、TYPE_LIVE_URI或TYPE_URI
	 */
	private int playType;

	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if (this == obj) {
			ret = true;
		} else if (obj == null) {
			ret = false;
		} else if (getClass() != obj.getClass()) {
			ret = false;
		} else {
			final PlayItemBuilder other = (PlayItemBuilder) obj;
			// Fields are compared in the same order hashCode mixes them: taskInfoId, liveId, uri,
			// vid.
			if (this.taskInfoId != other.taskInfoId) {
				ret = false;
			} else if (!TextUtils.equals(this.liveId, other.liveId)) {
				ret = false;
			} else {
				// uri is compared with plain equals, where null matches only null.
				if (this.uri == null) {
					if (other.uri != null) {
						return false;
					}
				} else if (!this.uri.equals(other.uri)) {
					return false;
				}
				if (!TextUtils.equals(this.vid, other.vid)) {
					ret = false;
				}
			}
		}

		return ret;
	}

	public int getAdStartPosition() {
		return adStartPosition;
	}

	public String getLiveId() {
		return liveId;
	}

	public LiveInfo getLiveInfo() {
		return mLiveInfo;
	}

	public String getLive_name() {
		return live_name;
	}

	public int getPlayType() {
		return playType;
	}

	public String getPosterImgUrl() {
		return posterImgUrl;
	}

	public Bundle getReserved() {
		return reserved;
	}

	public int getSkipTailPreTime() {
		return skipTailPreTime;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public String getSummary() {
		return summary;
	}

	public String getTaskAppkey() {
		return taskAppkey;
	}

	public long getTaskInfoId() {
		return taskInfoId;
	}

	public String getTitle() {
		return title;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * 获取视频ID。
	 * 
	 * @return 视频ID
	 */
	public String getVid() {
		return vid;
	}
	
	public final String getVideoSource() {
		return mVideoSource;
	}
	
	public VideoSourceType getVideoSourceType() {
		return mVideoSourceType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		final int param = 32;
		// Folds the 64-bit taskInfoId into an int by XOR of its high and low 32 bits; taskInfoId 1
		// gives 1, and result becomes 31 + 1 = 32.
		result = prime * result + (int) (this.taskInfoId ^ ((this.taskInfoId) >>> param));
		// Empty and null liveId or vid both hash to 0; equals still tells them apart, which the
		// hash contract allows.
		result = prime * result + (TextUtils.isEmpty(this.liveId) ? 0 : this.liveId.hashCode());
		result = prime * result + ((this.uri == null) ? 0 : this.uri.hashCode());
		result = prime * result + (!TextUtils.isEmpty(this.vid) ? this.vid.hashCode() : 0);

		return result;
	}

	public void setAdStartPosition(final int adStartPosition) {
		this.adStartPosition = adStartPosition;
	}

	/**
	 * 设置LiveId。
	 * 
	 * @param liveId
	 *            LiveId
	 */
	public void setLiveId(final String liveId) {
		this.liveId = liveId;
	}

	public void setLive_name(final String live_name) {
		this.live_name = live_name;
	}

	/**
	 * 设置播放类型
	 * 
	 * @param playType
	 */
	public void setPlayType(final int playType) {
		this.playType = playType;
	}

	/**
	 * Same effect as setPosterImgUrl; both write posterImgUrl.
	 */
	public void setPoster(final String posterId) {
		posterImgUrl = posterId;
	}

	public void setPosterImgUrl(final String posterId) {
		posterImgUrl = posterId;
	}

	public void setReserved(final Bundle reserved) {
		this.reserved = reserved;
	}

	public void setSkipTailPreTime(final int skipTailPreTime) {
		this.skipTailPreTime = skipTailPreTime;
	}

	/**
	 * 设置起播位置。
	 * 
	 * @param startPosition
	 *            起播位置
	 */
	public void setStartPosition(final int startPosition) {
		this.startPosition = startPosition;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	public void setTaskAppkey(final String taskAppkey) {
		this.taskAppkey = taskAppkey;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setUri(final String uri) {
		this.uri = uri;
	}

	public void setVid(final String vid) {
		this.vid = vid;
	}

	public final void setVideoSource(final String videoSource) {
		this.mVideoSource = videoSource;
	}
	
	public void setVideoSourceType(final VideoSourceType videoSourceType) {
		this.mVideoSourceType = videoSourceType;
	}

	/**
	 * Live item from a ready LiveInfo; liveId, uri and vid stay null.
	 */
	public PlayItemBuilder(final LiveInfo mv) {
		playType = PlayItemBuilder.TYPE_LIVE_URI;
		this.mLiveInfo = mv;
		mVideoSourceType = VideoSourceType.VIDEO_TYPE_NET;
	}

	public PlayItemBuilder(final String vid) {
		playType = PlayItemBuilder.TYPE_YOUKU;
		this.vid = vid;
		mVideoSourceType = VideoSourceType.VIDEO_TYPE_NET;
	}
	
	/**
	 * Live item addressed by id and name; no URI is set.
	 */
	public PlayItemBuilder(final String liveId, final String live_name) {
		playType = PlayItemBuilder.TYPE_LIVE_URI;
		this.liveId = liveId;
		this.live_name = live_name;
		mVideoSourceType = VideoSourceType.VIDEO_TYPE_NET;
	}
	
	/**
	 * isLive picks TYPE_LIVE_URI, otherwise TYPE_URI; the vid is kept alongside the URI and joins
	 * it in equality.
	 */
	public PlayItemBuilder(final String uri, final boolean isLive, String vid) {
		this.playType = isLive ? PlayItemBuilder.TYPE_LIVE_URI : PlayItemBuilder.TYPE_URI;
		this.uri = uri;
		this.vid = vid;
		mVideoSourceType = VideoSourceType.VIDEO_TYPE_NET;
	}

	/**
	 * sourceType is stored as given, null included, instead of the network default.
	 */
	public PlayItemBuilder(final String uri, final boolean isLive, final String vid, VideoSourceType sourceType) {
		mVideoSourceType = sourceType;

		this.playType = isLive ? PlayItemBuilder.TYPE_LIVE_URI : PlayItemBuilder.TYPE_URI;
		this.uri = uri;
		this.vid = vid;
	}

	/**
	 * 开始广告时间
	 */
	private int adStartPosition;

	private String taskAppkey;

	public int skipTailPreTime;

	public Bundle reserved;

	private long taskInfoId;
	
	/**
	 * Alias of getVideoSource; the setters below likewise write the same fields as setVideoSource
	 * and setVideoSourceType.
	 */
	public String getmVideoSource() {
		return mVideoSource;
	}

	public void setmVideoSource(String mVideoSource) {
		this.mVideoSource = mVideoSource;
	}

	public VideoSourceType getmVideoSourceType() {
		return mVideoSourceType;
	}

	public void setmVideoSourceType(VideoSourceType mVideoSourceType) {
		this.mVideoSourceType = mVideoSourceType;
	}
}

/*
 * Serializable holder for a live stream response: a status string, sid data and a LiveUrlResults
 * with lists of stream URLs grouped by protocol, rtmp or m3u8, and by quality, flv, hd or mp4.
 */
package com.youku.player.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4381706415934431081L;
	
	public String status;
	
	public SidData sid_data;
	
	/**
	 * 这个类列出了各种url，根据视频质量来调用。
	 */
	public LiveUrlResults results;
	
	public static class LiveUrlResults implements Serializable {
		
		/**
		 * rtmp流
		 */
		public ArrayList<LiveUrlBean> rtmp_flv;
		
		/**
		 * rtmp流
		 */
		public ArrayList<LiveUrlBean> rtmp_hd;
		
		/**
		 * rtmp流
		 */
		public ArrayList<LiveUrlBean> rtmp_mp4;

		/**
		 * m3u8流
		 */
		public ArrayList<LiveUrlBean> m3u8_flv;
		
		/**
		 * m3u8流
		 */
		public ArrayList<LiveUrlBean> m3u8_hd;
		
		/**
		 * m3u8流
		 */
		public ArrayList<LiveUrlBean> m3u8_mp4;
		
		public LiveUrlResults() {
			
		}

	}

	/**
	 * 直播的url
	 *
	 */
	public static class LiveUrlBean implements Serializable {

		public String url;
		
		public LiveUrlBean() {

		}
	}
	
	public LiveInfo() {
		
	}
}

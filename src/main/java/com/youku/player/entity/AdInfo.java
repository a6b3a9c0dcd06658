/*
 * Holds an ad response and turns its list of ad clips into an M3U8 playlist file. getADFile names
 * the file after the show id in the app cache directory and asks makeAdM3U8File to write it; the
 * file is returned only if every clip has a resource URL and the write succeeds. Each clip
 * contributes a stream line with its duration, a P2P URL when AppContext reports P2P started, and
 * its CDN URL. VAL_Item and its nested tracking classes are inner classes, so each instance is
 * tied to an enclosing object.
 */
package com.youku.player.entity;

import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.FileUtil;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.P2pUrlConverter;

import java.io.File;
import java.util.ArrayList;

/**
 * 广告信息实体类。
 *
 */
public class AdInfo {

	/** 日志标识 */
	public static final String TAG = AdInfo.class.getSimpleName();

	/** 广告总播放时长（秒） */
	public int totalAL_Seconds;

	/** 广告总播放时长（毫秒） */
	public int totalAL_MilliSeconds;

	/** 广告是否可以跳过 */
	public int SKIP;

	public int P;

	/** 单个广告的具体信息*/
	public ArrayList<VAL_Item> VAL;


	/**
	 * 设置广告播放总时长
	 * 
	 * @param totalAL_Seconds
	 *           广告播放总时长（单位：秒）
	 */
	public void setTotalAL_Seconds(final int totalAL_Seconds) {
		this.totalAL_Seconds = totalAL_Seconds;
		// The only place the millisecond total is derived, so 15 seconds gives 15000; assigning
		// totalAL_Seconds directly leaves totalAL_MilliSeconds unchanged.
		totalAL_MilliSeconds = totalAL_Seconds * 1000;
	}


	/**
	 * 获取广告的M3U8文件
	 * @param showId 点播ID
	 * @param mSidData
	 * @return M3U8文件，生成失败时返回null
	 */
	public File getADFile(String showId, SidData mSidData) {
		if (TextUtils.isEmpty(showId)) {
			LG.e(TAG, "getADFile showId is null.");
			return null;
		}
		// The same show id always maps to the same file name, for example "123_adv.m3u8".
		File adFile = new File(AppContext.getContext().getCacheDir(), showId + "_adv.m3u8");
		if (makeAdM3U8File(adFile, mSidData)) {
			LG.d(TAG, "getADFile m3u8 file make success.");
			return adFile;
		} else {
			LG.d(TAG, "getADFile m3u8 file make failed.");
			return null;
		}
	}

	/**
	 * 生成广告m3u8文件
	 * @param file 目标文件
	 * @return 是否写入成功
	 */
	private boolean makeAdM3U8File(File file, SidData data) {
		if (VAL == null || VAL.size() == 0) {
			LG.w(TAG, "makeAdM3U8File VAL is null or VAL size <= 0");
			return false;
		}
		if (FileUtil.makesureCreateFile(file, true)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("#ykp2p").append("\n");
			buffer.append("#p2p_timeout 5").append("\n");
			buffer.append("#p2p_retrycnt 3").append("\n");
			buffer.append("#cdn_timeout 15").append("\n");
			buffer.append("#cdn_retrycnt 3").append("\n");
			VAL_Item bean = null;
			final int valSize = VAL.size();
			for (int i = 0; i < valSize; i ++) {
				bean = VAL.get(i);
				// One clip without RS aborts the whole playlist and returns false, even if earlier
				// clips were valid.
				if (bean == null || TextUtils.isEmpty(bean.RS)) {
					LG.d(TAG, "bean.RS is null.");
					return false;
				}

				// Only the first entry omits discontinuity=1; for clips of 15 and 30 seconds the
				// lines are "#stream duration=15 ad=1 " and "#stream duration=30 ad=1
				// discontinuity=1 ".
				if (i == 0) {
					buffer.append("#stream duration=" + bean.AL + " ad=1 ").append("\n");
				} else {
					buffer.append("#stream duration=" + bean.AL + " ad=1 discontinuity=1 ").append("\n");
				}

				if (AppContext.isStartP2P()) {
					// The P2P URL is RS converted by P2pUrlConverter with "&ua=ott&st=vod"
					// appended; the CDN line follows in either case.
					String p2pUrl = P2pUrlConverter.toP2pUrl(bean.RS) + "&ua=ott&st=vod";
					buffer.append("p2purl " + p2pUrl).append("\n");
					LG.d(TAG, "makeAdM3U8File >> p2purl: " + p2pUrl);
				}
				buffer.append("cdnurl " + bean.RS).append("\n");
			}
			return FileUtil.writeFile(file, buffer.toString(), true);
		} else {
			LG.e(TAG, "makeAdM3U8File makesureCreateFile failed.");
			return false;
		}
	}

	public class VAL_Item {

		/** 广告资源时长（单位：秒） */
		public int AL;

		/** 广告类型 */
		public int AT;

		/** 资源类型 */
		public String RST;
		
		/** 视频质量 */
		public String VQT;

		/** 广告跟踪数据 */
		public ArrayList<SU_Item_E> SUS;

		/** 广告跟踪数据 */
		public ArrayList<SU_Item_E> SUE;

		public ArrayList<SU_Item_E> SU;


		/** 资源URL */
		public String RS;

		/** 备份资源URL */
		public String BRS;

		/** 点击时跳转的URL */
		public String CU;

		/** 广告id */
		public String VID;

		/** sdk id */
		public int SDKID;


		public class SU_Item {

			/** 广告跟踪数据连接 */
			public String U;

			/** 广告类型 */
			public int T;

			/** sdk 标识 */
			public int SDK;


			public SU_Item() {

			}
		}

		// 播放器自用属性
		public class SU_Item_E extends SU_Item {
			/**
			 * 是否已经发送过了
			 * 当跟踪数据发送完之后，此值一定要赋值为true
			 */
			public boolean isSend;

			public SU_Item_E() {
				super();
			}
		}

		public VAL_Item() {

		}
	}
}

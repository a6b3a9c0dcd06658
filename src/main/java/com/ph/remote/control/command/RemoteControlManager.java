package com.ph.remote.control.command;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（Universal Image Loader）
 */
public class RemoteControlManager {

	/** Shared loader; set up by initImageLoader, which getInstance also runs. */
	public static ImageLoader imageLoader = null;

	private static RemoteControlManager instance = null;

	private RemoteControlManager() {
	}

	public static synchronized RemoteControlManager getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteControlManager();
		}
		initImageLoader(context);
		return instance;
	}

	/** 初始化图片加载器（只初始化一次） */
	public static synchronized void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * 显示网络图片
	 * @param loadingRes 加载中显示的图片
	 * @param emptyRes 地址为空时显示的图片
	 * @param failRes 加载失败时显示的图片
	 */
	public void displayImage(String url, ImageView view, int loadingRes, int emptyRes, int failRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		imageLoader.displayImage(url, view, options);
	}
}

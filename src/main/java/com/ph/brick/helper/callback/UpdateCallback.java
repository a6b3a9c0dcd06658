/*
 * Listener interface for one download's lifecycle: start, progress updates, completion with the
 * local result, or an error message.
 */
package com.ph.brick.helper.callback;

import com.ph.brick.entity.UpdateLocal;

/**
 * 下载安装包的过程回调（DownloadHelper 调用）。
 */
public interface UpdateCallback {
	/** 开始下载，参数是要显示的软件名称 */
	void onStart(String sourceTxt);

	/** 下载进度，0-100 */
	void onProgress(int percent);

	/** 下载完成，安装包路径已写入 getFilePathLocal() */
	void onComplete(UpdateLocal updateInfo);

	void onError(String error);
}

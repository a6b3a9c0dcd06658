/*
 * Downloads one package with xUtils and reports each stage to an UpdateCallback. start() first
 * makes sure xUtils is initialised, then saves the file into the external files directory under
 * updateLocal's file name. On success the saved path is written back into the same UpdateLocal
 * before onComplete, so the callback can pass it straight to installation.
 */
package com.ph.brick.helper;

import com.ph.brick.entity.UpdateLocal;
import com.ph.brick.helper.callback.UpdateCallback;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用 xUtils 下载 UpdateLocal 的安装包到应用的外部文件目录，过程通过 UpdateCallback 通知（在主线程）。
 */
public class DownloadHelper {
	private UpdateCallback callback = null;
	private UpdateLocal updateLocal = null;

	public DownloadHelper(UpdateCallback callback, UpdateLocal updateLocal) {
		this.callback = callback;
		this.updateLocal = updateLocal;
	}

	public void start() {
		if (!XUtilsHelper.initialized) {
			XUtilsHelper.initXUtils(RemoteApplication.getInstance());
		}
		File file = new File(RemoteApplication.getInstance().getExternalFilesDir(null), updateLocal.getFileName());
		Logger.info("下载:" + updateLocal.getDownloadUrl() + " -> " + file.getAbsolutePath());
		RequestParams params = new RequestParams(updateLocal.getDownloadUrl());
		params.setSaveFilePath(file.getAbsolutePath());
		params.setAutoRename(false);
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				callback.onStart(updateLocal.getSourceText());
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// When the server sends no length, total is 0 or less and no progress is sent;
				// otherwise, for example, 512 of 2048 bytes gives 25.
				if (total > 0) {
					callback.onProgress((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(File result) {
				// The path is set before onComplete so that ActivityUtil.installApk can read it
				// from the same object.
				updateLocal.setFilePathLocal(result.getAbsolutePath());
				callback.onComplete(updateLocal);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Logger.error("下载出错:" + ex);
				callback.onError(String.valueOf(ex));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Cancellation goes to onError with a fixed message, so the callback cannot tell
				// it from a failure by which method is called.
				callback.onError("下载已取消");
			}

			@Override
			public void onFinished() {
			}
		});
	}
}

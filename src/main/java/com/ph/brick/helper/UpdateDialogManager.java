/*
 * Shows an update prompt as a full-screen system-alert overlay and acts on the user's choice. The
 * window manager and the current overlay are shared fields on the application object, so each call
 * first removes any overlay still attached and then builds a new one. Confirm removes the overlay
 * and passes the update to ActivityUtil.installApk. Cancel removes it and records the update's
 * file path, server version code and tip in Preferences.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.ph.brick.entity.UpdateLocal;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.UpdateDialogView;
import com.ph.remote.view.widget.UpdateFloatingDialog;

public class UpdateDialogManager {

	private static UpdateDialogManager instance = null;
	private Context context = null;
	/**
	 * Kept for the install call and the Preferences writes in the button handlers.
	 */
	private UpdateDialogManager(Context context){
		this.context = context;
	}
	
	
	/**
	 * Description 根据Context获取实例
	 * 
	 * @param context
	 * @return UpdateDialogManager
	 */
	public static UpdateDialogManager getInstance(Context context) {
		// Created once. The context from the first call is kept, and later arguments are ignored.
		if (instance == null) {
			instance = new UpdateDialogManager(context);
		}
		return instance;
	}
	
	public void showUpdateDialog(final UpdateLocal updateLocal) {
		// Looked up once and cached on the application, so the button handlers and later calls use
		// the same window manager.
		if(RemoteApplication.getInstance().windowManager == null){
			RemoteApplication.getInstance().windowManager = (WindowManager)RemoteApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		}
		// This is non-null only when the last overlay was closed by neither button, because both
		// handlers set it to null after removing it.
		if (RemoteApplication.getInstance().updateDialog != null) {
			RemoteApplication.getInstance().windowManager.removeView(RemoteApplication.getInstance().updateDialog);
		}
		RemoteApplication.getInstance().updateDialog = new UpdateFloatingDialog(RemoteApplication.getInstance());

		final UpdateDialogView dialogView = new UpdateDialogView(RemoteApplication.getInstance());
		dialogView.setMessage(updateLocal.getTip());
		dialogView.setConfirmButton(updateLocal.getConfirmInText(),new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RemoteApplication.getInstance().windowManager != null && RemoteApplication.getInstance().updateDialog != null) {
					try {
						RemoteApplication.getInstance().windowManager.removeView(RemoteApplication.getInstance().updateDialog);
						RemoteApplication.getInstance().updateDialog = null;
					} catch (Exception e) {
						Logger.error("my_window_manager Exception:"+e.toString());
					}
				}
				// Runs even when the overlay was already gone or its removal threw, so confirm
				// always reaches installation.
				ActivityUtil.installApk(context, updateLocal);
			}
		});
		dialogView.setCancelButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RemoteApplication.getInstance().windowManager != null && RemoteApplication.getInstance().updateDialog != null) {
					try {
						RemoteApplication.getInstance().windowManager.removeView(RemoteApplication.getInstance().updateDialog);
						RemoteApplication.getInstance().updateDialog = null;
						
						// These writes come after removeView inside the try, so they happen only
						// when the overlay was removed without an exception.
						Preferences.put(context, "local_path", updateLocal.getFilePathLocal());
						Preferences.put(context, "server_versioncode", Integer.valueOf(updateLocal.getServerCode()));
						Preferences.put(context, "server_tip", updateLocal.getTip());
					} catch (Exception e) {
						Logger.error("my_window_manager Exception:"+e.toString());
					}
				}
			}
		});
		RemoteApplication.getInstance().updateDialog.addView(dialogView.getView());

		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		// A system-alert window draws above other apps, which needs Android's overlay permission.
		// MATCH_PARENT on both axes makes it cover the screen.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; 
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		RemoteApplication.getInstance().windowManager.addView(RemoteApplication.getInstance().updateDialog, wmParams);

	}

}

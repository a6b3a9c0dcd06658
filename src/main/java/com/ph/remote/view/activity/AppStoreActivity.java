/*
 * Shows the app list as a grid. onCreate loads it once, and while the screen is resumed a receiver
 * reloads it or closes the screen on command. onResume records this class name under c_activity in
 * preferences. onStop sets it back to dbzy only if it still names this class.
 */
package com.ph.remote.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.remote.R;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.https.entity.Apply;
import com.ph.remote.view.adapter.AppStoreAdapter;

import java.util.List;

/**
 * 应用中心: the grid of apps that can be downloaded and installed. Opened by the APP_STORE_SHOW
 * voice command; the same command while it is in front reloads the list.
 */
public class AppStoreActivity extends BaseActivity {

	/** The app list: a JSON array of {appName, appLogo, version, appPackage, downloadUrl}. */
	private static final String APP_LIST_URL = "http://appstore.example/getAppList.json";

	private static final String NAME = "com.ph.remote.view.activity.AppStoreActivity";

	private GridView appGrid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_store);
		appGrid = (GridView) findViewById(R.id.app_grid);
		loadApps();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so commands reach this screen only while
		// it is in front; a command sent while it is paused is lost.
		ReceiverHelper.registerReceiver(commandReceiver, this, "com.ph.remote.proccess.action.app");
		Preferences.put(this, "c_activity", NAME);
	}

	@Override
	protected void onPause() {
		ReceiverHelper.unregisterReceiver(commandReceiver, this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The comparison matters because a screen coming to the front resumes before this one
		// stops and may already have written its own name; resetting without checking would erase
		// that name.
		if (NAME.equals(Preferences.get(this, "c_activity", ""))) {
			Preferences.put(this, "c_activity", "dbzy");
		}
	}

	private void loadApps() {
		XUtilsHelper.get(APP_LIST_URL, null, new HttpCallback<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Gson fills each Apply's fields by name from the JSON array; the resulting list
				// goes straight to the adapter.
				List<Apply> applies = new Gson().fromJson(result, new TypeToken<List<Apply>>() {}.getType());
				// A fresh adapter replaces the previous one on each load, so a reload redraws the
				// whole grid.
				appGrid.setAdapter(new AppStoreAdapter(AppStoreActivity.this, applies));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On failure the grid keeps whatever adapter it had, so a failed reload leaves the
				// earlier list on screen.
				ToastUtil.show(AppStoreActivity.this, "获取应用列表失败，请稍后重试");
			}
		});
	}

	/** APP_STORE_SHOW reloads the list; auto_close closes the screen. */
	private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			// Matching ignores case; a missing command, or any other command, is ignored.
			if (StringUtils.isNotEmpty(command)) {
				if (command.equalsIgnoreCase("APP_STORE_SHOW")) {
					loadApps();
				} else if (command.equalsIgnoreCase("auto_close")) {
					finish();
				}
			}
		}
	};
}

/*
 * Shows a speech-language picker whose list depends on the stored speech engine, and saves the
 * chosen language when that engine is iFlytek. onCreate builds the list through initViews, which
 * also reads the engine name that the item click listener later tests. While in the foreground,
 * the activity records itself under the c_activity preference and listens for a home-key watcher
 * and a set-action broadcast. onPause undoes those registrations, and onStop clears the marker and
 * closes the screen. A broadcast with the auto_close command, the back key, or handler message
 * 1047 also end it.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.R;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.constants.LanguageLists;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.view.adapter.SettingListAdapter;
import com.ph.remote.view.application.RemoteApplication;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {

    private RemoteApplication application = null;

    private ListView listView = null;
    private SettingListAdapter adapter = null;

    private HomeWatcherReceiver homeWatcher = null;

    private TextView topText = null;
    private TextView languageText = null;

    /**
     * Set in initViews from preferences; the click listener compares it with iflytek and sougo, so
     * it must be read before any row is tapped.
     */
    private String engineName = null;

    /**
     * Holds the activity weakly; dispatchMessage closes the screen on what 1047 and starts the
     * activity named by the class_index extra on 1048.
     */
    private SettingHandler handler = new SettingHandler(this);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_setting);
        overridePendingTransition(R.anim.activtiy_scale_out, R.anim.activtiy_scale_in);

        AppInitializer.ensureUiInitialized();

        RemoteApplication.getInstance().addActivity(this);

        application = (RemoteApplication) getApplication();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on each resume, so the source preference is empty while this screen is shown.
        Preferences.put(SettingActivity.this, "source", "");

        // 注册当前活动的Activity感观器
        homeWatcher = ReceiverHelper.registerHomeWatcher(this);

        ReceiverHelper.registerReceiver(commandReceiver, this, "com.ph.remote.proccess.action.set");

        // Marks this screen as current; onStop resets the marker only if it still holds this class
        // name.
        Preferences.put(SettingActivity.this, "c_activity", "com.ph.remote.view.activity.SettingActivity");

        FlowerCollector.onResume(this);

        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPause(this);

        StatService.onPause(this);

        // Removes in onPause what onResume registered, so each foreground period pairs one
        // registration with one removal.
        ReceiverHelper.unregisterHomeWatcher(this, homeWatcher);

        ReceiverHelper.unregisterReceiver(commandReceiver, this);

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        String activityName = (String) Preferences.get(SettingActivity.this, "c_activity", "");
        // The next activity's onResume runs before this onStop, so if it has already written its
        // own name the marker is left alone; only a value still naming this class becomes dbzy.
        if (StringUtils.isNotEmpty(activityName)
                && activityName.equals("com.ph.remote.view.activity.SettingActivity")) {
            Preferences.put(SettingActivity.this, "c_activity", "dbzy");
        }

        onDestroy();

        finish();
    }

    private void initViews() {
        topText = (TextView) findViewById(R.id.setting_top_text);
        languageText = (TextView) findViewById(R.id.select_language_text);

        // The asset font is loaded on each initViews call and applied to both title views.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/SIMYOU.TTF");
        topText.setTypeface(face);
        languageText.setTypeface(face);

        listView = (ListView) this.findViewById(R.id.setting_list);
        String[] languages = LanguageLists.IFLYTEK_LANGUAGES;
        // The engine defaults to "iflytek". Any name other than iflytek or sougo keeps the iFlytek
        // list, since languages already starts there.
        engineName = (String) Preferences.get(this, "\u8bed\u97f3", "iflytek");
        if ("iflytek".equalsIgnoreCase(engineName)) {
            languages = LanguageLists.IFLYTEK_LANGUAGES;
        } else if ("sougo".equalsIgnoreCase(engineName)) {
            languages = LanguageLists.SOUGO_LANGUAGES;
        }

        // The first call creates the adapter with the application and engine name; later calls
        // reuse it, swap the items and refresh.
        if (adapter == null) {
            adapter = new SettingListAdapter(this.application, engineName);
            adapter.setItems(languages);
            listView.setAdapter(this.adapter);
        } else {
            adapter.setItems(languages);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // getChildCount and getChildAt cover only the rows currently on screen, indexed from
            // zero, so child i sits at adapter position getFirstVisiblePosition() + i; with
            // position 3 shown first, tapping position 5 matches child 2.
            int count = adapterView.getChildCount();
            for (int i = 0; i < count; i++) {
                View row = adapterView.getChildAt(i);
                TextView rowText = (TextView) row.findViewById(R.id.setting_list_item_text);
                TextView tick = (TextView) row.findViewById(R.id.setting_list_item_state);
                if (position == adapterView.getFirstVisiblePosition() + i) {
                    tick.setVisibility(View.VISIBLE);

                    // Only the iFlytek engine stores a choice: the trimmed row text maps to an IAT
                    // value, and that value maps to a TTS value. Each is saved only when
                    // non-empty, so an unmapped label leaves both preferences unchanged.
                    if ("iflytek".equalsIgnoreCase(engineName)) {
                        String text = String.valueOf(rowText.getText());
                        if (StringUtils.isNotEmpty(text)) {
                            String iatValue = ActionRouter.getInstance().getIatLanguage(text.trim());
                            Logger.debug("=onItemClick=iatValue=" + iatValue);
                            if (StringUtils.isNotEmpty(iatValue)) {
                                Preferences.put(SettingActivity.this,
                                        "IAT_LANGUAGE_PREFERENCE", iatValue);

                                // 获取TTS国家对应关系
                                String ttsValue = ActionRouter.getInstance().getTtsLanguage(iatValue.trim());
                                Logger.debug("=onItemClick=ttsValue=" + ttsValue);
                                if (StringUtils.isNotEmpty(ttsValue)) {
                                    Preferences.put(SettingActivity.this,
                                            "TTS_LANGUAGE_PREFERENCE", ttsValue);
                                }
                            }
                        }
                    } else if ("sougo".equalsIgnoreCase(engineName)) {
                        tick.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other visible row loses its tick, leaving one ticked row among those
                    // on screen.
                    tick.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back asks the application to exit with false, then closes this screen; the key
                // event is still passed to the superclass.
                RemoteApplication.getInstance().exitApp(false);
                this.onDestroy();
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 消息广播接收器
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("接收到广播事件...");
            // Only the set action is handled, and the command comparison ignores case, so
            // AUTO_CLOSE also closes the screen.
            if (action.equals("com.ph.remote.proccess.action.set")) {
                Bundle bundle = intent.getExtras();
                String command_value = bundle.getString("command");

                if (StringUtils.isNotEmpty(command_value)) {
                    if (command_value.equalsIgnoreCase("auto_close")) {
                        finish();
                    }
                } else if ("auto_close".equalsIgnoreCase(command_value)) {
                    finish();
                }
            }

        }

    };

    @SuppressLint("HandlerLeak")
    private class SettingHandler extends Handler {

        private WeakReference<Context> activityRef;

        public SettingHandler(Context context) {
            activityRef = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // If the activity has been collected, the message is logged and dropped.
            SettingActivity activity = (SettingActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1047:
                        onDestroy();
                        finish();
                        break;
                    case 1048:// 页面跳转
                        Bundle bundle = msg.getData();
                        // class_index names the target activity, and the whole message bundle is
                        // passed along to it.
                        String classIndex = bundle.getString("class_index");
                        ActivityUtil.startActivityByName(SettingActivity.this, classIndex, bundle);
                        break;
                    default:
                        break;
                }
            } else {
                Logger.info("内存处理：FeedBackHandler 对象被回收...");
            }
        }
    }
}

/*
 * Shows search results as a paged grid of videos for a D-pad driven screen, with an optional
 * column of category tabs. Results arrive as a BaseParse wrapping a Vod, from the launch intent,
 * from onNewIntent or from a VIDEO_LIST broadcast. renderVod first lets updateNavigation choose
 * the layout and the shared PageConfig.pageSize, then derives totalPages, and showCurrentPage cuts
 * the current page out of the Vod's video list for showGridVideos. The handler moves timer ticks,
 * adapter events and tab clicks onto the UI thread, while the broadcast receiver turns remote
 * commands into paging, opening or playing. Receiver and clock timer are registered in onResume
 * and released in onPause.
 */
package com.ph.remote.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.ph.brick.entity.UpdateLocal;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.UpdateManager;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.remote.R;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.ApiParamsFactory;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.SemanticUrlBuilder;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.common.config.PageConfig;
import com.ph.remote.control.broadcast.HomeWatcherReceiver;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.control.command.ResultDispatcher;
import com.ph.remote.control.command.VideoDispatcher;
import com.ph.remote.entity.DownloadParameter;
import com.ph.remote.entity.VideoSourceInfo;
import com.ph.remote.entity.dto.Navigation;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.entity.dto.Video;
import com.ph.remote.entity.dto.Vod;
import com.ph.remote.https.entity.RequestInfoPars;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.thirdparty.cibn.CibnLauncher;
import com.ph.remote.thirdparty.iqiyi.IqiyiLauncher;
import com.ph.remote.thirdparty.mango.MangoLauncher;
import com.ph.remote.data.loader.DataInitializer;
import com.ph.remote.thirdparty.tencent.TencentLauncher;
import com.ph.remote.thirdparty.voole.VooleLauncher;
import com.ph.remote.view.adapter.NavTabAdapter;
import com.ph.remote.view.adapter.VideoListAdapter;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.MarqueeTextView;
import com.galtator.android.AdotPlayer;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class SearchResultActivity extends BaseActivity {

	/**
	 * Animation hint read by showGridVideos: 1 is set when moving to an earlier page
	 * (list_anim_down), 2 when moving to a later page (list_anim_up), 0 leaves the grid's current
	 * layout animation in place.
	 */
	private int pageDirection = 0;
	private GridView resultGrid = null;
	private TextView weekText = null;
	private TextView dateText = null;
	private TextView timeText = null;
	private MarqueeTextView queryText = null;
	private TextView currentPageText = null;
	private TextView totalPageText = null;

	/**
	 * Page count derived in renderVod from the server's total, rounded up; paging commands are
	 * clamped against it.
	 */
	private int totalPages = 0;
	/**
	 * One-based page number; showCurrentPage turns it into the slice [pageSize*(currentPage-1),
	 * pageSize*currentPage) of the Vod's list.
	 */
	private int currentPage = 1;
	/**
	 * Set to null whenever a new result set arrives, so showGridVideos builds a fresh adapter
	 * instead of reusing the previous one.
	 */
	public VideoListAdapter gridAdapter = null;
	/**
	 * Grid index last reported through handler message 1013; the paging keys use it to tell
	 * whether the first row is selected.
	 */
	private int selectedPosition = 0;
	/**
	 * Current result set; it stays null until a BaseParse with data arrives, and the paging
	 * branches do nothing while it is null.
	 */
	private Vod vod = null;
	private BaseParse baseParse = null;
	/**
	 * Sublist view of the Vod's videos for the page on screen; the position commands index into
	 * it, so numbers refer to the visible page only.
	 */
	private List<Video> gridVideos = null;

	private HomeWatcherReceiver homeWatcher = null;
	// tab
	private ListView tabList = null;
	private NavTabAdapter tabAdapter = null;
	
	/**
	 * -1 until updateNavigation picks 5 columns (tabs shown) or 6 columns (no tabs).
	 */
	private int numColumns = -1;
	private LinearLayout navLayout = null;
	private LinearLayout queryLayout = null;

	/**
	 * Index of the last clicked tab; 0 requests the unfiltered search, any other index filters by
	 * that entry.
	 */
	private int tabPosition = 0;
	/**
	 * Entries from the Vod's Navigation, with a domain label possibly prepended at index 0 by
	 * updateNavigation.
	 */
	private List<String> navigations = null;
	/**
	 * Domain of the current results; loadTabVideos sends it as the domain filter for every tab
	 * after the first.
	 */
	private String domainKeyword = null;

	// 标识焦点是否在tabList中
	private boolean tabFocused = false;
	// 标识是否点击了tab栏
	private boolean tabOnClick = false;


	/**
	 * Every case runs on the main thread before the normal dispatch, so workers and adapters can
	 * post plain message codes instead of touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Posted every minute by ClockUpdateTask to refresh the week, date and time labels
			// from one shared Date so the three stay consistent.
			case 1010:
				Date currentDate = new Date();
				String weekTime = CommonUtil.formatWeek(currentDate);
				String dateTime = CommonUtil.formatDate(currentDate);
				String time = CommonUtil.formatHourMinute(currentDate);
				timeText.setText(time);
				weekText.setText(weekTime);
				dateText.setText(dateTime);
				break;
			case 1047:
				onDestroy();
				finish();
				break;
			// 视频列表的选中事件
			case 1013:
				// The adapter reports the grid's selected index in the "position" extra.
				Bundle bundle_position = msg.getData();
				selectedPosition = bundle_position.getInt("position");
				break;
			// 跳转到影片信息界面
			case 1048:
				// The bundle names the target activity in "class_index" and is forwarded unchanged
				// as that activity's extras.
				Bundle bundle = msg.getData();
				String classIndex = bundle.getString("class_index");
				ActivityUtil.startActivityByName(SearchResultActivity.this, classIndex, bundle);
				break;
			// tab点击事件
			case 1073:
				// Posted by the tab click listener; the null check skips a reload when no tab
				// adapter has been built yet.
				if(tabAdapter!=null){
					loadTabVideos(tabPosition, domainKeyword, navigations);
				}
				break;
			default:
				break;
			}
			// Still hands the message to the normal Handler dispatch after the switch.
			super.dispatchMessage(msg);
		}
	};
	/**
	 * Created in onResume and cancelled then nulled in onPause, because a cancelled
	 * java.util.Timer can't take new tasks and a fresh one is needed on the next resume.
	 */
	private Timer timer = null;

	/**
	 * Acts on the "command" extra of the search action; "object" carries the argument, either a
	 * page or position as text or a serialized BaseParse.
	 */
	private BroadcastReceiver searchReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("接收到广播事件...");
			if (action.equals("com.ph.remote.proccess.action.search")) {
				Bundle bundle = intent.getExtras();
				String command_value = bundle
						.getString("command");
				if (StringUtils.isNotEmpty(command_value)) {
					if (command_value
							.equalsIgnoreCase("VIDEO_NEXT_PAGE")) {
						// Next page only moves while currentPage is below totalPages, and marks
						// the later-page animation.
						if (vod != null) {
							if (currentPage < totalPages) {
								currentPage++;
								if (currentPage > totalPages) {
									currentPage = totalPages;
								}
								pageDirection = 2;
								showCurrentPage();
							}
						}
					} else if (command_value
							.equalsIgnoreCase("VIDEO_PREVIOUS_PAGE")) {
						// Previous page only moves while above page 1, and marks the earlier-page
						// animation.
						if (vod != null) {
							if (currentPage > 1) {
								currentPage--;
								if (currentPage < 1) {
									currentPage = 1;
								}
								pageDirection = 1;
								showCurrentPage();
							}
						}
					} else if (command_value
							.equalsIgnoreCase("VIDEO_JUMP_PAGE")) {
						// Negative values count back from the last page and positive ones are
						// capped: with 5 pages "-1" gives 5, "-2" gives 4, "-9" gives 1 and "8"
						// gives 5.
						String jump_page = bundle
								.getString("object");
						if (StringUtils.isNotEmpty(jump_page)) {
							// Text that isn't an integer makes parseInt throw
							// NumberFormatException, which nothing in this receiver catches.
							int value_i = Integer.parseInt(jump_page);
							if (vod != null) {
								if (value_i < 0) {
									value_i = totalPages + value_i + 1;
									if (value_i <= 0) {
										value_i = 1;
									}
								} else if (value_i > 0) {
									if (value_i >= totalPages) {
										value_i = totalPages;
									}
								} else if (value_i == 0) {
									currentPage = 1;
								}
								// The direction compares the old page with the target, so jumping
								// from 4 to 2 plays the earlier-page animation.
								if (currentPage > value_i) {
									pageDirection = 1;
								} else {
									pageDirection = 2;
								}
								currentPage = value_i;
								showCurrentPage();
							}
						}

					} else if ("VIDEO_INFO_POSITION"
							.equalsIgnoreCase(command_value)) {

						// Positions are one-based from the front of the visible page, negative
						// from its end, and 0 means the first item: with 10 videos "3" opens index
						// 2, "-1" opens index 9, while "-11" and "11" show the not-found message.
						String jump_position = bundle
								.getString("object");
						int value_i = Integer.parseInt(jump_position);
						if (gridVideos != null && gridVideos.size() > 0) {
							if (value_i <= gridVideos.size()) {
								if (value_i < 0) {
									int index = gridVideos.size() + value_i;
									if (index < 0) {
										DialogUtil.showMessage("视频不存在！",
												null);
									} else {
										Video video = gridVideos.get(index);
										onVideoClicked(video);
									}
								} else if (value_i > 0) {
									if (value_i > gridVideos.size()) {
										DialogUtil.showMessage("视频不存在！",
												null);
									} else {
										int index = value_i - 1;
										Video video = gridVideos.get(index);
										onVideoClicked(video);
									}
								} else {
									Video video = gridVideos.get(0);
									onVideoClicked(video);
								}
							} else {
								DialogUtil.showMessage("视频不存在！", null);
							}
						}
					} else if ("VIDEO_PLAY_POSITION"
							.equalsIgnoreCase(command_value)) {
						// Same position rules as VIDEO_INFO_POSITION, but the chosen video is
						// passed to playVideo instead of onVideoClicked.
						String play_position = bundle
								.getString("object");
						int value_i = Integer.parseInt(play_position);
						if (gridVideos != null && gridVideos.size() > 0) {
							if (value_i <= gridVideos.size()) {
								if (value_i < 0) {
									int index = gridVideos.size() + value_i;
									if (index < 0) {
										DialogUtil.showMessage("视频不存在！",
												null);
									} else {
										Video video = gridVideos.get(index);
										playVideo(video);
									}
								} else if (value_i > 0) {
									if (value_i > gridVideos.size()) {
										DialogUtil.showMessage("视频不存在！",
												null);
									} else {
										int index = value_i - 1;
										Video video = gridVideos.get(index);
										playVideo(video);
									}
								} else {
									Video video = gridVideos.get(0);
									playVideo(video);
								}
							} else {
								DialogUtil.showMessage("视频不存在！", null);
							}
						}
					} else if (command_value
							.equalsIgnoreCase("VIDEO_INFO")) {
						Logger.debug("进入详情页面指令广播接收...");
						// Opening details or playing a serialized result is handed to
						// VideoDispatcher rather than resolved against the grid.
						BaseParse infoParse = (BaseParse) bundle
								.getSerializable("object");
						VideoDispatcher.openVideoInfo(infoParse);
					} else if (command_value
							.equalsIgnoreCase("VIDEO_PLAY")) {
						Logger.debug("进入详情页面指令广播接收...");
						BaseParse playParse = (BaseParse) bundle
								.getSerializable("object");
						VideoDispatcher.playVideo(playParse);
					} else if ("VIDEO_LIST"
							.equalsIgnoreCase(command_value)) {
						// A new list replaces the whole result set: the adapter is dropped so the
						// next render builds one for the new data.
						gridAdapter = null;
						baseParse = (BaseParse) bundle
								.getSerializable("object");
						if (baseParse != null) {
							vod = (Vod) baseParse.getData();
							renderVod();
						}
					} else if (command_value
							.equalsIgnoreCase("auto_close")) {
						// Closing ends the application through RemoteApplication before finishing
						// this activity.
						RemoteApplication.getInstance().exitApp(false);
						onDestroy();
						finish();
					}
				}

			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voice_search_result);
		// Plays the scale transition as this activity appears.
		overridePendingTransition(R.anim.activtiy_scale_out, R.anim.activtiy_scale_in);
		
		// 确保基础组件已初始化
		AppInitializer.ensureUiInitialized();
		// 加入此Activity到框架
		RemoteApplication.getInstance().addActivity(this);
		// 初始化ActionRouter
		ActionRouter.getInstance().init(this);

		// 初始化界面组件
		initViews();
		// The launch intent carries the result under "MEGER_OBJ"; without it the screen stays
		// empty until a VIDEO_LIST broadcast or a new intent arrives.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			baseParse = (BaseParse) bundle.getSerializable("MEGER_OBJ");
			if (baseParse != null) {
				Object data = baseParse.getData();
				if (data != null) {
					vod = (Vod) data;
				}
				// Runs even when the data is null, which still fills the query label while vod
				// keeps its previous value.
				renderVod();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the stored "source" preference every time the screen comes to the front.
		Preferences.put(this, "source", "");
		homeWatcher = ReceiverHelper.registerHomeWatcher(this);

		// Records this activity as the current one; onStop clears the value only if it still names
		// this activity.
		Preferences.put(this, "c_activity",
				"com.ph.remote.view.activity.SearchResultActivity");
		FlowerCollector.onResume(this);
		StatService.onResume(this);
		if (timer == null) {
			timer = new Timer();
		}
		ClockUpdateTask timeUpdateTask = new ClockUpdateTask();
		// Runs at once and then every 60000 ms (one minute), so the clock is filled on resume
		// without waiting a minute.
		timer.schedule(timeUpdateTask, 0, 60000);
		// 注册广播
		ReceiverHelper.registerReceiver(searchReceiver, this, "com.ph.remote.proccess.action.search");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("search onPause...");
		// Releases what onResume registered, so no command is handled while the screen isn't in
		// front.
		ReceiverHelper.unregisterHomeWatcher(this, homeWatcher);
		ReceiverHelper.unregisterReceiver(searchReceiver, this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		FlowerCollector.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onStop() {
		Logger.debug("search onstop...");

		// Replaces the stored activity name only when it still names this screen, so a value
		// written by another activity in between stays in place.
		String activityName = (String) Preferences.get(this, "c_activity",
				"");
		if (StringUtils.isNotEmpty(activityName)
				&& activityName.equals("com.ph.remote.view.activity.SearchResultActivity")) {
			Preferences.put(this, "c_activity",
					"dbzy");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.debug("搜索界面销毁了....");
		super.onDestroy();
	}
	
	private void initViews() {
		navLayout = (LinearLayout) findViewById(R.id.voice_search_nav);
		queryLayout = (LinearLayout)findViewById(R.id.user_query_layout);
		
		weekText = (TextView) findViewById(R.id.voice_week);
		dateText = (TextView) findViewById(R.id.voice_date);
		timeText = (TextView) findViewById(R.id.voice_time);
		queryText = (MarqueeTextView) findViewById(R.id.user_query);
		currentPageText = (TextView) findViewById(R.id.currtent_page_text);
		totalPageText = (TextView) findViewById(R.id.total_page_text);
		
		resultGrid = (GridView) findViewById(R.id.result_grid);
		// The grid only takes focus itself when none of its cells can take it.
		resultGrid.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		
		tabList = (ListView) findViewById(R.id.video_tab_list);
		// The tab list shows its highlight only while focused; on losing focus the grid selection
		// goes back to the last reported cell, so focus lands where the user left it.
		tabList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean isFoucs) {
				if (isFoucs) {
					Logger.debug("video_tab_list isFoucs true");
					tabFocused = true;
					tabList.setSelector(R.drawable.music_box_foucs);
				} else {
					Logger.debug("video_tab_list isFoucs false");
					tabFocused = false;
					tabList.setSelector(R.color.transparent);
					resultGrid.setSelection(selectedPosition);
				}
			}
		});
		tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// tabOnClick stays set so that the reply to this click keeps the tab list, as
				// updateNavigation skips rebuilding while it is true.
				tabPosition = position;
				tabOnClick = true;
				if (tabAdapter != null) {
					tabAdapter.setSelectedPosition(tabPosition);
					tabAdapter.notifyDataSetChanged();
					// The reload runs from the handler's 1073 case after this callback returns,
					// not inside the click.
					sendHandlerMessage(1073);
				}
			}
		});
	}

	//重新拉取tab栏的分类
	private void loadTabVideos(int position, String domain, List<String> navs_List) {
		// Without a network connection, a domain or tab entries, nothing is requested and the grid
		// keeps its current page.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (StringUtils.isNotEmpty(domain) && navs_List != null && navs_List.size() > 0) {
				UrlParameter url_parameter = ApiParamsFactory.createUrlParameter();
				if (url_parameter != null) {
					// The question is always the first tab entry and the tab filter is the clicked
					// entry; each has spaces removed before QuestionEncoder encodes it.
					String request = navs_List.get(0).replace(" ", "");
					request = QuestionEncoder.encode(request);
					String encodedDomain = domain.replace(" ", "");
					encodedDomain = QuestionEncoder.encode(encodedDomain);

					String keyword = navs_List.get(position).replace(" ", "");
					keyword = QuestionEncoder.encode(keyword);
					url_parameter.setQuestion(request);
					// Asks for the first 400 results in one request; paging happens locally by
					// slicing that list.
					url_parameter.setPn("1");
					url_parameter.setPs("400");
					String pageid = "VIDEO_LIST_PAGE";
					url_parameter.setPageid(pageid);
					// Index 0 sends no domain or keyword, giving the unfiltered search; any other
					// index filters by domain and the clicked entry.
					if (position > 0) {
						url_parameter.setDomainKeyword(encodedDomain);
						url_parameter.setKeyWord(keyword);
					} else {
						url_parameter.setDomainKeyword(null);
						url_parameter.setKeyWord(null);
					}
					String url = SemanticUrlBuilder
							.build(url_parameter, pageid);
					Logger.debug("tab lsit url=" + url);
					// The reply isn't rendered here: ResultDispatcher receives the raw JSON, and a
					// failed or cancelled request only shows the not-found message.
					XUtilsHelper.get(url, null, new HttpCallback() {
						@Override
						public void onSuccess(Object responseInfo) {
							handleResult((String) responseInfo);
						}

						public void handleResult(String result) {
							super.onSuccess(result);
							ResultDispatcher.getInstance().dispatchServerJson(result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							DialogUtil.showMessage("对不起，没有找到您想要的结果！", null);
							Logger.debug("phService onError=对不起，没有找到您想要的结果！===ex===" + ex);

						}

						@Override
						public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
							super.onCancelled(cex);
							DialogUtil.showMessage("对不起，没有找到您想要的结果！", null);
						}
					});
				}
			}
		}
	}


	/**
	 * Order matters: updateNavigation runs first because it sets PageConfig.pageSize, which the
	 * page count below divides by.
	 */
	private void renderVod() {
		if (baseParse != null) {
			updateNavigation();
			currentPage = 1;
			
			// The tips text stands in for the query label when the result has no question.
			if (StringUtils.isEmpty(baseParse.getQuestion())) {
				queryText.setText(baseParse.getTips());
			} else {
				queryText.setText(baseParse.getQuestion());
			}

			if (vod != null) {
				// A total below 1 shows 0 of 0 and leaves the grid as it was.
				if (Integer.valueOf(vod.getTotal()).intValue() < 1) {
					currentPageText.setText("0");
					totalPageText.setText("0");
				} else {
					Logger.debug("pageTotal="
							+ Integer.valueOf(vod.getTotal()));
					// Rounds up: a total of 25 with pageSize 12 leaves remainder 1 and gives 3
					// pages, while 24 gives 2.
					int remainder = Integer.valueOf(vod.getTotal()).intValue()
							% PageConfig.pageSize;
					if (remainder > 0) {
						totalPages = Integer.valueOf(vod.getTotal())
								.intValue() / PageConfig.pageSize + 1;
					} else {
						totalPages = Integer.valueOf(vod.getTotal())
								.intValue() / PageConfig.pageSize;
					}
					showCurrentPage();
				}

			}
		}
	}

	/*
	 * 获取列表导航
	 */
	private void updateNavigation() {
		// 当不是点击了tab后再对tab栏进行初始化
		if (!tabOnClick) {
			// Skipped while tabOnClick is set, so results fetched by a tab click keep the existing
			// tabs and their selection.
			if (vod != null) {
				Navigation navigation = vod.getNavigation();
				navigations = null;
				domainKeyword = null;
				// The list comes straight from the Navigation and is changed in place by the add
				// calls below.
				navigations = navigation.getNavigations();
				domainKeyword = navigation.getDomainKeyword();
				String isShow = navigation.isShow();
				// 影片的一级分类增加“电影”等
				if (StringUtils.isNotEmpty(domainKeyword)
						&& domainKeyword.equalsIgnoreCase("MOVIE")) {
					// Each of the four domains gets its own label at index 0, so the first tab
					// stands for the whole domain; other domains get no label.
					navigations.add(0, "电影");
				} else if (StringUtils.isNotEmpty(domainKeyword)
						&& domainKeyword.equalsIgnoreCase("TVPLAY")) {
					navigations.add(0, "电视剧");
				} else if (StringUtils.isNotEmpty(domainKeyword)
						&& domainKeyword.equalsIgnoreCase("CARTOON")) {
					navigations.add(0, "动漫");
				}
				// 综艺
				else if (StringUtils.isNotEmpty(domainKeyword)&& domainKeyword.equalsIgnoreCase("VARIETY")) {
					navigations.add(0, "综艺节目");
				}
				// Tabs appear only when isShow is "true" and entries exist; then 5 columns with
				// pageSize 10, otherwise 6 columns with pageSize 12, giving two rows either way.
				if (StringUtils.isNotEmpty(isShow) && isShow.equalsIgnoreCase("true")) {
					if (navigations != null && navigations.size() > 0) {
						tabList.setFocusable(true);
						tabList.setVisibility(View.VISIBLE);
						numColumns = 5;
						// PageConfig.pageSize is shared static state, so this layout choice also
						// changes the page size every other reader of it sees.
						PageConfig.pageSize = 10;
						resultGrid.setNumColumns(numColumns);
						queryLayout.setVisibility(View.GONE);
						navLayout.setBackgroundResource(R.color.transparent);
						// The tab adapter is built once; later results reuse it and reset the
						// highlighted tab to the first entry.
						if (tabAdapter == null) {
							tabAdapter = new NavTabAdapter(getApplicationContext());
							tabAdapter.setNavList(navigations);
							tabList.setAdapter(tabAdapter);
						} else {
							tabAdapter.setNavList(navigations);
							tabAdapter.setSelectedPosition(0);
							tabAdapter.notifyDataSetChanged();
						}
						tabList.setSelection(0);
					} else {
						tabList.setVisibility(View.GONE);
						numColumns = 6;
						PageConfig.pageSize = 12;
						resultGrid.setNumColumns(numColumns);
						queryLayout.setVisibility(View.VISIBLE);
						navLayout.setBackgroundResource(R.drawable.top);
					}
				} else {
					tabList.setVisibility(View.GONE);
					numColumns = 6;
					PageConfig.pageSize = 12;
					resultGrid.setNumColumns(numColumns);
					queryLayout.setVisibility(View.VISIBLE);
					navLayout.setBackgroundResource(R.drawable.top);
				}
			}
		}
	}
	
	//设置是否被点击的标记
	public void setTabOnClick(boolean isTabOnClick) {
		// Lets other code clear the click flag so that later results rebuild the tab list again.
		tabOnClick = isTabOnClick;
	}

	@SuppressLint("NewApi")
	private void showGridVideos(List<Video> gridVideos) {
		// A null or empty list leaves the grid on whatever it showed before.
		if (gridVideos != null && gridVideos.size() > 0) {
			if(pageDirection == 1){
				LayoutAnimationController downAnimation = AnimationUtils.loadLayoutAnimation(
						this, R.anim.list_anim_down);
				resultGrid.setLayoutAnimation(downAnimation);
			}else if(pageDirection == 2){
				LayoutAnimationController upAnimation = AnimationUtils.loadLayoutAnimation(
						this, R.anim.list_anim_up);
				resultGrid.setLayoutAnimation(upAnimation);
			}
			// The first render builds the adapter with this activity's handler and the tab list.
			if (gridAdapter == null) {
				gridAdapter = new VideoListAdapter(this, handler, tabList);
				gridAdapter.setVideos(gridVideos);
				gridAdapter.setTabOnClick(tabOnClick);
				resultGrid.setAdapter(gridAdapter);
			} else {
				gridAdapter.setTabOnClick(tabOnClick);
				// 不足两行时重新创建适配器
				if (gridVideos.size() < (resultGrid.getNumColumns()*2)) {
					// A page shorter than two rows, for example fewer than 10 items with 5
					// columns, gets a brand new adapter instead of a data change notice.
					gridAdapter = new VideoListAdapter(this, handler, tabList);
					gridAdapter.setVideos(gridVideos);
					resultGrid.setAdapter(gridAdapter);
				} else {
					gridAdapter.setVideos(gridVideos);
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void showCurrentPage() {
		try {
			Logger.debug("current_page==" + currentPage);
			currentPageText.setText(String.valueOf(currentPage));
			totalPageText.setText(String.valueOf(totalPages));
			// End index of the current page: with pageSize 12, page 2 gives 24.
			int total_num = (currentPage) * PageConfig.pageSize;

			if (vod.getVideos() != null && vod.getVideos().size() > 0) {
				Logger.debug("vod.getVideos().size()=" + vod.getVideos().size()
						+ "total_num=" + total_num);

				// Zero-based page index; the checks below reset it to 0 and the page to 1 if
				// currentPage ever drops below 1.
				int temp = currentPage - 1;
				// 比设置的ps大
				if (vod.getVideos().size() > total_num) {
					if (temp < 0) {
						temp = 0;
						currentPage = 1;
					}
					// When more videos than the end index exist, a full page is cut: page 2 of 30
					// videos with pageSize 12 takes items 12 to 23.
					gridVideos = vod.getVideos()
							.subList(PageConfig.pageSize * temp, currentPage * PageConfig.pageSize);
				} else {// 剩余结果不足一页时，显示到末尾
					if (temp < 0) {
						temp = 0;
						currentPage = 1;
					}
					// Otherwise the page runs to the end of the list: page 2 of 20 videos takes
					// items 12 to 19; a start at or past the end keeps the previous gridVideos.
					int temp_ps = temp * PageConfig.pageSize;
					if (temp_ps < vod.getVideos().size()) {
						gridVideos = vod.getVideos().subList(temp_ps,
								vod.getVideos().size());
					}
				}
			}
			if (gridVideos != null && gridVideos.size() > 0) {
				showGridVideos(gridVideos);
			}
		} catch (Exception e) {
			// Any exception here, such as from a null vod, is only logged, and the page labels may
			// already show the new numbers.
			e.printStackTrace();
			Logger.debug("Exception：" + e.toString());
		}
	}

	/**
	 * Posts the code to the main-thread handler, so the work runs after the current callback
	 * finishes.
	 */
	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown....");
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			//选中位置为0或5时，tab栏可获焦
			if (selectedPosition == 0 || selectedPosition == 5) {
				// With the 5-column layout, 0 and 5 are the first cells of the two rows, the only
				// ones from which moving left can reach the tabs.
				tabList.setFocusable(true);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			Logger.debug(selectedPosition + "=KEYCODE_DPAD_UP=" + currentPage);
			// onKeyDown runs before the grid moves its selection, so the paging checks see the
			// cell the key was pressed on; the event then goes on to the default handling.
			goPreviousPage();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Logger.debug(selectedPosition + "=KEYCODE_DPAD_DOWN=" + currentPage);
			// Down turns the page only when the grid, not the tab list, has focus.
			if (!tabFocused) {
				goNextPage();
			} else {
				//焦点在tab栏时，消费向下按键
				return true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back ends the whole application, not only this screen.
			RemoteApplication.getInstance().exitApp(false);
			onDestroy();
			finish();
			break;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	private void goNextPage() {
		// The tab list is made unfocusable while paging the grid, so the key can't move focus into
		// it.
		if (!tabFocused) {
			tabList.setFocusable(false);
			if (vod != null) {
				//当处于第一行时，点击向下失焦后，不翻页
				if (selectedPosition <= resultGrid.getNumColumns()-1) {
					// A press on the first row only moves focus to the second row: with 6 columns,
					// indexes 0 to 5 return here.
					return;
				}
				int remainder = vod.getVideos().size() % PageConfig.pageSize;
				int pageCount;
				if (remainder > 0) {
					pageCount = vod.getVideos().size() / PageConfig.pageSize + 1;
				} else {
					pageCount = vod.getVideos().size() / PageConfig.pageSize;
				}
				// Advances only below totalPages, which comes from the server total rather than
				// the loaded list; showCurrentPage keeps the old videos when the new page starts
				// past the list's end.
				if (currentPage < totalPages) {
					currentPage++;
					if (currentPage >= totalPages) {
						currentPage = totalPages;
					}
					pageDirection = 2;
					showCurrentPage();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void goPreviousPage() {
		if (!tabFocused) {
			tabList.setFocusable(false);
			if (vod != null) {
				//只有处于第一行时，按上键才翻页
				if (selectedPosition > resultGrid.getNumColumns()-1) {
					// Only the first row turns back a page; from a lower row, up just moves focus.
					return;
				}
				// Page 1 is the lower bound, and the earlier-page animation is selected.
				if (currentPage > 1) {
					currentPage--;
					if (currentPage < 1) {
						currentPage = 1;
					}
					pageDirection = 1;
					showCurrentPage();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent brings a whole new result set, so the adapter is dropped before rendering
		// it.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			gridAdapter = null;
			baseParse = (BaseParse) bundle.getSerializable("MEGER_OBJ");
			if (baseParse != null) {
				vod = (Vod) baseParse.getData();
				renderVod();
			}
		}
		
		super.onNewIntent(intent);
	}

	public void playVideo(Video video) {
		String domain = video.getDomain();
		String source = video.getSource();
		// The video's source is recorded through VideoSourceInfo before choosing how to play it.
		VideoSourceInfo.applySource(source);
		String vid = video.getId();
		String title = video.getTitle();
		List<Object> objects = video.getPars();
		// Two built-in sources stay inside the application: one goes through playVideoInfo, the
		// other opens AdotPlayer directly with domain, vid and title.
		if (source.equals("adot")) {
			playVideoInfo(video);
		} else if (source.equals("youku")) {
			Bundle bundle = new Bundle();
			bundle.putString("domain", domain);
			bundle.putString("vid", vid);
			bundle.putString("title", title);

			Intent intent = new Intent();
			intent.setClass(this, AdotPlayer.class);
			// With CLEAR_TOP, a player already in the task is reused and the activities above it
			// are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			boolean softwareIsExist = false;
			// The list of installed sources is loaded on demand when empty, then matched by
			// substring, so an installed entry counts when it contains the source string.
			if (RemoteApplication.getInstance().installedSources == null
					|| RemoteApplication.getInstance().installedSources.size() == 0) {
				ActionRouter.getInstance().loadInstalledSources(this);
			}
			List<String> installedSources = RemoteApplication.getInstance().installedSources;
			if (installedSources != null && installedSources.size() > 0) {
				for (String installedSource : installedSources) {
					Logger.debug("source:" + source + "_____names:"
							+ installedSource);
					if (installedSource.contains(source)) {
						softwareIsExist = true;
						break;
					}
				}
			}else{
				Logger.debug("ditchNames is null...");
			}
			if (softwareIsExist) {
				if (source.equals("moli")) {
					playVideoInfo(video);
				} else if (source.equals("cibn")) {
					CibnLauncher.launch(video.getId());
				} else if (source.equals("voole")) {
					VooleLauncher.launch(video.getId());
				} else if (source.equals("mango")) {
					MangoLauncher.launch(video.getId());
				} else if (source.equals("tencent")) {
					TencentLauncher.launch(vid);
				} else if (source.equals("iqiyi")) {
					// The launcher needs six values read from the video's parameters by key,
					// ignoring case; nothing starts unless all six are non-empty.
					String type = null;
					String albumId = null;
					String videoId = null;
					String sourceCode = null;
					String series = null;
					String channelId = null;

					for(int j=0; j<objects.size(); j++){
						ParameterVO iqiyiParameter = (ParameterVO) objects
								.get(j);
						if ("type".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							type = iqiyiParameter.getValue();
						} else if ("albumId".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							albumId = iqiyiParameter.getValue();
						} else if ("videoId".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							videoId = iqiyiParameter.getValue();
						} else if ("sourceCode".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							sourceCode = iqiyiParameter.getValue();
						} else if ("series".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							series = iqiyiParameter.getValue();
						} else if ("channelId".equalsIgnoreCase(iqiyiParameter
								.getKey())) {
							channelId = iqiyiParameter.getValue();
						}
					}
					if (StringUtils.isNotEmpty(type) && StringUtils.isNotEmpty(albumId)
							&& StringUtils.isNotEmpty(videoId)
							&& StringUtils.isNotEmpty(sourceCode)
							&& StringUtils.isNotEmpty(series)
							&& StringUtils.isNotEmpty(channelId)) {
						// A type of "0" becomes "VIDEO" and any other becomes "ALBUM"; series and
						// channelId must be integers or parseInt throws.
						if (type.equalsIgnoreCase("0")) {
							type = "VIDEO";
						} else {
							if (softwareIsExist) {
								type = "ALBUM";
							}
						}
						IqiyiLauncher.launch(type, albumId,
								videoId, sourceCode,
								Integer.parseInt(series),
								Integer.parseInt(channelId));
					}
				}
			} else {
				// Not installed: the shared downloadList ensures only one download check is queued
				// per source, and a repeat request only shows the downloading message.
				boolean is_down = false;
				Logger.debug("视频软件不存在！");
				String downTip = VideoSourceInfo.getSourceName(source);
				if (RemoteApplication.getInstance().downloadList == null) {
					RemoteApplication.getInstance().downloadList = new ArrayList<>();
				}
				if (RemoteApplication.getInstance().downloadList.size() > 0) {
					for (DownloadParameter downloadVo : RemoteApplication.getInstance().downloadList) {
						if (downloadVo.getDomain().equals("VIDEO")
								&& downloadVo.getSource().equals(source)) {
							is_down = true;
							break;
						}
					}
				}
				if (!is_down) {
					DownloadParameter downloadVo = new DownloadParameter();
					downloadVo.setSource(source);
					downloadVo.setDomain("VIDEO");
					// The entry is added before the check is queued, so a second tap during the
					// check already counts as downloading.
					RemoteApplication.getInstance().downloadList.add(downloadVo);
					UpdateLocal updateLocal = new UpdateLocal(
							"http://update.example/tp/tp_version.xml",
							"下载提示",
							"本地没有安装视频软件，需下载之后才能观看影片!\n是否确认下载？",
							downTip, false, true);
					updateLocal.setSource(source);
					updateLocal.setDomain("VIDEO");
					UpdateManager.getInstance(this).queueCheck(updateLocal);
				} else {
					DialogUtil.showMessage(downTip + "下载中，请稍后！", null);
				}
			}
		}
	}

	public void playVideoInfo(Video video) {
		if (video != null) {
			String command = video.getCommand();
			List<Object> objects = video.getPars();

			// Acts only on the VIDEO_INFO command, and only on the first "vid" parameter; the
			// break stops the search even when that value is empty.
			if ("VIDEO_INFO".equalsIgnoreCase(command)
					&& objects != null && objects.size() > 0) {
				for (int i = 0; i < objects.size(); i++) {
					ParameterVO parameterVO = (ParameterVO) objects.get(i);
					if (parameterVO != null
							&& "vid".equalsIgnoreCase(parameterVO.getKey())) {
						if (StringUtils.isNotEmpty(parameterVO.getValue())) {
							String source = video.getSource();
							// One source opens AdotPlayer with the vid value as "info_url"; the
							// other sends code 1047 with a RequestInfoPars to the application
							// rather than to this activity's handler.
							if (source.equalsIgnoreCase("adot")) {
								VideoSourceInfo.applySource("adot");
								Bundle bundle = new Bundle();
								bundle.putString("info_url", parameterVO.getValue());
								Intent intent = new Intent();
								intent.setClass(this, AdotPlayer.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (source.equalsIgnoreCase("moli")) {
								RequestInfoPars infoPars = new RequestInfoPars();
								infoPars.setSource("moli");
								infoPars.setVid(parameterVO.getValue());
								infoPars.setCommand("VIDEO_PLAY_POSITION");
								VideoSourceInfo.applySource("moli");
								RemoteApplication.getInstance().sendMessage(1047, infoPars);
							}
						}
						break;
					}
				}
			}
		}
	}

	public void onVideoClicked(Video video) {
		String command = video.getCommand();
		List<Object> objects = video.getPars();
		String title = video.getTitle();
		String vid = video.getId();
		// 统计列表点击
		String source = video.getSource();
		// Each click is first recorded through AnalyticsHelper with the video's source as a
		// property, before any domain check.
		Properties properties = new Properties();
		properties.setProperty("listClickVideoChannel", source);
		AnalyticsHelper.trackEvent("LIST_CLICK_VIDEO",
				"列表点击视频事件", properties);
		Logger.debug("=vid="+vid);
		// Only the four video domains open details; the AD domain opens a link, and any other
		// domain does nothing after the tracking event.
		if ("MOVIE".equalsIgnoreCase(video.getDomain())
				|| "CARTOON".equalsIgnoreCase(video.getDomain())
				|| "TVPLAY".equalsIgnoreCase(video.getDomain())
				|| "VARIETY".equalsIgnoreCase(video.getDomain())) {
			if ("VIDEO_INFO".equalsIgnoreCase(command)
					&& objects != null && objects.size() > 0) {
				for (int paramIndex = 0; paramIndex < objects.size(); paramIndex++) {
					ParameterVO parameterVO = (ParameterVO) objects.get(paramIndex);
					// The first parameter keyed "vid" with a value drives the rest; the break at
					// the end of this block stops the loop once a source is handled.
					if (parameterVO != null
							&& "vid".equalsIgnoreCase(parameterVO.getKey())
							&& StringUtils.isNotEmpty(parameterVO.getValue())) {
						VideoSourceInfo.applySource(source);
						Bundle bundle = new Bundle();
						bundle.putString("domain", video.getDomain());
						bundle.putString("vid", parameterVO.getValue());
						// Built-in sources open their detail activity with domain and vid in the
						// bundle; the other built-in source also passes the title.
						if (source.equalsIgnoreCase("adot")) {
							ActivityUtil.startActivity(this, VODInfoActivity.class,
									bundle);
						} else if (source.equals("youku")) {
							bundle.putString("title", title);
							// 到详情界面
							ActivityUtil.startActivity(null, YoukuInfoActivity.class, bundle);
						} else {
							// Other sources go through the same installed check as playVideo,
							// matching installed entries by substring.
							boolean softwareIsExist = false;
							if (RemoteApplication.getInstance().installedSources == null
									|| RemoteApplication.getInstance().installedSources.size() == 0) {
								ActionRouter.getInstance().loadInstalledSources(this);
							}
							List<String> installedSources = RemoteApplication.getInstance().installedSources;
							if (installedSources != null && installedSources.size() > 0) {
								for (String installedSource : installedSources) {
									Logger.debug("source:" + source + "_____names:" + installedSource);
									if (installedSource.contains(source)) {
										softwareIsExist = true;
										break;
									}
								}
							}else{
								Logger.debug("ditchNames is null...");
							}
							if (softwareIsExist) {
								Logger.debug("视频软件在本地已经存在！");
								if (source.equalsIgnoreCase("moli")) {
									// This source plays through the application's remote service
									// with the vid parsed as an int; without the service it only
									// calls DataInitializer.init, and the video isn't played on
									// that click.
									if (RemoteApplication.getInstance().magicVideoService != null) {
										try {
											RemoteApplication.getInstance().magicVideoService.play(Integer
															.parseInt(parameterVO.getValue()));
										} catch (RemoteException e) {
											e.printStackTrace();
											Logger.debug("魔力启动出错：" + e.toString());
										}
									} else {
										Logger.debug("魔力启动出错,魔力服务为空");
										DataInitializer.init(RemoteApplication.getInstance());
									}
								}else if (source.equals("cibn")) {
									CibnLauncher.launch(parameterVO.getValue());
								}else if (source.equals("voole")) {
									VooleLauncher.launch(parameterVO.getValue());
								}else if (source.equals("mango")) {
									MangoLauncher.launch(parameterVO.getValue());
								}else if (source.equals("tencent")) {
									TencentLauncher.launch(vid);
								}else if (source.equals("iqiyi")) {
									String type = null;
									String albumId = null;
									String videoId = null;
									String sourceCode = null;
									String series = null;
									String channelId = null;
									for(int j=0; j<objects.size(); j++){
										ParameterVO iqiyiParameter = (ParameterVO) objects.get(j);
										if ("type".equalsIgnoreCase(iqiyiParameter.getKey())) {
											type = iqiyiParameter.getValue();
										} else if ("albumId".equalsIgnoreCase(iqiyiParameter.getKey())) {
											albumId = iqiyiParameter.getValue();
										} else if ("videoId".equalsIgnoreCase(iqiyiParameter.getKey())) {
											videoId = iqiyiParameter.getValue();
										} else if ("sourceCode".equalsIgnoreCase(iqiyiParameter.getKey())) {
											sourceCode = iqiyiParameter.getValue();
										} else if ("series".equalsIgnoreCase(iqiyiParameter.getKey())) {
											series = iqiyiParameter.getValue();
										} else if ("channelId".equalsIgnoreCase(iqiyiParameter.getKey())) {
											channelId = iqiyiParameter.getValue();
										}
									}
									if (StringUtils.isNotEmpty(type)
											&& StringUtils.isNotEmpty(albumId)
											&& StringUtils.isNotEmpty(videoId)
											&& StringUtils.isNotEmpty(sourceCode)
											&& StringUtils.isNotEmpty(series)
											&& StringUtils.isNotEmpty(channelId)) {
										// Same six-value rules as in playVideo: "0" maps to
										// "VIDEO", anything else to "ALBUM".
										if (type.equalsIgnoreCase("0")) {
											type = "VIDEO";
										}else{
											if (softwareIsExist) {
												type = "ALBUM";
											}
										}
										IqiyiLauncher.launch(type,
												albumId, videoId, sourceCode,
												Integer.parseInt(series),
												Integer.parseInt(channelId));
									}
								} else {
									// 其它来源时继续查找后面的vid参数
									continue;
								}
							} else {
								// A missing app gets the same one-check-per-source download
								// handling as in playVideo.
								boolean is_down = false;
								Logger.debug("视频软件不存在！");
								String downTip = VideoSourceInfo.getSourceName(source);
								if (RemoteApplication.getInstance().downloadList == null) {
									RemoteApplication.getInstance().downloadList = new ArrayList<>();
								}
								if (RemoteApplication.getInstance().downloadList.size() > 0) {
									for (DownloadParameter downloadVo : RemoteApplication.getInstance().downloadList) {
										if (downloadVo.getDomain().equals("VIDEO")
												&& downloadVo.getSource().equals(source)) {
											is_down = true;
											break;
										}
									}
								}
								if (!is_down) {
									DownloadParameter downloadVo = new DownloadParameter();
									downloadVo.setSource(source);
									downloadVo.setDomain("VIDEO");
									RemoteApplication.getInstance().downloadList.add(downloadVo);
									UpdateLocal updateLocal = new UpdateLocal(
											"http://update.example/tp/tp_version.xml",
											"下载提示",
											"本地没有安装视频软件，需下载之后才能观看影片!\n是否确认下载？",
											downTip, false, true);
									updateLocal.setSource(source);
									updateLocal.setDomain("VIDEO");
									UpdateManager.getInstance(this).queueCheck(updateLocal);
								} else {
									DialogUtil.showMessage(downTip + "下载中，请稍后！", null);
								}
							}
							
						}
						// The break is skipped for an installed source with no branch above, which
						// continues the scan for a later "vid" parameter.
						break;
					}
				}
			}
		}else if ("AD".equalsIgnoreCase(video
				.getDomain())) {
			// Ads only act on the "website" command, opening the first "url" parameter through
			// ActionRouter; an empty value is ignored and still ends the search.
			if ("website".equalsIgnoreCase(command) && objects != null
					&& objects.size() > 0) {
				for (int paramIndex = 0; paramIndex < objects.size(); paramIndex++) {
					ParameterVO parameterVO = (ParameterVO) objects.get(paramIndex);
					if (parameterVO != null
							&& "url".equalsIgnoreCase(parameterVO.getKey())) {
						if (StringUtils.isNotEmpty(parameterVO.getValue())) {
							ActionRouter.getInstance().openUrl(
									RemoteApplication.getInstance(), parameterVO.getValue());
						}
						break;
					}
				}
			}
		} 
	}
	
	/**
	 * 时间更新
	 */
	class ClockUpdateTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts 1010 and leaves the view updates to
			// the handler.
			handler.sendEmptyMessage(1010);
		}
	}

}

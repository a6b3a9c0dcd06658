/*
 * Singleton of assorted actions for the voice remote. init scans the VOD and live source tables
 * and appends each installed package and its source name, once each, to the application's shared
 * installedSources list; checkInstallBefore clears that list and rebuilds it. checkVersion
 * compares a stored server version code with the app's own and, when the server's is newer, hands
 * the request to the application's message 1049 path. The remaining methods are standalone
 * helpers: intents for a URL or the home screen, recording the decoded last question, lookups in
 * the language table, time formatting, random numbers and a three-pass box blur.
 */
package com.ph.remote.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;

import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.view.application.RemoteApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

/**
 * 公共动作：已安装的第三方播放源、版本验证、打开网页、回到桌面、语言对应关系及界面小工具
 */
public class ActionRouter {

	/** 点播源（及购物应用）：源名称，后接它的应用包名 */
	static final String[][] VOD_SOURCES = {
			{ "iqiyi", "com.gitvdemodbzy.video" },
			{ "mango", "com.hunantv.license", "com.starcor.hunan" },
			{ "tencent", "com.ktcp.video" },
			{ "moli", "com.molitv.android", "com.molitvyunos.android" },
			{ "tudou", "com.tudou.android" },
			{ "youku", "com.youku.phone" },
			{ "funshion", "com.funshion.video.mobile" },
			{ "storm", "com.storm.smart" },
			{ "cntv", "cn.cntv" },
			{ "letv", "com.letv.android.client" },
			{ "pps", "tv.pps.mobile" },
			{ "pplive", "com.pplive.androidphone" },
			{ "sina", "com.sina.sinavideo" },
			{ "sohu", "com.sohu.sohuvideo" },
			{ "xunlei", "com.xunlei.kankan" },
			{ "togic", "com.togic.livevideo" },
			{ "cibn", "cn.cibntv.ott" },
			{ "voole", "com.voole.epg" },
			{ "moretv", "com.moretv.android" },
			{ "taobao", "com.yunos.tvtaobao" } };

	/** 直播源：源名称，后接它的应用包名 */
	static final String[][] LIVE_SOURCES = {
			{ "hdp", "hdpfans.com" },
			{ "moli", "com.molitv.android", "com.molitvyunos.android" },
			{ "chenxin", "com.txmv", "com.letv.android.letvlive", "com.elinkway.tvlive" },
			{ "xunma", "com.linkin.tv" } };

	/** 讯飞识别语言：名称、识别的 accent/language、合成的发音人 */
	private static final String[][] LANGUAGES = {
			{ "普通话", "mandarin", "xiaoyan" },
			{ "粤语", "cantonese", "xiaomei" },
			{ "四川话", "lmz", "xiaorong" },
			{ "河南话", "henanese", "xiaokun" },
			{ "英语", "en_us", "catherine" } };

	private static ActionRouter instance = null;

	/**
	 * One Random is shared by all randomInt calls instead of creating a new one each time.
	 */
	private final Random random = new Random();

	public static synchronized ActionRouter getInstance() {
		if (instance == null) {
			instance = new ActionRouter();
		}
		return instance;
	}

	/**
	 * 读取本机已安装的点播源和直播源
	 */
	public void init(Context context) {
		// VOD sources are scanned first, so their names and packages come before the live ones in
		// the list.
		loadInstalledSources(context);
		loadLiveSources(context);
	}

	/**
	 * 把已安装应用的点播源名称及包名加入 RemoteApplication.installedSources
	 */
	public void loadInstalledSources(Context context) {
		addInstalled(context, VOD_SOURCES);
	}

	/**
	 * 把已安装应用的直播源名称及包名加入 RemoteApplication.installedSources
	 */
	public void loadLiveSources(Context context) {
		addInstalled(context, LIVE_SOURCES);
	}

	/**
	 * Creates the shared list on first use, then for each installed package adds the source name
	 * followed by the package, skipping entries already present. Example: with only the second
	 * moli package installed, "moli" and that package are appended; the live scan later finds moli
	 * again and adds nothing.
	 */
	private void addInstalled(Context context, String[][] sources) {
		RemoteApplication app = RemoteApplication.getInstance();
		if (app.installedSources == null) {
			app.installedSources = new ArrayList<String>();
		}
		PackageManager pm = context.getPackageManager();
		for (String[] source : sources) {
			// Index 0 holds the source name, so package checks start at 1.
			for (int i = 1; i < source.length; i++) {
				if (isInstalled(pm, source[i])) {
					// A source name is added once even when several of its packages are installed.
					addOnce(app, source[0]);
					addOnce(app, source[i]);
				}
			}
		}
		Logger.debug("已安装的播放源：" + app.installedSources);
	}

	private static void addOnce(RemoteApplication app, String name) {
		if (!app.installedSources.contains(name)) {
			app.installedSources.add(name);
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which becomes false;
	 * flags 0 requests no extra package details.
	 */
	static boolean isInstalled(PackageManager pm, String packageName) {
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 验证版本：服务器上有比本机新的版本（用户取消过更新）时，先显示播放提示，
	 * 用户确认后才执行（RemoteApplication 1049 → 1148），此时返回 false
	 */
	public Boolean checkVersion(BaseParse baseParse) {
		RemoteApplication app = RemoteApplication.getInstance();
		// With no stored value the default is 0, so the check passes for any positive local
		// version code.
		int serverCode = (Integer) Preferences.get(app, "server_versioncode", 0);
		int versionCode = ActivityUtil.getAppVersionCode(app);
		// Only a strictly newer server code blocks; equal codes pass. E.g. server 12 and local 11
		// send message 1049 and return false.
		if (serverCode > versionCode) {
			Logger.info("当前版本：" + versionCode + "，服务器版本：" + serverCode + "，显示播放提示");
			app.sendMessage(1049, baseParse);
			return false;
		}
		return true;
	}

	/**
	 * 执行直播指令前重新检查直播软件的安装情况（之后可能新装了直播软件）：
	 * 仍有已安装的播放源时为 true
	 */
	public Boolean checkInstallBefore(BaseParse baseParse) {
		// Setting the list to null makes addInstalled build a fresh one, so apps removed since the
		// last scan drop out instead of lingering.
		RemoteApplication.getInstance().installedSources = null;
		init(RemoteApplication.getInstance());
		// Because init rescans both tables, this is true if any VOD or live source is installed.
		return RemoteApplication.getInstance().installedSources.size() > 0;
	}

	public void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is required because context may not be an Activity. If no app can handle the
		// URL, startActivity throws ActivityNotFoundException to the caller.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 记下最近一次发给语义服务器的问题（参数为URL编码后的文本）
	 */
	public void record(String question) {
		try {
			// Turns "+" into a space and decodes percent escapes, e.g. "next+page" becomes "next
			// page". A malformed escape such as a lone "%" throws IllegalArgumentException, which
			// is not caught here.
			RemoteApplication.getInstance().lastQuestion = URLDecoder.decode(question, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch only keeps the raw text.
			RemoteApplication.getInstance().lastQuestion = question;
		}
		Logger.debug("语义请求：" + RemoteApplication.getInstance().lastQuestion);
	}

	/** 语言名称对应的讯飞识别参数，如 "粤语" → "cantonese" */
	public String getIatLanguage(String name) {
		return lookup(0, name, 1);
	}

	/** 识别参数对应的合成发音人，如 "cantonese" → "xiaomei" */
	public String getTtsLanguage(String iatValue) {
		return lookup(1, iatValue, 2);
	}

	/** 识别参数对应的语言名称，如 "mandarin" → "普通话" */
	public String getKey(String iatValue) {
		return lookup(1, iatValue, 0);
	}

	/**
	 * Scans LANGUAGES, compares column from ignoring case, and returns column to of the first
	 * match, or null if nothing matches. A null value matches nothing. E.g.
	 * getTtsLanguage("CANTONESE") returns "xiaomei".
	 */
	private static String lookup(int from, String value, int to) {
		for (String[] language : LANGUAGES) {
			if (language[from].equalsIgnoreCase(value)) {
				return language[to];
			}
		}
		return null;
	}

	/** 毫秒转为 分:秒，如 83000 → "01:23" */
	public String formatTime(int millis) {
		// Integer division drops the leftover milliseconds, so 83999 gives 83 s and then "01:23".
		// Minutes do not roll over into hours: 3723000 gives "62:03".
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 0 到 max 之间（含两端）的随机整数 */
	public int randomInt(int max) {
		// The bound passed to nextInt is exclusive, hence +1; e.g. max 5 yields 0 to 5. max must
		// be at least 0, because a bound of 0 or less throws IllegalArgumentException, and
		// Integer.MAX_VALUE overflows to a negative bound.
		return random.nextInt(max + 1);
	}

	public void startAnimation(AnimationDrawable drawable) {
		drawable.start();
	}

	public void stopAnimation(AnimationDrawable drawable) {
		drawable.stop();
	}

	/**
	 * 模糊图片（三次横向、纵向的均值模糊，近似高斯模糊）
	 *
	 * @param radius 模糊半径（像素）
	 * @param canReuseInBitmap 为 true 且图片可修改时直接改写原图
	 */
	public Bitmap blurBitmap(Bitmap source, int radius, boolean canReuseInBitmap) {
		// The source is changed in place only when the caller allows it and the bitmap is mutable;
		// otherwise a mutable ARGB_8888 copy is blurred and the source is left as it was.
		Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// The horizontal pass writes into temp, and the vertical pass writes back into pixels, so
		// each loop iteration leaves its result in pixels.
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Three box passes in a row approximate a Gaussian blur; each pass averages 2*radius+1
		// samples in each direction.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, radius, true);
			boxBlur(temp, pixels, w, h, radius, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages every channel over a window of 2*radius+1 samples along each row or column,
	 * clamping indices so edge pixels repeat. Example: radius 1 at i=0 sums samples 0, 0 and 1 and
	 * divides by 3. Radius 0 copies the input unchanged. Work per pixel grows with the window
	 * size.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = i - radius; k <= i + radius; k++) {
					int j = Math.min(Math.max(k, 0), length - 1);
					int p = in[horizontal ? line * w + j : j * w + line];
					// The unsigned shift keeps alpha in 0 to 255; a signed shift would sign-extend
					// opaque pixels into negative values.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				int n = 2 * radius + 1;
				// Each average is at most 255, so every channel fits its byte without masking.
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}

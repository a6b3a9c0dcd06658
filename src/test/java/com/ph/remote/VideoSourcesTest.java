package com.ph.remote;

import android.content.Intent;
import android.content.pm.PackageInfo;

import android.app.Activity;
import android.widget.TextView;

import com.ph.remote.https.entity.PlayRoot;
import com.ph.remote.view.application.RemoteApplication;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video of another app's source: the intent to that app, the download of a missing one; a title the catalogue lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class VideoSourcesTest {

	@Test
	public void otherAppsSourcesAndUnknownTitles() throws Exception {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		PackageInfo tencent = new PackageInfo();
		tencent.packageName = "com.ktcp.video";
		shadowOf(app.getPackageManager()).installPackage(tencent);
		VideoTest.say("我想看西游记");
		VideoTest.say("打开第3个");
		Intent sent = AppStart.toOtherApps.get(0);
		assertEquals("com.ktcp.video", sent.getPackage());
		assertEquals("tencent3", sent.getStringExtra("vid"));

		// iQiyi is not installed: its app is fetched with the update server's list (mango's notes empty) and installed
		VideoTest.say("打开第4个");
		AppStart.idle(10, false);
		AppStart.openStarted();
		assertTrue(AppStart.toOtherApps.get(1).getData().getPath().endsWith("/gitv.apk"));

		// a Youku-source result: its detail page with the episodes of the Youku detail API; an episode goes to AdotPlayer
		Activity youku = VideoTest.say("打开第2个");
		assertEquals("共25集", ((TextView) youku.findViewById(R.id.info_total_js_txt)).getText().toString());
		Intent player = VideoTest.say("播放第3集").getIntent();
		assertEquals(2, player.getIntExtra("play_index", 0));
		assertTrue(((PlayRoot) player.getSerializableExtra("playroot_index")).getCates().get(2).getUrl().contains("id_XM2_3"));

		VideoTest.say("我想看不存在的片子");
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("speak: 对不起，没有找到您想要的结果！")));

		// two titles of missing apps asked for at once on the LAN channel: each app is fetched
		VideoTest.say("我想看西游记");
		try (Socket phone = new Socket(InetAddress.getLoopbackAddress(), 13131)) {
			phone.getOutputStream().write("打开第4个\n打开第5个\n".getBytes(StandardCharsets.UTF_8));
			AppStart.idle(10, false);
		}
		AppStart.openStarted();
		assertEquals("[/gitv.apk, /molitv.apk]", AppStart.toOtherApps.subList(2, AppStart.toOtherApps.size()).stream()
				.map(i -> i.getData().getPath().replaceAll(".*/", "/")).sorted().collect(Collectors.toList()).toString());
	}
}

package com.ph.remote;

import android.content.Intent;

import com.ph.brick.entity.UpdateLocal;
import com.ph.brick.helper.UpdateManager;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another app's download (a missing video app): its entry in tp_version.xml, its APK, the installer; a bad address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppDownloadTest {

	@Test
	public void aMissingVideoAppIsDownloadedAndABadAddressIsReported() throws Exception {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		UpdateManager.getInstance(app).queueCheck(update("http://update.vendor.example/tp/tp_version.xml"));
		AppStart.idle(10, false);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("cibn.apk", apk.getName());
		assertEquals(64 * 1024, apk.length());

		UpdateManager.getInstance(app).queueCheck(update("http://update.vendor.example/tp/none.xml"));
		assertTrue(FloatingWindowsTest.shows("下载软件出错，请稍后重试"));
	}

	/** As the video commands ask for a missing app: the source's entry, installed once downloaded. */
	private static UpdateLocal update(String url) {
		UpdateLocal update = new UpdateLocal(url, "下载提示", "本地没有安装视频软件", "CIBN", false, true);
		update.setSource("cibn");
		update.setDomain("VIDEO");
		return update;
	}
}

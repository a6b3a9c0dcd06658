package com.ph.remote;

import android.content.Context;

import com.ph.remote.msc.tts.TtsEngine;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Understanding and answers: what the user says goes to the semantic server (the stand-in), and the
 * app answers by domain: windows and speech, or commands on the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AnswersTest {

	/** What the app hands to its speaker. */
	static final List<String> spoken = new ArrayList<String>();

	/** The app started, its speaker replaced by one that records what it is handed. */
	static RemoteApplication start() {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		app.mscSpeaker = new TtsEngine() {
			public void init(Context activity) {
			}

			public void speak(Context activity, String msg) {
				spoken.add(msg);
			}

			public void destroy() {
			}
		};
		return app;
	}

	/** The user says the phrase; what the app then speaks. */
	static String say(String phrase) {
		System.setProperty("say", phrase);
		spoken.clear();
		AppStart.holdVoiceKey(2, false);
		return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
	}

	@Test
	public void answersAreShownAndSpoken() {
		start();
		assertTrue(say("北京明天天气").matches("北京明天多云.*最高气温4度.*"));
		assertTrue(AppStart.floatingTexts().matches("北京 \\| .* \\| 多云 \\| -6℃ \\|  ~  \\| 4℃ \\| .*"));

		assertTrue(say("贵州茅台股票").startsWith("贵州茅台现价1718.80元，上涨20.30元"));
		assertTrue(AppStart.floatingTexts().startsWith("贵州茅台 600519 | 1718.80  +20.30"));
		assertEquals("抱歉，没有找到阿里巴巴的股票信息", say("阿里巴巴股价"));

		String joke = say("讲个程序员的笑话");
		assertTrue(joke.contains("程序员") && AppStart.floatingTexts().equals(joke));

		// an unknown city: the weather error
		assertEquals("抱歉，没有查询到火星的天气信息", say("火星明天天气"));
		// chat that the server has no answer for: the app's own answer
		assertEquals("主人，我暂时还不懂你的意思，我会努力学习的！", say("你喜欢什么"));
		assertTrue(say("北京到上海的火车票").startsWith("北京到上海的车次有：G1次07:00开11:29到"));
		assertEquals("客服电话：400-800-1234，服务时间每天9:00-21:00", say("客服电话"));
		assertEquals("对不起，没有找到您想要的结果！", say("今天吃什么"));
	}
}

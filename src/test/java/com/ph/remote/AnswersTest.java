package com.ph.remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Understanding and answers: what the user says goes to the semantic server (the stand-in), and the
 * app answers by domain: windows and speech, or commands on the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AnswersTest {

	/** The user says the phrase; the last text the app then hands to its speaker (the speakers log "speak: ..."). */
	static String say(String phrase) {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(2, false);
		return lastSpoken();
	}

	/** The last text handed to the speaker since the voice key was last pressed, or null. */
	static String lastSpoken() {
		String spoken = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("speak: ")) {
				spoken = item.msg.substring("speak: ".length());
			}
		}
		return spoken;
	}

	@Test
	public void answersAreShownAndSpoken() {
		AppStart.startApp();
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

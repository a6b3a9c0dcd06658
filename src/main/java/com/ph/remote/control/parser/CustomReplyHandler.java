package com.ph.remote.control.parser;

import com.ph.remote.common.base.BaseParse;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 自定义回答格式：只显示问题与提示文字并播报，不执行领域命令。
 */
public class CustomReplyHandler {

	public static void reply(BaseParse parse) {
		RemoteApplication.getInstance().sendMessage(1004, parse.getTips());
		RemoteApplication.getInstance().sendMessage(1041, parse);
	}
}

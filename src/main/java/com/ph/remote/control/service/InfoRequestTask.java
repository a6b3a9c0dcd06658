package com.ph.remote.control.service;

import android.os.AsyncTask;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.parser.ResponseParser;
import com.ph.remote.https.entity.RequestInfoPars;
import com.ph.remote.view.application.RemoteApplication;

import org.json.JSONObject;

/**
 * 点播信息请求（消息1047）：按来源和vid向点播服务取节目详情，结果以消息1048交给魔力视频播放。
 */
public class InfoRequestTask extends AsyncTask<String, Void, BaseParse> {

	private static final String INFO_URL = "http://vod-service.example/getVodInfo.json";

	private RemoteApplication app;

	private RequestInfoPars pars;

	public InfoRequestTask(RemoteApplication app, RequestInfoPars pars) {
		this.app = app;
		this.pars = pars;
	}

	@Override
	protected BaseParse doInBackground(String... params) {
		String url = INFO_URL + "?source=" + QuestionEncoder.encode(pars.getSource())
				+ "&vid=" + QuestionEncoder.encode(pars.getVid())
				+ "&command=" + QuestionEncoder.encode(pars.getCommand());
		String result = QuestionEncoder.httpGet(url);
		Logger.debug("点播信息：" + url + " 结果：" + result);
		if (StringUtils.isEmpty(result)) {
			return null;
		}
		try {
			return ResponseParser.parseResponse(new JSONObject(result));
		} catch (Exception e) {
			Logger.error("点播信息解析失败：" + e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseParse parse) {
		if (parse != null) {
			app.sendMessage(1048, parse);
		}
	}
}

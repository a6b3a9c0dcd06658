/*
 * Turns recognized text into an action: a local app launch, a local command, or an HTTP semantic
 * query whose JSON reply goes to ResultDispatcher. handleRequest takes the first branch that
 * applies. The remote branch writes the question, paging and page id into the application's shared
 * UrlParameter before building the URL, so later readers of that object see the last query. It
 * also sets the application's isConnected flag, which VoiceTimeoutMonitor reads to decide whether
 * to close the voice dialog.
 */
package com.ph.remote.msc.semantic;

import android.os.RemoteException;

import com.iflytek.cloud.ErrorCode;
import com.ph.brick.entity.AppInfo;
import com.ph.brick.helper.AppLauncher;
import com.ph.brick.helper.LocalCommandHelper;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.brick.helper.http.HttpCallback;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.PageIdProvider;
import com.ph.remote.common.QuestionEncoder;
import com.ph.remote.common.SemanticUrlBuilder;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.VoiceErrorHandler;
import com.ph.remote.control.command.ResultDispatcher;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

/**
 * 拥有本类的方法，可以很方便地发送一个抽象的语义去遥控电视
 */
public class SemanticRequest {
	private static SemanticRequest instance = null;
	public UrlParameter urlParameter = null;
	
	/**
	 * Created lazily on the first call; every caller then shares the one instance and its
	 * urlParameter field.
	 */
	public static SemanticRequest getInstance() {
		if (instance == null) {
			instance = new SemanticRequest();
		}
		
		return instance;
	}

	/**
	 * 处理识别到的文本：先尝试启动本地应用，再尝试本地命令，否则发起远程语义查询。
	 * 
	 * @param request
	 */
	public void handleRequest(String request) {
		// The field refers to the application's own object, so the setters below change what the
		// rest of the app sees; it must be non-null before the remote branch runs.
		urlParameter = RemoteApplication.getInstance().urlParameter;
		//识别到的文本不为空
		if (StringUtils.isNotEmpty(request)
				&& (request.length() > 1)) {
			//尝试启动一个本地应用
			boolean isLocalAppStart = false;
			List<AppInfo> appInfos = RemoteApplication
					.getInstance().launchableApps;
			if (appInfos != null && appInfos.size() > 0) {
				// Patterns are tried in list order, and the first one found anywhere in the text
				// ends the loop even when the launch returns false; in that case control falls
				// through to the local command check.
				for (AppInfo appInfo : appInfos) {
					Pattern mPattern = Pattern.compile(appInfo
							.getPattern());
					Matcher mMatcher = mPattern.matcher(request);
					if (mMatcher.find()) {
						isLocalAppStart = AppLauncher.launch(
								RemoteApplication.getInstance(), appInfo.getPackageName());
						break;
					}
				}
			}
			//如果本地启动应用成功
			if (isLocalAppStart) {
				if (RemoteApplication
						.getInstance().voiceService != null) {
					RemoteApplication.getInstance().voiceService
							.refresh();
				}
			} 
			//尝试本地命令
			else if (LocalCommandHelper
					.canHandle(RemoteApplication.getInstance())) {
				LocalCommandHelper
						.handle(RemoteApplication.getInstance(),
								request);
				
				// 刷新语音框
				if (RemoteApplication.getInstance().voiceService != null) {
					RemoteApplication.getInstance().voiceService
							.refresh();
				}
			} 
			//远程语义查询
			else {
				String text = StringUtils
						.cleanText(request);
				// 标记已发起网络语义请求
				RemoteApplication.getInstance().isConnected = true;

				// 去空格
				String question = QuestionEncoder.encode(text.replace(
						" ", ""));
				
				// Page number 1 and page size 400 are sent with every query.
				this.urlParameter.setQuestion(question);
				this.urlParameter.setPn("1");
				this.urlParameter.setPs("400");
				
				String pageid = PageIdProvider.getCurrentPage();
				this.urlParameter.setPageid(pageid);				
				
				String semantic_url = SemanticUrlBuilder.build(
						this.urlParameter, pageid);
				
				//判断是不是视频播放状态
				if("VIDEO_SINGLE_PAGE".equalsIgnoreCase(pageid) && RemoteApplication.getInstance().urlParameter != null 
						&& StringUtils.isNotEmpty(RemoteApplication.getInstance().urlParameter.getSource()) && !RemoteApplication.getInstance().urlParameter.getSource().equals("adot")){
					// The video id is appended only on the single video page with a non-empty
					// source other than adot. For example, a URL ending in q=x becomes q=x&vid=42;
					// a RemoteException leaves the URL without it.
					if(RemoteApplication.getInstance().magicVideoService != null){
						try {
							semantic_url = semantic_url + "&vid=" + RemoteApplication.getInstance().magicVideoService.getVideoId();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				
				Logger.debug("semantic_url:" + semantic_url);
				
				// Asynchronous. The callbacks run after record(question) below has already been called.
				XUtilsHelper.get(semantic_url, null, new HttpCallback<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						
						handleResult(result);
					}
					
					public void handleResult(String result) {
						DialogUtil.dismiss();
						
						//把成功返回的结果分发出去
						ResultDispatcher.getInstance().dispatchServerJson(result);
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DialogUtil.dismiss();
						DialogUtil.showMessage("对不起，没有找到您想要的结果！", (String) null);
						Logger.debug("phService onError=对不起，没有找到您想要的结果！"
								+ "===ex===" + ex);
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						super.onCancelled(cex);
						//刷新语音框
						if (RemoteApplication.getInstance().voiceService != null) {
							RemoteApplication.getInstance().voiceService.refresh();
						}
						
						// Unlike onSuccess and onError, this path refreshes the voice box and does
						// not dismiss the dialog before showing the message.
						DialogUtil.showMessage("对不起，没有找到您想要的结果！", (String) null);
					}
				});
				
				// Records the encoded, space-free question, which is the same value that was put
				// into the URL.
				ActionRouter.getInstance().record(question);
			}
		} else {
			// Null, empty or one-character text is reported as a no-data error.
			VoiceErrorHandler.handleError(ErrorCode.MSP_ERROR_NO_DATA);
		}
	}
}

/*
 * Checks a remote XML manifest for a newer package, downloads it, then either asks the user or
 * installs at once. queueCheck and queueDownload post a message to a main-looper handler, which
 * re-posts it through HandlerHelper and then starts a worker thread. The check thread fetches the
 * XML, picks the first entry whose channel contains the request's source, compares version codes
 * and starts a DownloadHelper. The download thread starts a DownloadHelper directly. This manager
 * is handed to DownloadHelper as its UpdateCallback, and its callbacks drive the shared progress
 * window, the update dialog and the application's download list.
 */
package com.ph.brick.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ph.brick.entity.UpdateLocal;
import com.ph.remote.R;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.StringUtils;
import com.ph.remote.entity.DownloadParameter;
import com.ph.remote.entity.dto.AppUpdateInfo;
import com.ph.remote.view.application.RemoteApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ph.brick.helper.callback.UpdateCallback;

public class UpdateManager implements UpdateCallback{
	private static UpdateManager instance = null;
	private Context appContext = null;
	private Dialog dialog = null;
	/**
	 * Overwritten by every queue and start call. onError reads it, so with overlapping requests it
	 * holds the most recent one.
	 */
	private UpdateLocal updateInfo = null;
	
	
	
	private UpdateManager(Context context){
		// The application context outlives any Activity passed in, so holding it in the singleton
		// keeps no screen alive.
		this.appContext = context.getApplicationContext();
	}

	public static UpdateManager getInstance(Context context){
		// Created once. Later calls return the same manager whatever context they pass.
		if(instance == null){
			instance = new UpdateManager(context);
		}
		return instance;
	}
	
	/**
	 * A blocking network call, run on the thread created by startCheckThread rather than on the
	 * main thread.
	 */
	public void fetchUpdateXml(UpdateLocal updateInfo){
		Logger.info("请求服务器，查看更新文件处理");
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpGet req = new HttpGet(updateInfo.getUrl());
		byte[] res = null;
		try{
			// Connect and read timeouts are both 5000 ms. A timeout surfaces as an IOException and
			// is reported through onError.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpResponse response = httpClient.execute(req);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				res = EntityUtils.toByteArray(response.getEntity());
			}
			// Also called for a non-200 status, with res still null. Parsing a null array then
			// throws inside handleUpdateXml, whose catch reports onError.
			handleUpdateXml(res, updateInfo);
		} catch (ClientProtocolException e){
			e.printStackTrace();
			this.onError("服务器异常");
		} catch (IOException e){
			e.printStackTrace();
			this.onError("服务器异常");
		} finally {
			// Releases the client's connections on every path, including after an exception.
			httpClient.getConnectionManager().shutdown();
		}
	}

	// 1124/1126 are re-posted as 1125/1127, which start the check or download thread
	private Handler handler = new Handler(RemoteApplication.getInstance().getMainLooper()){
		@Override
		public void dispatchMessage(Message msg) {
			// These cases run on the main looper, where window work must happen. 1122 asks through
			// the overlay dialog, and 1123 installs without asking.
			switch (msg.what) {
			case 1122:
				UpdateDialogManager.getInstance(RemoteApplication.getInstance()).showUpdateDialog((UpdateLocal)msg.obj);
				break;
			case 1123:
				ActivityUtil.installApk(RemoteApplication.getInstance(),(UpdateLocal)msg.obj);
				break;
			case 1124:
				HandlerHelper.getInstance(handler).sendDelayed(msg.obj, 1125);
				break;
			case 1125:
				startCheckThread((UpdateLocal)msg.obj);
				break;
			case 1126:
				HandlerHelper.getInstance(handler).sendDelayed(msg.obj, 1127);
				break;
			case 1127:
				startDownloadThread((UpdateLocal)msg.obj);
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
		
	};
	
	/**
	 * Only records the request and posts 1124. The check itself starts once the handler has
	 * re-posted it as 1125.
	 */
	public synchronized void queueCheck(UpdateLocal updateInfo){
		this.updateInfo = updateInfo;
		Message message = handler.obtainMessage();
		message.what = 1124;
		message.obj = updateInfo;
		message.sendToTarget();
	}
	
	/**
	 * Follows the same path as queueCheck with 1126, ending in startDownloadThread, which skips
	 * the XML check.
	 */
	public void queueDownload(UpdateLocal updateInfo){
		this.updateInfo = updateInfo;
		Message message = handler.obtainMessage();
		message.what = 1126;
		message.obj = updateInfo;
		message.sendToTarget();
	}
	
	/**
	 * Each call starts its own thread.
	 */
	public void startCheckThread(UpdateLocal updateInfo){
		this.updateInfo = updateInfo;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				fetchUpdateXml(updateInfo);
			}
		}).start();
	}
	
	public void startDownloadThread(UpdateLocal updateInfo){
		this.updateInfo = updateInfo;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				startDownloadTask(updateInfo);
			}
		}).start();
	}
	
	@Override
	public void onComplete(UpdateLocal updateInfo) {
		// When the download layout was shown, the progress window is closed and 1123 installs at
		// once. Otherwise 1122 shows the confirm dialog. In both branches the entry is then
		// dropped from the download list.
		if(updateInfo.isShowDownLayout()) {
			RemoteApplication.getInstance().updateProgressWindow.dismiss();
			updateInfo.setConfirmInText("安装");
			Logger.info(updateInfo.getTip());
			Message message = handler.obtainMessage();
			message.what = 1123;
			message.obj = updateInfo;
			message.sendToTarget();
			
			removeDownloadParam(updateInfo);
		}else{
			updateInfo.setConfirmInText("安装");
			Logger.info(updateInfo.getTip());
			Message message = handler.obtainMessage();
			message.what = 1122;
			message.obj = updateInfo;
			message.sendToTarget();
			
			removeDownloadParam(updateInfo);
		}
	}
	
	/**
	 * Removes only the first entry whose domain and source both equal the update's. If none match,
	 * the list is left unchanged. The break stops the index loop right after the removal shifts
	 * the list.
	 */
	private void removeDownloadParam(UpdateLocal updateInfo){
		String source = updateInfo.getSource();
		String domain = updateInfo.getDomain();
		if(RemoteApplication.getInstance().downloadList.size() > 0){
			for(int i = 0; i < RemoteApplication.getInstance().downloadList.size();i++){
				DownloadParameter downloadVo = RemoteApplication.getInstance().downloadList.get(i);
				if(downloadVo.getDomain().equals(domain) && downloadVo.getSource().equals(source)){
					RemoteApplication.getInstance().downloadList.remove(i);
					break;
				}
			}
		}
	}
	
	@Override
	public void onProgress(int percent) {
		// Depends on onStart having created the window. The window applies the percent only when
		// it is higher than the value already shown.
		RemoteApplication.getInstance().updateProgressWindow.updateProgress(percent);
	}

	@Override
	public void onStart(String source_txt) {
		Logger.info("开始下载软件第三方视频软件...");
		// Created lazily on the application. init must run before show, because show posts to the
		// handler that init creates.
		if(RemoteApplication.getInstance().updateProgressWindow == null){
			RemoteApplication.getInstance().updateProgressWindow = UpdateProgressWindow.getInstance(RemoteApplication.getInstance());
		}
		RemoteApplication.getInstance().updateProgressWindow.init();
		RemoteApplication.getInstance().updateProgressWindow.show(R.layout.dbzy_update_layout,source_txt);
	}
	
	public void handleUpdateXml(byte[] res, UpdateLocal updateInfo){
		try{
			List<AppUpdateInfo> apkInfos = parseUpdateXml(res);
			String downloadUrl = "";
			String fileName = "";
			int serverCode = 0;
			String tip = "";
			if(apkInfos != null && apkInfos.size() > 0){
				String temp_source = updateInfo.getSource();
				// A check always looks up the common channel. Other requests use their own source.
				if(updateInfo.isToCheck()){
					temp_source = "dbzy_common";
				}
				for (AppUpdateInfo apkInfo : apkInfos) {
					// A "moli" source on the matching external action becomes "moliyunos". Once
					// changed it no longer equals "moli", so the suffix is added only once.
					if(temp_source.equals("moli") && AppConfig.externalAction.equalsIgnoreCase("com.molitvyunos.android.intent.action.EXTERNAL")){
						temp_source = temp_source+"yunos";
					}
					// This is a substring match. The first entry whose channel contains the source
					// wins, and the loop stops there.
					if(apkInfo.getChannel().contains(temp_source)){
						fileName = apkInfo.getApkName();
						downloadUrl = apkInfo.getUrl();
						// Version code and tip are taken only when a code is present. A
						// non-numeric code throws and ends in onError.
						if(StringUtils.isNotEmpty(apkInfo.getVersionCode())){
							serverCode = Integer.valueOf(apkInfo.getVersionCode());
							tip = apkInfo.getContent();
						}
						break;
					}
				}
			}
			// Without a check, the download goes ahead whenever a URL was found.
			boolean toDown = true;
			if(updateInfo.isToCheck()){
				int versionCode = ActivityUtil.getAppVersionCode(appContext);
				Logger.info("==执行更新    本地版本："+versionCode+"____服务器版本："+serverCode);
				// Example: local 12 with server 13 downloads. Server 12, or a missing code left at
				// 0, does not.
				if(serverCode > versionCode){
					Logger.info("==执行更新    当前不是最新版本==");
					toDown = true;
				}else{
					Logger.debug("==执行更新   当前是最新版本==");
					toDown = false;
				}
			}
			// An empty URL, as when no channel matched, ends the method here without any callback.
			if(toDown && StringUtils.isNotEmpty(downloadUrl)){
				updateInfo.setDownloadUrl(downloadUrl);
				updateInfo.setFileName(fileName);
				updateInfo.setServerCode(serverCode);
				updateInfo.setTip(tip);
				Logger.info("==执行更新downloadUrl："+downloadUrl);
				new DownloadHelper(this,updateInfo).start();
			}
		}catch(Exception e){
			e.printStackTrace();
			this.onError("下载出错了");
		}
	}
	
	public void startDownloadTask(UpdateLocal updateInfo){
		new DownloadHelper(this, updateInfo).start();
	}
	
	public List<AppUpdateInfo> parseUpdateXml(byte[] res) throws Exception {
		ByteArrayInputStream	inputStream	= new ByteArrayInputStream(res);
		List<AppUpdateInfo> apkInfos = new ArrayList<AppUpdateInfo>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(inputStream);
		Element lists = document.getDocumentElement();
		// getElementsByTagName searches all descendants, so nested update elements are collected
		// too.
		NodeList childNodes = lists.getElementsByTagName("update");
		for (int j = 0; j < childNodes.getLength(); j++) {
			AppUpdateInfo apkInfo = new AppUpdateInfo();
			Node childNode = childNodes.item(j);
			NodeList properties = childNode.getChildNodes();
			// Whitespace text nodes between elements are named #text and match no branch.
			for(int i = 0; i < properties.getLength(); i++){
				Node property = properties.item(i);
				String nodeName = property.getNodeName();
				if(nodeName.equals("channel")){
					// An empty element has no first child, so this call throws and the whole parse
					// fails.
					apkInfo.setChannel(property.getFirstChild().getNodeValue());
				}else if(nodeName.equals("version")){
					apkInfo.setVersion(property.getFirstChild().getNodeValue());
				}else if(nodeName.equals("name")){
					apkInfo.setApkName(property.getFirstChild().getNodeValue());
				}else if(nodeName.equals("url")){
					apkInfo.setUrl(property.getFirstChild().getNodeValue());
				}else if("content".equals(nodeName)){
					// Read as full text and URL-decoded as UTF-8, so a '+' becomes a space.
					// Missing content becomes an empty string.
					String content = property.getTextContent();
					if(StringUtils.isNotEmpty(content)){
						content = URLDecoder.decode(content, "UTF-8");
					}else{
						content = "";
					}
					apkInfo.setContent(content);
				}else if("versionCode".equals(nodeName)){
					apkInfo.setVersionCode(property.getFirstChild().getNodeValue());
				}
			}
			// Each update element adds an entry, even one with none of the known children.
			apkInfos.add(apkInfo);
		}
		return apkInfos;
	}

	@Override
	public void onError(String error) {
		Logger.info("下载出错了..."+error);
		// Reached from the fetch and parse failures above and through the UpdateCallback. The
		// entry removed is whichever request the updateInfo field holds.
		DialogUtil.showMessage("下载软件出错，请稍后重试", (String) null);
		removeDownloadParam(updateInfo);
		RemoteApplication.getInstance().updateProgressWindow.dismiss();
	}

}

/*
 * Initialises the xUtils library once, on first need, and wraps its asynchronous GET. It turns a
 * map into query parameters and returns the handle that can cancel the request.
 */
package com.ph.brick.helper;

import com.ph.remote.view.application.RemoteApplication;

import java.util.Iterator;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XUtilsHelper {
	public static boolean initialized = false;
	
	public static void initXUtils(RemoteApplication app){
		try {
			if(!initialized){
				Logger.error("初始化Xutil");
				x.Ext.init(app);
				// Set only after init returns, so a failed init is tried again on the next call.
				initialized = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("初始化Xutil出现异常:"+e.toString());
		}
	}
	
	public static <T> Callback.Cancelable get(String url,Map<String,String> params,Callback.CommonCallback<T> callback){
		if(!initialized){
			initXUtils(RemoteApplication.getInstance());
		}
		RequestParams rv = new RequestParams(url);
		// A null map sends the bare URL.
		if(params != null){
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				rv.addQueryStringParameter(entry.getKey(), entry.getValue());
			}
		}
		return x.http().get(rv, callback);
	}
}

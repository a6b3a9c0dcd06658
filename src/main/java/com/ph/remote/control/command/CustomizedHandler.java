package com.ph.remote.control.command;

import android.content.Context;

import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 客户定制领域：CUSTOMIZED_SHOW_URL / CUSTOMIZED_SHOW_BAIDU_URL 打开参数url指向的网页，
 * CUSTOMIZED_SHOW_TXT 显示并播报提示文字。
 */
public class CustomizedHandler {

	private static CustomizedHandler instance = null;

	private CustomizedHandler() {
	}

	public static CustomizedHandler getInstance() {
		if (instance == null) {
			instance = new CustomizedHandler();
		}
		return instance;
	}

	public void handle(Context context, BaseParse parse) {
		String command = parse.getCommand();
		if ("CUSTOMIZED_SHOW_TXT".equalsIgnoreCase(command)) {
			RemoteApplication.getInstance().sendMessage(1004, parse.getTips());
			RemoteApplication.getInstance().sendMessage(1041, parse);
			return;
		}
		String url = null;
		List<Object> pars = ((SemanticModel) parse.getData()).getPars();
		if (pars != null) {
			for (Object o : pars) {
				ParameterVO par = (ParameterVO) o;
				if (par != null && "url".equalsIgnoreCase(par.getKey())) {
					url = par.getValue();
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(url)) {
			if (StringUtils.isNotEmpty(parse.getTips())) {
				RemoteApplication.getInstance().sendMessage(1004, parse.getTips());
			}
			ActionRouter.getInstance().openUrl(context, url);
		}
	}
}

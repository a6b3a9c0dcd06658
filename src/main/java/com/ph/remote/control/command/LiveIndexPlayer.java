package com.ph.remote.control.command;

import android.content.Context;
import android.os.RemoteException;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.StringUtils;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 魔力直播“播放当前列表中的第N项”：从语义参数 position 取N，交给魔力视频服务。
 */
public class LiveIndexPlayer {

	private static LiveIndexPlayer instance;

	public static synchronized LiveIndexPlayer getInstance() {
		if (instance == null) {
			instance = new LiveIndexPlayer();
		}
		return instance;
	}

	/**
	 * @param data LIVE_PLAY_INDEX 的语义结果(SemanticModel)，第一个参数为 position
	 */
	public void playIndex(Context context, Object data) {
		if (!(data instanceof SemanticModel)) {
			return;
		}
		List<Object> pars = ((SemanticModel) data).getPars();
		if (pars == null || pars.isEmpty()) {
			return;
		}
		ParameterVO par = (ParameterVO) pars.get(0);
		if (!"position".equalsIgnoreCase(par.getKey()) || StringUtils.isEmpty(par.getValue())) {
			return;
		}
		int position = Integer.parseInt(par.getValue());
		if (RemoteApplication.getInstance().magicVideoService != null) {
			try {
				RemoteApplication.getInstance().magicVideoService.selectPosition(position);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug("魔力服务连接失败");
		}
	}
}

/*
 * One recommended video as read from a response: image, title, domain, source and a list of
 * ParameterVO key/value pairs. It has getters only, so absent fields stay null.
 */
package com.ph.remote.https.entity;

import com.ph.remote.entity.dto.ParameterVO;
import java.util.List;

/**
 * 一个推荐视频
 */
public class RecommandData {

	private String img;
	private String title;
	private String domain;
	private String source;
	private List<ParameterVO> pars;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getDomain() {
		return domain;
	}

	public String getSource() {
		return source;
	}

	public List<ParameterVO> getPars() {
		return pars;
	}
}

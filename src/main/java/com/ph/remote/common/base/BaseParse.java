package com.ph.remote.common.base;

import java.io.Serializable;

/**
 * 语义服务器返回的一条结果：领域、指令、提问、提示及按领域解析的数据
 */
public class BaseParse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rc;
	private String msg;
	private String command;
	private String domain;
	private String question;
	private Object data;
	private String ad;
	private String tips;
	private String semantic;

	public void setRc(String rc) {
		this.rc = rc;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setSemantic(String semantic) {
		this.semantic = semantic;
	}
}

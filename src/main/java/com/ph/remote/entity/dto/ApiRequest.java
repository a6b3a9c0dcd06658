/*
 * Serializable holder whose domain and command are write-only; pars holds typed ParameterVO
 * elements, unlike SemanticModel's Object list.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 电视控制语义结果：领域、命令及参数
 */
public class ApiRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domain;
	private String command;
	private List<ParameterVO> pars;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public List<ParameterVO> getPars() {
		return pars;
	}

	public void setPars(List<ParameterVO> pars) {
		this.pars = pars;
	}
}

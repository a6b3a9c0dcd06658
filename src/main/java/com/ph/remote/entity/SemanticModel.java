/*
 * Serializable holder of a semantic result; domain can only be set, and pars holds plain Objects,
 * so users cast each parameter.
 */
package com.ph.remote.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 语义结果：领域、命令及参数列表（ParameterVO）
 */
public class SemanticModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domain;
	private String command;
	private List<Object> pars;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public List<Object> getPars() {
		return pars;
	}

	public void setPars(List<Object> pars) {
		this.pars = pars;
	}
}

/*
 * Carries one integer error code, such as CoreControl's ERROR_ constants, to a listener's onError.
 */
package com.evrovan.speech.entity;

public class Error {
	int errorCode;

	public Error(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}

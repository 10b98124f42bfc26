// Stand-in for the Tencent Weibo SDK's ModelResult: the outcome of an API call.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private final boolean success;
	private final String errorMessage;

	public ModelResult(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isExpires() {
		return false;
	}

	public String getError_message() {
		return errorMessage;
	}
}

/*
 * Starts a background request that asks the server to raise one sign-up's share count. The method
 * returns at once, and the parsed reply is dropped, so the caller gets no sign of success or
 * failure.
 */
package com.sytavia.manager.bll;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class SignUpBll {

	/**
	 * 增加分享次数
	 * @param signUpId
	 */
	public void UpdateShareCount(final String signUpId) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("signUpId", signUpId);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				WebServer.hcPostData("Common/SignUp/UpdateShareCount", params,
						type);
			}
		}.start();
	}

}

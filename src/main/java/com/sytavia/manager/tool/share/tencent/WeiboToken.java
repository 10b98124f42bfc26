package com.sytavia.manager.tool.share.tencent;

/**
 * Token values from the auth flow; only accessToken, openID and expiresIn are persisted.
 */
public class WeiboToken {
	
	public String accessToken;//访问 token
	public String openID;	//授权用户的 opendid
	public long expiresIn;//有效时间
	
	public String refreshToken;	//refresh token，用于重新获取 accessToken
	public String omasKey;	//简单移动验证服务接口请求 key
	public String omasToken;	//简单移动验证服务接口请求 token
}

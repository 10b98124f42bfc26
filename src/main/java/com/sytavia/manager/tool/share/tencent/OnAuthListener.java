/*
 * Callbacks for the outcome of Weibo authorization: success with a name and WeiboToken, failure
 * with a result code and error text, a missing client, or a version mismatch.
 */
package com.sytavia.manager.tool.share.tencent;

/*
 * ========================================================================
 * 类名称：OnAuthListener
 * 类描述：微博授权结果回调
 * ========================================================================
 */
public interface OnAuthListener {
	
	public void onAuthPassed(String name, WeiboToken weiboToken);
	public void onAuthFail(int result, String err);
	public void onWeiBoNotInstalled();
	public void onWeiboVersionMisMatch();
}

package com.sytavia.manager.tool.util;

/**
 * 回调监听器<BR>
 * <p>
 * 是一种回调方式<br>
 * 异步执行后执行回调接口，返回当前的必要回调值<br>
 * 根据返回的字符串类型来判断使用何种数据类型(只能是String类型)
 * 
 */
public interface CallBackListener {
	/**
	 * 回调方法
	 * 
	 * @param result
	 */
	public void callBack(String... result);
}

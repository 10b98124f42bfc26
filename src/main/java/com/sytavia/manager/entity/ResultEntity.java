/*
 * Wraps a server call result as either a value of type T or a ResultErrorEntity, where isError is
 * only a null check on the error. Static factories build failed results for parse, network and
 * HTTP status errors, using code 100007 for parse errors and 100003 for the others. The dialog
 * helpers show the error on the current or the UI thread and return whether one existed.
 */
package com.sytavia.manager.entity;

import android.app.Activity;

import com.google.gson.Gson;
import com.sytavia.manager.tool.util.ErrorLog;

public class ResultEntity<T> {
	/* 错误代码常量 */
	public static final int error_token = 1002;
	private ResultErrorEntity error;

	
	public boolean isError(){
		return error!=null;
	}
	
	@Override  
    public String toString() {
		// Any Gson failure is swallowed and yields the empty string.
		String temp="";
        try {
			 temp=new Gson().toJson(this);
		} catch (Exception e) {
		}
        return temp;
    } 
	
	public void showType(){
        Class<? extends Object> class1 = value.getClass();  
        System.out.println("type: "+class1.getName());  
    } 

    public ResultEntity(ResultErrorEntity _Error) {
		this.error = _Error;
	}

	public ResultEntity() {
		super();
	}
	
	public static ResultEntity<String> getJsonError(String _errorMessage,String _url,String _reponseString){
		ResultEntity<String> result = new ResultEntity<String>();
		ResultErrorEntity error = new ResultErrorEntity();
		error.setErrorCode(100007);
		error.setMessage("数据解析错误:"+_errorMessage);
		result.setError(error);
		ErrorLog errorLog=new ErrorLog();
		// Also records the URL and raw response through ErrorLog before returning.
		errorLog.uploadJsonErrorToBaidu(_url, _reponseString);
		return result;
	}
	
	public static ResultEntity<String> getHttpError(Exception _e){
		ResultEntity<String> result = new ResultEntity<String>();
		ResultErrorEntity error = new ResultErrorEntity();
		error.setErrorCode(100003);
		error.setMessage("网络连接异常，请检查网络设置");
		result.setError(error);
		return result;
	}
	
	public static ResultEntity<String> getResponseCodeError(int _code){
		ResultEntity<String> result = new ResultEntity<String>();
		ResultErrorEntity error = new ResultErrorEntity();
		error.setErrorCode(100003);
		// Codes of 500 and up get the busy message, for example 503, while 403 gives the generic
		// message with the code.
		if(_code>499)
			error.setMessage("服务器繁忙，请稍后再试");
		else
			error.setMessage("服务器错误:"+_code);
		result.setError(error);
		return result;
	}
	
	public static ResultEntity<String> getResponseCodeError(int _code,String _url){
		ResultEntity<String> result = new ResultEntity<String>();
		ResultErrorEntity error = new ResultErrorEntity();
		error.setErrorCode(100003);
		if(_code>499)
			error.setMessage("服务器繁忙，请稍后再试");
		else
			error.setMessage("服务器错误:"+_code);
		// For 400 and 404 the message is replaced to add the URL without its query: "a/b?x=1"
		// becomes "a/b".
		if(_code==400 || _code==404)
			error.setMessage("服务器错误:"+_code+" "+_url.split("\\?")[0]);
		result.setError(error);
		return result;
	}

	/**
	 * 显示错误信息 如果存在
	 * @return 是否显示错误信息
	 */
	public boolean showErrorDialog(final Activity _activity){
		if(isError())
			error.showErrorDialog(_activity);
		return isError();
	}
	
	/**
	 * 显示错误信息 如果存在 (线程中调用动态显示)
	 * @return 是否显示错误信息
	 */
	public boolean asynShowErrorDialog(final Activity _activity){
		// Returns isError even when no dialog is shown because the activity is null or finishing.
		if(isError() && _activity!=null && !_activity.isFinishing())
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					error.showErrorDialog(_activity);
				}
			}); 
		return isError();
	}

	public String getErrorString() {
		// Valid only when isError is true; otherwise error is null.
		return error.getErrorString();
	}

	public ResultErrorEntity getError() {
		return error;
	}
	
	public void setError(ResultErrorEntity error) {
		this.error = error;
	}
	
	private T value;
	public T getValue() {
		return value;
	}
	public void setValue(T value) {
		this.value = value;
	}
}

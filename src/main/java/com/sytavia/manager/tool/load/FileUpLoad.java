/*
 * Uploads one local file, whose path is the task's first parameter, as a multipart POST to the
 * annex server while a dialog shows the percent sent. doInBackground turns every outcome,
 * including HTTP errors and exceptions, into a ResultEntity JSON string. onPostExecute parses that
 * string and either shows the error dialog or passes the value to the listener. The dialog's
 * cancel button and onKeyBack's confirm dialog both cancel the task and shut down the HTTP
 * client's connection manager. isLoading tells callers whether an upload is still running.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class FileUpLoad extends AsyncTask<String, Integer, String> {
	private HttpClient client;
	private UploadDialog dialog;
	public boolean isLoading = false;
	private Activity activity;
	private PostExecuteListener listener;
	/**
	 * Total request length, multipart overhead included; set before sending and read by the
	 * progress callback.
	 */
	private long size;
	
	/**
	 * Last published percent; -1 makes the first callback always publish.
	 */
	private int progress = -1;

	public FileUpLoad(Activity activity,PostExecuteListener listener){
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		dialog = new UploadDialog(activity);
		dialog.setCancelListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(true);
				if (FileUpLoad.this.dialog!=null && FileUpLoad.this.dialog.isShowing()) {
					FileUpLoad.this.dialog.dismiss();
				}
				isLoading = false;
				if(client !=null){
					try {
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
					}
				}
				client = null;
			}
		});
		dialog.show();
		isLoading = true;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String path = params[0];
			progress = -1;
			ProcessEntity entity = new ProcessEntity(
					new ProgressListner() {
						@Override
						public void transferred(long num) {
							// With size 200000 and 50000 bytes sent this gives 25; publishing only
							// on change sends one update per distinct percent.
							int _progress = (int) ((float) num/size*100);
							if(progress!=_progress){
								progress = _progress;
								publishProgress(progress);
							}
						}
			});

			File sourceFile = new File(path);
			entity.addPart("corpId",new StringBody(LoginSession.getInstance().getCorpId()));
			entity.addPart("isMobile", new StringBody("true"));
			FileBody fFileBody = new FileBody(sourceFile);
			entity.addPart("file_Annex", fFileBody);

			// Read after all parts are added, so the percentage covers the whole body and not only
			// the file.
			size = entity.getContentLength();
			MyLog.i("文件："+sourceFile.length()+"byte，请求："+size+"，多余："+(size-sourceFile.length()));
			client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			String urlStr = Util.setSign(CONSTANT.ANNEX_SERVER + "Handler/UploadFile1.ashx");
			HttpPost httpPost = new HttpPost(urlStr);
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			String result;
			if (200 == code) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				result = ResultEntity.getResponseCodeError(code).toString();
				// Non-200 text is normalised into a ResultEntity: empty text gives a generic
				// error, text without "value" or "error" goes through the pipe rule, and other
				// text is kept only if it parses as a ResultEntity.
				if (Util.isEmptyOrNullJSString(result) || "null".equals(result)) {
					result = new ResultEntity<String>(new ResultErrorEntity("upload error")).toString();
				}else if(!(result.contains("value") || result.contains("error"))){
					ResultEntity<String> res = new ResultEntity<String>();
					String[] array = result.split("\\|");
					// Pipe rule: text of three '|' parts whose middle part converts to an integer
					// above 0, such as "a|5|b", becomes the value; anything else becomes the error
					// message.
					if(array.length==3 && Util.toInt(array[1])>0){
						res.setValue(result);
					}else{
						res.setError(new ResultErrorEntity(result));
					}
					result = res.toString();
				}else {
					try {
						// The parse result is discarded; the call only tests whether the text is
						// valid ResultEntity JSON.
						new Gson().fromJson(result, ResultEntity.class);
					} catch (Exception e) {
						ResultEntity<String> res = new ResultEntity<String>();
						String[] array = result.split("\\|");
						if(array.length==3 && Util.toInt(array[1])>0){
							res.setValue(result);
						}else{
							res.setError(new ResultErrorEntity(result));
						}
						result = res.toString();
					}
				}
			}
			return result;
		} catch (Exception e) {
			// Exceptions also come back as a JSON string, so onPostExecute has a single path.
			return ResultEntity.getHttpError(e).toString();
		}
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	public boolean onKeyBack() {
		if (isLoading && activity!=null && !activity.isFinishing()) {
			new MyAlertDialog(activity).setTitle(R.string.toast)
			.setMessage(R.string.file_upload_cancel)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					cancel(true);
					if (FileUpLoad.this.dialog!=null && FileUpLoad.this.dialog.isShowing()) {
						FileUpLoad.this.dialog.dismiss();
					}
					isLoading = false;
					if(client !=null){
						try {
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
						}
					}
					client = null;
				}
			}).setNegativeButton(R.string.abolish, null).show();
		}
		// True tells the caller that the back press was taken over by the confirm dialog; false
		// lets it proceed.
		return isLoading;
	}

	@Override
	protected void onPostExecute(String result) {
		isLoading = false;
		dialog.dismiss();
		Type type = new TypeToken<ResultEntity<String>>() {}.getType();
		ResultEntity<String> resultTemp = new Gson().fromJson(result, type);
		// The listener runs only with a non-null value and an activity that is not finishing.
		if (resultTemp.isError()) {
			resultTemp.getError().showErrorDialog(activity);
		} else if (resultTemp.getValue() != null && activity!=null && !activity.isFinishing()) {
			if(listener != null){
				listener.onPostExecute(resultTemp.getValue());
			}
		}
	}
}

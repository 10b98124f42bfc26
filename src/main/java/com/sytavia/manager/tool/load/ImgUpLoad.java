/*
 * Uploads one file as a multipart POST in the background and hands the server reply, turned into a
 * ResultEntity JSON string, to a PostExecuteListener on the UI thread. The caller supplies either
 * a ProgressBar or a MyProgressDialog. onPreExecute shows it at zero, the ProcessEntity callback
 * turns the bytes written into whole percents for onProgressUpdate, and onPostExecute or cancel
 * hides it. execute takes the file path, the handler name and, optionally, an a=b&c=d string of
 * extra fields. The HttpClient is kept in a field so cancel can shut its connections down while
 * the request is running.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.ErrorLog;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ImgUpLoad extends AsyncTask<String, Integer, String> {
	private Activity activity;
	/**
	 * Total length of the multipart body, set once all parts are added and used as the divisor for
	 * percent progress.
	 */
	private long size;
	private ProgressBar progressBar;
	private MyProgressDialog progressDialog;
	/**
	 * Last percent published; starting at -1 means the first callback, even at 0, is published.
	 */
	private int progress = -1;
	/**
	 * Set only once doInBackground builds the request; cancel shuts it down to abort the blocking
	 * execute call.
	 */
	private HttpClient client;
	private PostExecuteListener listener;

	public ImgUpLoad(Activity activity, ProgressBar progressBar,
			PostExecuteListener listener) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.listener = listener;
	}

	public ImgUpLoad(Activity activity, MyProgressDialog progressDialog,
			PostExecuteListener listener) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		if (progressDialog != null) {
			progressDialog.setProgress(0);
			progressDialog.show();
		}
	}

	/**
	 * Aborts from the UI side: shutting down the connection manager makes execute throw, so
	 * doInBackground ends in its catch. cancel(true) then keeps onPostExecute and the listener
	 * from running, so the progress UI is hidden here instead.
	 */
	public void cancel() {
		try {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
		}
		client = null;
		this.cancel(true);
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.GONE);
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	protected String doInBackground(String... value) {
		String result = null;
		try {
			String filePath = value[0];
			String type = value[1];
			progress = -1;
			ProcessEntity meEntity = new ProcessEntity(
					new ProgressListner() {
						@Override
						public void transferred(long num) {
							// Example: size 200000 and num 50000 give 25; later callbacks that
							// still round to 25 publish nothing.
							int proNow = (int) ((num / (float) size) * 100);
							if (progress != proNow) {
								progress = proNow;
								publishProgress(progress);
							}
						}
					});
			File imgFile = new File(filePath);
			String fileKey = "fileData";
			// The handler name picks the form field for the file; any other name uses fileData.
			if ("UploadPicture".equals(type)) {
				fileKey = "file_picture";
			}
			if ("UploadFile1".equals(type)) {
				fileKey = "file_Annex";
			}
			meEntity.addPart("corpId", new StringBody(LoginSession
					.getInstance().getCorpId()));
			meEntity.addPart("isMobile", new StringBody("true"));
			// Optional third argument: each a=b pair becomes a text part. A piece without = is
			// skipped, and for x=y=z only x and y are sent.
			if (value.length == 3) {
				String params = value[2];
				String[] paramss = params.split("&");
				for (String p : paramss) {
					String[] pp = p.split("=");
					if (pp.length >= 2) {
						meEntity.addPart(pp[0], new StringBody(pp[1]));
					}
				}
			}
			meEntity.addPart(fileKey, new FileBody(imgFile));
			// Measured after every part, the file included, has been added, because the progress
			// callback divides by it.
			size = meEntity.getContentLength();
			client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			// From here type holds the signed handler URL, not the handler name, and the error
			// reports below record that URL.
			type = Util.setSign(CONSTANT.ANNEX_SERVER + "Handler/" + type
					+ ".ashx");
			HttpPost httpost = new HttpPost(type);
			httpost.setEntity(meEntity);
			HttpResponse response = client.execute(httpost);
			int responseCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == responseCode) {
				String re = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				Gson gson = new Gson();
				// An empty or literal null body is reported and replaced by an error result
				// carrying the localized upload-failure text.
				if(Util.isEmptyOrNullJSString(re) ||"null".equals(re)){
					String msg = "upload error";
					try {
						msg = activity.getString(R.string.edit_file_load_error);
						String error = activity.getClass().getName()+"\n"+type +"\n"+re +"_end";
						new ErrorLog().uploadToBaidu(activity,"ImgUpLoad",error);
					} catch (Exception e) {
					}
					re = new ResultEntity<String>(new ResultErrorEntity(msg)).toString();
				}else if(re.contains("value")||re.contains("error")){
					// A body that mentions value or error is passed on unchanged if it parses as a
					// ResultEntity; otherwise it is reported and wrapped like the plain reply
					// below.
					try {
						gson.fromJson(re, ResultEntity.class);
					} catch (Exception e) {
						try {
							String e1 = activity.getClass().getName()+"__"+type +"__"+re +"_end";
							new ErrorLog().uploadToBaidu(activity,"ImgUpLoad",e1);
						} catch (Exception e2) {
						}
						ResultEntity<String> rd = new ResultEntity<String>();
						String[] vs = re.split("\\|");
						// Treated as success only for exactly three fields with a positive middle
						// number, e.g. x|15|y; x|0|y or a bare message becomes an error result.
						if (vs.length == 3 && Util.toInt(vs[1]) > 0) {
							rd.setValue(re);
							re = rd.toString();
						} else {
							rd.setError(new ResultErrorEntity(re));
							re = rd.toString();
						}
					}
				}else{
					// plain "a|id|b" reply: wrap it into a ResultEntity
					ResultEntity<String> rd = new ResultEntity<String>();
					String[] vs = re.split("\\|");
					if (vs.length == 3 && Util.toInt(vs[1]) > 0) {
						rd.setValue(re);
						re = rd.toString();
					} else {
						rd.setError(new ResultErrorEntity(re));
						re = rd.toString();
					}
				}
				result = re;
			} else {
				// A non-200 status and any exception also produce a ResultEntity string, so the
				// listener gets one format for success and failure.
				result = ResultEntity.getResponseCodeError(responseCode).toString();
			}
		} catch (Exception e) {
			result = ResultEntity.getHttpError(e).toString();
		} 
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress[0]);
		}
		if (progressDialog != null) {
			progressDialog.setProgress(progress[0]);
		}
	}

	/**
	 * Hides whichever progress view was given before passing the result on.
	 */
	@Override
	protected void onPostExecute(String value) {
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.GONE);
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if (listener != null) {
			listener.onPostExecute(value);
		}
	}

}

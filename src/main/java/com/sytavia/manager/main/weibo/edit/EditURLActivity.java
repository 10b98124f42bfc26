/*
 * Takes a link for a post and returns it as the "value" extra. An empty, unchanged or
 * already-short link is returned at once. A new long link is checked with MatcherTool and sent
 * from a worker thread to the short-link server, and the handler then either returns the short
 * link or shows the failure. isRunning, the disabled OK button and a progress dialog mark the
 * request, and the handler resets all three whatever the message.
 */
package com.sytavia.manager.main.weibo.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.SHATool;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 编辑地址
 */
public class EditURLActivity extends BaseActivity {
	
	private boolean isRunning = false;
	private EditText editText;
	private Button button;

	private MyProgressDialog dialog;
	
	/**
	 * what 0 carries the short link, -1 a server error and -2 the raw response text; after any of
	 * them, the dialog, the flag and the button are reset.
	 */
	private MyHandler handler = new MyHandler(this) {
        @Override
        protected void dealMsg(Message msg) {
        	if (msg.what == -1) {
        		showErrorMsg(msg);
        	} else if(msg.what == -2){
        		//短地址获取失败进行提示
        		Util.dialog(_this,msg.obj.toString());
        	}else if (msg.what == 0) {
        		if(msg.obj != null){
        			//短地址进行返回操作
        			Intent intent = new Intent(_this, EditActivity.class);
					intent.putExtra("value", msg.obj.toString());
					setResult(RESULT_OK, intent);
					finish();
					animationLeftToRight();
        		}
			}
        	if (dialog != null) {
        		dialog.cancel();
            }
            dialog = null;
            isRunning = false;
            button.setEnabled(true);
        }
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_edit_url);
		 editText = (EditText) findViewById(R.id.edit_url_content);
		 button = (Button) findViewById(R.id.toolbar_btn_ok);

		String url = getIntent().getExtras().getString("url");
		editText.setText(url);
		editText.setSelection(url.length());
		// The original link is kept in the tag so that sendButtonClick can tell whether it was
		// edited.
		editText.setTag(url);
	}

	@Override
	public void sendButtonClick(View v) {
		if (isRunning) {
			return;
		}
		String url = editText.getText().toString().trim();
		Object oldUrl = editText.getTag();
		// A non-empty link that fails the site pattern only gets a toast, and the screen stays
		// open.
		if (!Util.isEmptyOrNullString(url) && !new MatcherTool().matchWebSite(url)) {
			//检验url地址
			Util.toast(_this, getString(R.string.edit_url_error));
		} else if (!Util.isEmptyOrNullString(url) && (oldUrl==null||!oldUrl.equals(url))) {
			// 获取短地址
			if (url.replace("http://", "").indexOf(CONSTANT.SHORT_URL_SERVER) == -1&&url.indexOf("t.cn") == -1&&url.indexOf("url.cn") == -1) {
				// Reached only for links not already on the short-link server, t.cn or url.cn; the
				// else branch returns those unchanged.
				dialog = new MyProgressDialog(_this);
				dialog.setCanCancel(true);
				dialog.show();
				isRunning = true;
				button.setEnabled(false);
				getShortUrl();
			}else{
				Intent intent = new Intent(EditURLActivity.this, EditActivity.class);
				intent.putExtra("value", url);
				setResult(RESULT_OK, intent);
				finish();
				animationLeftToRight();
			}
		}else{
			// An empty or unchanged link is returned directly; an empty one clears the link in
			// EditActivity.
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("value", url);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	}
	
	// 获取短链接
	public void getShortUrl() {
		new Thread() {
			@Override
			public void run() {
				//短地址的URL
				String url = editText.getText().toString().trim();
				if(!url.startsWith("http://")
						&&!url.startsWith("https://")){
					url = "http://"+url;
				}
				url = Util.base64Encode(url);
				// The current time in milliseconds serves as random; the sign is a SHA of the
				// encoded url, random and the server key, all sent together.
				String random = System.currentTimeMillis()+"";
				// sign的生成
				String temp = url + random + Util.getServerKey(CONSTANT.SHORT_URL_SERVER);
				String sign = new SHATool().getSHAResult(temp);
				String api = CONSTANT.SHORT_URL_SERVER + "?flag=1&url=" + url+"&random="+random+"&sign="+sign;
				
				String re = WebServer.hcGetData(api);
				// A successful response starts with "N" and has more than two characters; the
				// short link is everything after the first two.
				if (re.startsWith("N") && re.length() > 2) {
					//短地址获取成功
					handler.sendMessage(0, re.substring(2));
				} else {
					try {
						//短地址获取失败处理
						Type type = new TypeToken<ResultEntity<String>>() {
						}.getType();
						Gson gson = new Gson();
						ResultEntity<String> result = gson.fromJson(re, type);
						handler.sendMessage(-1, result.getError());
					} catch (Exception e) {
						// When parsing as a ResultEntity fails, the first two characters are
						// dropped (the whole string if it is shorter) and the rest is shown in a
						// dialog.
						re = re.substring(Math.min(2, re.length()));
						handler.sendMessage(-2, re);
					}
				}
			}
		}.start();
	}
}

/*
 * A popup that offers up to six buttons: two share targets, SMS, QR code, copy link and cancel.
 * Each constructor inflates the layout through getView, hides the rows that were not requested and
 * wires every button to one listener. Chainable setters adjust the callback, QR text, journal mode
 * and SMS URL. show stores the url, title, description and image, then displays the popup. For the
 * two share targets, a non-empty imgUrl is first downloaded on a worker thread, and a Handler
 * returns the local path to the calling thread before WXTool.share runs.
 */
package com.sytavia.manager.tool.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyClipboard;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

/**
 * 朋信分享弹窗
 */
public class SharePop extends MyPopDialog {

	/**
	 * Created on the first share-target click and reused for later clicks on this popup.
	 */
	private WXTool wx;
	private Activity activity;
	/**
	 * These persist across show calls, because show overwrites a value only when the new one is
	 * non-empty. A second show with an empty title keeps the previous title.
	 */
	private String url, title = "",description = "";
	/**
	 * The drawable id used as the thumbnail when no downloaded image path is available.
	 */
	private int imgId;
	private CallBackListener callback;
	/**
	 * When non-empty, share-target clicks download this image before sharing. The int variant of
	 * show clears it; the String variant leaves an old value in place if the new one is empty.
	 */
	private String imgUrl = "";
	/**
	 * The root view from the latest getView call. sharePicture needs it, and both constructors set
	 * it.
	 */
	private View parent;
	private String qrcodeToast;
	private boolean isSmsContinueUrl = true;//短信分享时，内容是否继续添加url
	/**
	 * When true, SMS opens ShareJournalActivity to pick recipients instead of the plain composer.
	 */
	private boolean isJournal = false;
	/**
	 * For example, a 200-character description keeps only its first 140 characters.
	 */
	private static final int DESC_MAX_LENGTH = 140;//分享内容最大长度（微信）
	
	/** 完全展开弹窗 */
	public SharePop(Activity activity) {
		super(activity);
		this.activity = activity;
		// The default shows every row except the QR code.
		setView(getView(true, true, true, false, true));
	}

	/** 指定显示项的弹窗 */
	public SharePop(Activity activity, boolean wx, boolean wxs, boolean sms,boolean qrcode,boolean copy) {
		super(activity);
		this.activity = activity;
		setView(getView(wx, wxs, sms, qrcode, copy));
	}
	
	/** 设置回调 */
	public SharePop setCallback(CallBackListener callback) {
		this.callback = callback;
		return this;
	}
	
	/** 设置二维码弹窗显示的内容 */
	public SharePop setQrcodeToast(String toast) {
		this.qrcodeToast = toast;
		return this;
	}
	
	/** 发短信分享时是来自业务单据 */
	public SharePop setJournal() {
		this.isJournal = true;
		return this;
	}
	
	/**
	 * Passing false drops the URL from the SMS body built in the listener.
	 */
	public SharePop setSmsContinueUrl(boolean isSmsContinueUrl){
		this.isSmsContinueUrl = isSmsContinueUrl;
		return this;
	}

	/**
	 * 显示分享弹窗
	 * 
	 * @param url
	 *            要分享的链接
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param imgId
	 *            图片id
	 */
	public void show(String url, String title, String description, int imgId) {
		if (!Util.isEmptyOrNullJSString(url))
			this.url = url;
		if (!Util.isEmptyOrNullJSString(title))
			this.title = title;
		//内容太长微信分享有问题，此处做截取
		if (!Util.isEmptyOrNullJSString(description))
			this.description = (description.length()>DESC_MAX_LENGTH)?description.substring(0, DESC_MAX_LENGTH):description;
		this.imgId = imgId;
		// Clearing imgUrl means share-target clicks use only imgId and skip any download, even if
		// an earlier String show set a URL.
		this.imgUrl = null;
		super.show();
	}

	/**
	 * 显示分享弹窗
	 * 
	 * @param url
	 *            要分享的链接
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param imgUrl
	 *            图片链接
	 */
	public void show(String url, String title, String description, String imgUrl) {
		if (!Util.isEmptyOrNullJSString(url))
			this.url = url;
		if (!Util.isEmptyOrNullJSString(title))
			this.title = title;
		//内容太长微信分享有问题，此处做截取
		if (!Util.isEmptyOrNullJSString(description))
			this.description = (description.length()>DESC_MAX_LENGTH)?description.substring(0, DESC_MAX_LENGTH):description;
		if (!Util.isEmptyOrNullJSString(imgUrl))
			this.imgUrl = imgUrl;
		super.show();
	}

	/**
	 * 显示分享弹窗（仅分享图片）
	 * 
	 * @param imgUrl
	 *            服务器图片链接
	 * @param imgPath
	 *            本地图片路径
	 */
	public void sharePicture(String imgUrl, String imgPath) {
		// Image-only sharing hides the SMS, QR and copy rows. The share-target rows stay as the
		// constructor left them.
		this.imgUrl = imgUrl;
		parent.findViewById(R.id.share_lay_sms).setVisibility(View.GONE);
		parent.findViewById(R.id.share_lay_qrcode).setVisibility(View.GONE);
		parent.findViewById(R.id.share_lay_copy).setVisibility(View.GONE);
		// Reassigning the field affects only views given it afterwards. The cancel button still
		// holds the original listener, which closes the popup, but this new one never calls
		// cancel().
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null && v.getId() != R.id.share_cancel)
					callback.callBack();
				if (wx == null)
					wx = new WXTool(activity);
				// share_wx_frend selects the timeline scene; share_wx selects a chat session.
				wx.sharePicture(imgUrl, imgPath,
						v.getId() == R.id.share_wx_frend);
			}
		};
		parent.findViewById(R.id.share_wx).setOnClickListener(listener);
		parent.findViewById(R.id.share_wx_frend).setOnClickListener(listener);
		super.show();
	}

	/**
	 * The field initializer runs after super() and before the constructor body, so listener is
	 * ready when the constructor calls getView. activity is set later, but it is only read inside
	 * onClick.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		private MyProgressDialog dialog;
		@Override
		public void onClick(View v) {
			// The callback fires before the action for every button except cancel.
			if (callback != null && v.getId() != R.id.share_cancel)
				callback.callBack();
			switch (v.getId()) {
			case R.id.share_wx:
				if (wx == null)
					wx = new WXTool(activity);
				// Only the timeline button checks isSupported first, and that check shows a toast
				// when the installed version is too old.
				getImgForShare(v.getId());
				break;
			case R.id.share_wx_frend:
				if (wx == null)
					wx = new WXTool(activity);
				if (wx.isSupported()) {
					getImgForShare(v.getId());
				}
				break;
			case R.id.share_sms:
				// For example, title "A", description "B" and url "u" give "A B u", or "A B" when
				// isSmsContinueUrl is false.
				String content = isSmsContinueUrl?title + " " + description + " " + url:title + " " + description;
				if(isJournal){
					Intent intent = new Intent(activity, ShareJournalActivity.class);
					intent.putExtra("content", content);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
					new IntentAction().sendSms(activity, "", content);
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.share_qrcode:
				new QrcodeDialog(activity, url).setQrcodeToast(qrcodeToast).show();
				break;
			case R.id.share_copy:
				new MyClipboard().copy(activity, url);
				break;
			}
			// Runs for every button, so the popup closes while an image download may still be
			// running; the Handler delivers its result regardless.
			cancel();// 隐藏
		}
		
		// Maps the button id to the timeline flag. A null path makes WXTool fall back to the imgId
		// thumbnail.
		private void share(Object imgPath,int which){
			String path = (imgPath==null)?null:imgPath.toString();
			switch (which) {
			case R.id.share_wx:
				wx.share(url, title, description, imgId, path, false);
				break;
			case R.id.share_wx_frend:
				wx.share(url, title, description, imgId, path, true);
				break;
			}
		}
		
		private void showLoadingDialog() {
			// Each call replaces the reference without cancelling an earlier dialog, so only the
			// latest one can be hidden.
			dialog = new MyProgressDialog(activity, "");
			dialog.setCanCancel(true);
			dialog.show();
		}

		private void hideLoadingDialog() {
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
		}
		
		@SuppressLint("HandlerLeak") 
		public void getImgForShare(final int which){
			if(Util.isEmptyOrNullJSString(imgUrl)){
				share(null, which);
			}else{
				showLoadingDialog();
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						hideLoadingDialog();
						share(msg.obj,which);
						MyLog.i("getImgForShare:url="+imgUrl+"_path="+msg.obj);
					}
				};
				new Thread() {
					public void run() {
						String path = new FileUtil().loadImageForUrl(imgUrl);
						handler.sendMessage(handler
								.obtainMessage(0, path));
					}

				}.start();
			}
		}
		
	};

	public View getView(boolean isShowWX, boolean isShowWXFrend,
			boolean isShowSms,boolean isShowQrcode, boolean isShowCopy) {
		// All six buttons get the same listener. Visibility is toggled on the surrounding row
		// layouts, not on the buttons.
		parent = LayoutInflater.from(activity).inflate(R.layout.share, null);
		parent.findViewById(R.id.share_wx).setOnClickListener(listener);
		parent.findViewById(R.id.share_wx_frend).setOnClickListener(listener);
		parent.findViewById(R.id.share_sms).setOnClickListener(listener);
		parent.findViewById(R.id.share_qrcode).setOnClickListener(listener);
		parent.findViewById(R.id.share_copy).setOnClickListener(listener);
		parent.findViewById(R.id.share_cancel).setOnClickListener(listener);
		if (!isShowWX)
			parent.findViewById(R.id.share_lay_wx).setVisibility(View.GONE);
		if (!isShowWXFrend)
			parent.findViewById(R.id.share_lay_wx_frend).setVisibility(
					View.GONE);
		if (!isShowSms)
			parent.findViewById(R.id.share_lay_sms).setVisibility(View.GONE);
		if (!isShowQrcode)
			parent.findViewById(R.id.share_lay_qrcode).setVisibility(
					View.GONE);
		if (!isShowCopy)
			parent.findViewById(R.id.share_lay_copy).setVisibility(View.GONE);
		return parent;
	}
}

/*
 * Wraps the IWXAPI from the messaging SDK. The constructor creates and registers the API with the
 * OEM's app id. Each share path builds a WXMediaMessage around a webpage, text or image object,
 * attaches a thumbnail from getImageData and sends it as a session or timeline request. The
 * String-image share downloads the image on a worker thread and then calls the int variant, which
 * chooses text or webpage by whether the url is empty and reshapes the title and description for
 * the chosen scene.
 */
package com.sytavia.manager.tool.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

/**
 * 朋信相关——接口
 */
public class WXTool {

	private Context context;
	/**
	 * On OutOfMemoryError, getImageData retries at half of this, which is 45 by 45.
	 */
	private final int imgwidth = 90;//分享的图片缩略图的最大宽高
	private IWXAPI api;
	private ImageCompress imageCompress;
	/**
	 * Only the most recent progress dialog is tracked.
	 */
	private MyProgressDialog dialog;

	public WXTool(Context context) {
		this.context = context;
		// The same OEM app id is used to create the API and to register the app.
		api = WXAPIFactory.createWXAPI(context, OEMComfig.getOem().WX_APP_ID);
		api.registerApp(OEMComfig.getOem().WX_APP_ID);
		imageCompress = new ImageCompress();
	}

	/**
	 * 判断当前分享用的朋信版本是否支持
	 */
	public boolean isSupported(){
		// Compares the support level reported by the SDK with the OEM minimum. When it is too low,
		// the method shows a toast and returns false so the caller can skip sharing.
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= OEMComfig.getOem().WX_SUPPORTED_VERSION) {
			return true;
		} else {
			Util.toast(context, R.string.wx_not_supported);
			return false;
		}
	}
	
	/**
	 * 网页分享
	 * 
	 * @param webpageUrl
	 * @param title
	 * @param description
	 * @param imgId 缩略图
	 * @param file 缩略图路径
	 * @param isTimelineCb
	 *            是否是朋友圈
	 */
	private void shareWebPage(String webpageUrl,String title, String description, int imgId, String file, boolean isTimelineCb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// This may be null when neither the file nor imgId yields a bitmap.
		msg.thumbData = getImageData(imgId, file);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 分享文本信息
	 * @param content 内容
	 * @param isTimelineCb 是否是朋友圈，false为好友,true为朋友圈
	 */
	private void shareText(String content, boolean isTimelineCb) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Text requests reuse the "webpage" prefix for their transaction id.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	/**
	 * 图片分享
	 * @param picUrl 网络链接，与本地路径不能同时为null 
	 * @param picPath 本地路径，与网络链接不能同时为null
	 * @param isTimelineCb 是否是朋友圈，false为好友,true为朋友圈
	 */
	public void sharePicture(String picUrl,String picPath,boolean isTimelineCb){
		// Returns without any feedback when both the URL and the path are empty.
		if(!Util.isEmptyOrNullJSString(picUrl) || !Util.isEmptyOrNullJSString(picPath)){
			try {
				WXImageObject imgObj = new WXImageObject();
				// The local path is used only when there is no URL. A missing file shows a toast
				// and sends nothing.
				if(Util.isEmptyOrNullJSString(picUrl)){
					File file = new File(picPath);
					if (!file.exists()) {
						Util.toast(context, R.string.image_get_error);
						return;
					}
					//微信内部只需要path
					imgObj.setImagePath(picPath);
				}else{
					imgObj.imageUrl = picUrl;
				}
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				// The thumbnail can only come from picPath. With picUrl alone, getImageData falls
				// back to resource id 0.
				byte[] thumb = getImageData(0, picPath);
				msg.thumbData = thumb;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	//transaction字段用于唯一标识一个请求
	private String buildTransaction(final String type) {
		// This gives the type followed by the current millisecond count, for example "img" plus
		// the millis. Two requests of the same type in the same millisecond get the same id.
		return (type == null) ? String.valueOf(System
				.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 分享，先下载图片作为缩略图
	 * 
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 * @param isTimelineCb
	 */
	public void share(final String url,final String title,final String description,final String imgUrl, final boolean isTimelineCb){
		// With no image URL there is no download and no spinner, and resource id 0 serves as the
		// fallback thumbnail.
		if(Util.isEmptyOrNullJSString(imgUrl)){
			share(url, title, description, 0, null, isTimelineCb);
		}else{
			showLoadingDialog();
			// Handler() binds to the caller's Looper, so this method must be called on a thread
			// that has one, such as the UI thread.
			@SuppressLint("HandlerLeak") final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					hideLoadingDialog();
					String path = (msg.obj==null)?null:msg.obj.toString();
					MyLog.i("getImgForShare:url="+imgUrl+"_path="+msg.obj);
					share(url, title, description, 0, path, isTimelineCb);
				}
			};
			new Thread() {
				public void run() {
					// A failed download may yield a null path. handleMessage forwards it, and
					// getImageData then falls back to resource id 0.
					String path = new FileUtil().loadImageForUrl(imgUrl);
					handler.sendMessage(handler
							.obtainMessage(0, path));
				}

			}.start();
		}
	}
	
	private void showLoadingDialog() {
		dialog = new MyProgressDialog(context, "");
		dialog.setCanCancel(true);
		dialog.show();
	}

	private void hideLoadingDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
	
	/**
	 * 分享
	 * 
	 * @param url
	 * @param title 如果url为null，则title+description
	 * @param description 如果description和title同时存在，则处理标题和内容之间通过||分隔
	 * @param imgId
	 * @param file
	 * @param isTimelineCb
	 */
	public void share(final String url,String title,String description,final int imgId, final String file,
			final boolean isTimelineCb) {
		// An empty url sends plain text. For example, "T" and "D" become "T||D". When either part
		// is empty the two are simply concatenated, so "T" and "" give "T".
		if (Util.isEmptyOrNullJSString(url)) {
			String info;
			if (Util.isEmptyOrNullJSString(title) || Util.isEmptyOrNullJSString(description)) {
				info = title+description;
			} else {
				info = title + "||" + description;//处理标题和内容之间通过||分隔
			}
			shareText(info, isTimelineCb);
		} else {
			// Nulls become "" so the concatenations below never insert "null".
			title = (title==null)?"":title;
			description = (description==null)?"":description;
			// The timeline scene merges both parts into the title, so "T" and "D" become title "T
			// D", and the description is cleared.
			if (isTimelineCb) {
				if (Util.isEmptyOrNullJSString(title) || Util.isEmptyOrNullJSString(description)) {
					title = title+description;
				} else {
					title = title + " " + description;
				}
				description = "";
			} else {
				// In a session, a title with no description is moved into the description and the
				// title is set to null.
				if (!Util.isEmptyOrNullJSString(title) && Util.isEmptyOrNullJSString(description)) {
					description = title;
					title = null;
				}
			}
			// A fixed fragment is appended to every webpage url before sending.
			shareWebPage(url+"#mp.weixin.qq.com", title , description, imgId, file, isTimelineCb);
		}
	}
	
	/**
	 * 根据文件路径获取bitmap数据（优先考虑）
	 * @param imgId
	 * @param file
	 * @return
	 */
	private byte[] getImageData(int imgId,String file){ 
		byte[] imgByte = null;
		Bitmap bm = null;
		// The file is tried first at 90 by 90. On OutOfMemoryError it calls System.gc(), pauses
		// 100 ms and retries at 45 by 45.
		if(!Util.isEmptyOrNullJSString(file)){
			try {
				bm = imageCompress.getSmallBitmap(file, imgwidth, imgwidth);
				// If getSmallBitmap returns null, the log call throws. The empty catch swallows
				// that, bm stays null, and the resource fallback runs.
				MyLog.i("getImageData:file="+ file+" width="+bm.getWidth()+"  height="+bm.getHeight());
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
				try {
					System.gc();
					Thread.sleep(100);
					bm = imageCompress.getSmallBitmap(file, imgwidth/2, imgwidth/2);
					MyLog.i("getImageData:file="+ file+" width="+bm.getWidth()+"  height="+bm.getHeight());
				} catch (Exception e1) {
				} catch (OutOfMemoryError e1) {
				}
			}
		} 
		if(bm==null){
			try {
				// This is the fallback when the file is empty or failed. It also fails when imgId
				// names no drawable, and then the method returns null.
				bm = BitmapFactory.decodeResource(context.getResources(), imgId);
				MyLog.i("getImageData:id="+ imgId+" width="+bm.getWidth()+"  height="+bm.getHeight());
			} catch (Exception e) {
			}
		}
		if(bm==null)
			return null;
		// The bitmap is compressed against the OEM's WX_IMG_SIZE and recycled once its bytes are
		// taken, so bm must not be used after this point.
		imgByte = imageCompress.compressBmp(bm, OEMComfig.getOem().WX_IMG_SIZE).toByteArray();
		bm.recycle();
		MyLog.i("share_img_length="+imgByte.length);
		return imgByte;
	}
	
}

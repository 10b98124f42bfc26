/*
 * Controls how pictures are added to an editor that holds a list of UploadEntity items, and how
 * those pictures are shown and reported. The activity, image list and ImageEditDialog come in
 * through setters and must be set before the open methods run, because those methods use them
 * without null checks. Each open method refuses with a toast when the list has reached imgMaxCount
 * or the dialog is still loading. Otherwise it hands off to the dialog, passing the remaining
 * space when the dialog limits size. The result methods turn the list back into separator-joined
 * URL strings, and the show methods open ShowImageActivity.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.UploadEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class ImageAddAndShow {

	protected Activity activity;
	protected List<UploadEntity> imgs;
	
	protected ImageEditDialog myImageDialog;
	
	protected ProgressBar progressBar; //progressBar 进度条

	
	protected boolean isOnlyUrl = false;
	
	protected boolean isPrintDate = false;//是否打印时间
	
	protected boolean isCanDel = true;
	
	protected String serverUrl = "UploadWeiboPicture1";

	public boolean isUpdated = false;
	
	/**
	 * getAllSize subtracts this amount from its sum.
	 */
	protected long delFileSize = 0;//已删除文件大小
	
	protected boolean isDownloadImg = false;//是否下载新的图片
	
	/**
	 * 删除的图片
	 */
	protected String removeImage = "";
	
	/**
	 * The check uses >=, so with the default of 6 a seventh picture is refused once six are in the
	 * list.
	 */
	protected int imgMaxCount = 6;
	
	/**
	 * 开启照片，不限定大小
	 */
	public void openWhithoutLimitSize(){
		if(imgs.size() >= imgMaxCount){
			Util.toast(activity, activity.getString(R.string.edit_img_limit));
			return;
		}
		if(isLoading()){
			Util.toast(activity, activity.getString(R.string.edit_img_loading));
			return;
		}
		myImageDialog.show();
	}
	
	/**
	 * 打开相机
	 * @param freeSize 剩余空间
	 */
	public void openCamera(long freeSize){
		if(imgs.size() >= imgMaxCount){
			Util.toast(activity, activity.getString(R.string.edit_img_limit));
			return;
		}
		if(isLoading()){
			Util.toast(activity, activity.getString(R.string.edit_img_loading));
			return;
		}
		
		// Only a size-limited dialog gets a budget: the caller's free space minus getAllSize, e.g.
		// 1000 free and 400 counted gives 600.
		if(myImageDialog.isLimitSize()){
			myImageDialog.setFreeSize(freeSize - getAllSize());
		}
		
		myImageDialog.startCamera();
	}
	
	/**
	 * 打开相册
	 * @param freeSize 剩余空间
	 */
	public void opentAlbum(long freeSize){
		if(imgs.size() >= imgMaxCount){
			Util.toast(activity, activity.getString(R.string.edit_img_limit));
			return;
		}
		if(isLoading()){
			Util.toast(activity, activity.getString(R.string.edit_img_loading));
			return;
		}
		if(myImageDialog.isLimitSize()){
			myImageDialog.setFreeSize(freeSize - getAllSize());
		}
		myImageDialog.startAlbum();
	}
	
	
	/**
	 * 修改上传文件路径
	 * @param serverUrl
	 */
	public void setServerUrl(String serverUrl) {
		// A dialog attached later through setMyImageDialog does not receive the value from this
		// method.
		this.serverUrl = serverUrl;
		if(myImageDialog != null){
			myImageDialog.setServerUrl(serverUrl);
		}
	}
	
	/**
	 * 获取缩略图地址（固定200x200）
	 * @param AID
	 * @param wh 宽/高
	 * @return
	 */
	protected String getThumbnailUrl(String AID, int wh){
		return CONSTANT.ANNEX_SERVER + "/Thumbnail/Index?aid=" + AID + "&w=" + 200 + "&h=200";
	}
	
	/**
	 * 根据本地路径查看图片
	 * @param path
	 */
	protected void showImageByPath(String path){
		if(!Util.isEmptyOrNullJSString(path)){
			Intent intent = new Intent(activity,ShowImageActivity.class);
			intent.putExtra("path", path);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * 根据URL查看图片
	 * @param url
	 */
	protected void showImageByUrl(String url){
		if(!Util.isEmptyOrNullJSString(url)){
			// Keeps only the text before the first '|', so 'a.jpg|b.jpg' opens a.jpg; pathType
			// marks it as a URL, which showImageByPath leaves unset.
			int num = url.indexOf("|");
			if(num != -1){
				url = url.substring(0, num);
			}
			Intent intent = new Intent(activity, ShowImageActivity.class);
			intent.putExtra("pathType", "url");
			intent.putExtra("path", url);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * 获取所有文件大小
	 * @return
	 */
	public long getAllSize(){
		if(imgs == null || imgs.size() == 0){
			return 0;
		}
		long size = 0;
		for (UploadEntity uploadEntity : imgs) {
			// Counts only entries whose isLocated() is false; e.g. two such entries of 300 and 200
			// with delFileSize 100 give 400.
			if(!uploadEntity.isLocated()){
				size += uploadEntity.getFileSize();
			}
		}
		return size - delFileSize;
	}
	
	/**
	 * 是否正在加载图片
	 * @return
	 */
	public boolean isLoading(){
		// Returns false when no dialog is attached yet.
		return (myImageDialog != null && myImageDialog.isLoading);
	}
	
	public String getResult() {
		// A null or empty list gives null, whereas getAddResult gives an empty string when the
		// list is non-empty but no entry matches.
		if(imgs == null || imgs.size() == 0){
			return null;
		}
		StringBuilder resultStr = new StringBuilder();
		String split = ",";
		if(isOnlyUrl){
			split = "|";
		}
		for (UploadEntity info : imgs) {
			// Each URL is prefixed with the separator and the first character is dropped at the
			// end: a and b give ',a,b' and then 'a,b'.
			resultStr.append(split + info.getImgUrl());
		}
		return resultStr.length()==0 ?resultStr.toString() :resultStr.deleteCharAt(0).toString();
	}
	
	
	public String getRemoveResult(){
		// Drops the first character of removeImage as a leading separator; an empty value gives an
		// empty string.
		return removeImage.length() == 0? "" :removeImage.substring(1);
	}
	/**
	 * 获得新加的图片
	 * @return
	 * 逗号，或|
	 */
	public String getAddResult() {
		if(imgs == null || imgs.size()==0){
			return null;
		}
		StringBuilder resultStr = new StringBuilder();
		String split = ",";
		if(isOnlyUrl){
			split = "|";
		}
		for (UploadEntity info : imgs) {
			// Unlike getResult, only entries whose isLocated() is true are joined.
			if(info.isLocated()){
				resultStr.append(split + info.getImgUrl());
			}
		}
		return resultStr.length()==0 ?resultStr.toString() :resultStr.deleteCharAt(0).toString();
	}
	
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setImgs(List<UploadEntity> imgs) {
		this.imgs = imgs;
	}

	public void setMyImageDialog(ImageEditDialog myImageDialog) {
		this.myImageDialog = myImageDialog;
	}

	public void setOnlyUrl(boolean isOnlyUrl) {
		this.isOnlyUrl = isOnlyUrl;
	}

	public void setPrintDate(boolean isPrintDate) {
		this.isPrintDate = isPrintDate;
	}

	public void setCanDel(boolean isCanDel) {
		this.isCanDel = isCanDel;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

}

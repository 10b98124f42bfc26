/*
 * Lets a screen get an image from the camera or the gallery, optionally crop it, shrink it,
 * optionally stamp the date on it, upload it and show a preview. show() or the start methods
 * launch other activities. Their results come back through the callbacks registered in
 * addActivityResultData, or through the public deal methods, to dealCameraResult or
 * dealImageResult. When cropping is on, the image detours through cutImage and dealCutResult;
 * otherwise it is compressed, then prepareUpLoad and startUpLoad hand the file to an ImgUpLoad
 * task whose PostExecuteListener records the server value. The fields imgPath, cacheImgPath,
 * cacheImgWidth/Height, imgResult, isLoading and isRequareSave carry state between these steps.
 * setImage instead shows an already uploaded image by loading its thumbnail on a worker thread.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.UploadEntity;
import com.sytavia.manager.main.common.CameraActivity;
import com.sytavia.manager.main.image.CutImageActivity;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.load.ImgUpLoad;
import com.sytavia.manager.tool.load.PostExecuteListener;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ImageEditDialog
{
	/**
	 * setImageBitmap resizes the ImageView only when imgPreviewWidth differs from this constant,
	 * so the default leaves the layout params untouched.
	 */
	public static final int imgShowWidth=160;//dip
	public static final int imgShowHeight=160;
	public String cacheImgPath;
	public String imgResult;
	private CallBackListener startUploadListener;
	/**
	 * These limits are the maximum size passed to getMaxBitmap in compressBitmap, and the target
	 * size sent to the crop activity.
	 */
	private int imgLimitWidth=600; private int imgLimitHeight=800;  //这个在进行图片压缩的时候进行压缩压缩的宽度=imgWidth 高度=imgHeight
	/**
	 * These are overwritten with cacheImgWidth/Height only after an upload succeeds.
	 */
	public int imgWidth=imgLimitWidth; public int imgHeight=imgLimitHeight;//这个是上传成功后的附件宽度和高度，而且主要用作按比例进行显示
	public int imgPreviewWidth=imgShowWidth; public int imgPreviewHeight=imgShowHeight; //对于imageView的预览大小，这个比上面两个width和height需要大或相等才会有效果
	/**
	 * Set when a bitmap is compressed or a crop returns, then copied to imgWidth/imgHeight by the
	 * upload listeners on success.
	 */
	private int cacheImgWidth=0; private int cacheImgHeight=0;//上传时缓存大小
	private ImageView imageView; //显示的图片或回调的截图
	public ProgressBar progressBar; //下载图片时
	public String imgPath=null; //要上传的图片的path
	private String cameraPath="";
	public long fileSize=0; //上传文件的大小
	private View parent;
	public boolean isLoading=false;
	/**
	 * With the default of -1 and isLimitSize true, every file length exceeds freeSize, so
	 * startUpLoad refuses the upload until setFreeSize or setLimitSize(false) is called.
	 */
	private long freeSize=-1;//剩余空间，用以与图片大小比较处理
	private String serverUrl="UploadWeiboPicture1";//服务器上传路径
	public boolean isRequareSave=false;//是否有图片需要保存，这个根据imgResult来判断
	private BaseActivity activity;
	private boolean isCut=false;
	private ImgUpLoad imgUpLoad;
	public ImageCompress imageCompress;//图片处理类
	/**
	 * Starts at 100, grows by 100 per OutOfMemoryError retry and is reset in prepareUpLoad. After
	 * the sleep of 2000 it becomes 2100 and retrying stops, so there are 20 sleeps at most.
	 */
	private int sheepTime=100; //OutOfMemoryError时sleep的时间，如果超过2000ms则提示图片太大，无法添加
	public boolean canDelLongClick=true;
	private boolean isPrintDate=false;//是否需要打印日期，这个默认是false
	private boolean isLimitSize=true;//是否需要限制大小
	/**
	 * setRequestCode should run before addActivityResultData, since registration keys on the value
	 * at that moment while the callbacks compare against the current field.
	 */
	private int requestCode_camera=1022,requestCode_image=1021,requestCode_cut=1023;//默认的请求码
	public ImageEditDialog(BaseActivity activity,ImageView imageView,ProgressBar progressBar)
	{
		this.activity=activity;
		this.imageView=imageView;
		this.progressBar=progressBar;
		imageCompress=new ImageCompress();
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	/**是否需要打印日期*/
	public void setPrintDate(boolean isPrintDate)
	{
		this.isPrintDate=isPrintDate;
	}
	/**设置开始上传的回调*/
	public void setStartUploadListener(CallBackListener startUploadListener)
	{
		this.startUploadListener = startUploadListener;
	}

	/**是否需要限制大小*/
	public void setLimitSize(boolean isLimitSize) {
		this.isLimitSize = isLimitSize;
	}
	/**设置几个默认的请求码*/
	public void setRequestCode(int requestCode_camera,int requestCode_image,int requestCode_cut)
	{
		this.requestCode_camera=requestCode_camera; this.requestCode_image=requestCode_image; this.requestCode_cut=requestCode_cut;
	}
	/**是否限制大小了*/
	public boolean isLimitSize() {
		return isLimitSize;
	}
	/**获取文件剩余空间大小*/
	public long getFreeSize() {
		return freeSize;
	}
	/**设置剩余空间大小*/
	public void setFreeSize(long freeSize) {
		this.freeSize = freeSize;
	}

	/**设置所需要的图片大小，会将此做为按比例缩放image的依据，而且在上传时会直接获取更改过的值*/
	public void setImageWidth(int imgWidth,int imgHeight)
	{
		// This also turns on isCut, so every later pick goes through the crop activity; nothing
		// here turns it back off.
		this.imgLimitWidth=imgWidth; this.imgLimitHeight=imgHeight;
		this.imgWidth=imgWidth; this.imgHeight=imgHeight; isCut=true;
	}
	/**设置预览图片的大小，dip为单位，如果为-1则为全屏预览，不然以大小的小的为准，所以如果传入的宽度较小，则以此为准直接显示*/
	public void setPreviewWidth(int imgPreviewWidth,int imgPreviewHeight)
	{
		float density=GlobalConfig.getDensity();
		// The sizes are converted from dip to pixels, for example 100 dip at density 2 gives 200
		// px; -1 takes the full screen size in pixels.
		if(imgPreviewWidth==-1){this.imgPreviewWidth=GlobalConfig.getScreenWidth();}else{this.imgPreviewWidth=(int) (imgPreviewWidth*density);}
		if(imgPreviewHeight==-1){this.imgPreviewHeight=GlobalConfig.getScreenHeight();}else{this.imgPreviewHeight=(int) (imgPreviewHeight*density);}
	}
	/**图片根据最大的值数进行压缩,checkOrientation是否检测角度,确定是否需要进行旋转*/
	private Bitmap compressBitmap(String filePath,boolean checkOrientation)
	{
		// Only camera photos pass checkOrientation true, so only they are rotated by their
		// recorded orientation.
		Bitmap bm=imageCompress.getMaxBitmap(filePath, imgLimitWidth, imgLimitHeight);
		if(checkOrientation)
		{
			bm=imageCompress.rotateImg(bm, imageCompress.getOrientation(filePath));
		}
		return bm;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public void setParent(View parent) {
		this.parent = parent;
	}
	/**为属性设置图片的url,根据url地址进行缓存读取*/
	public void setImage(final String url,final String thumbnailUrl)
	{
		// Both URLs must be present, or the method returns with no state change.
		if(Util.isEmptyOrNullString(url)||Util.isEmptyOrNullJSString(thumbnailUrl))return;
		imgResult=url;
		if(progressBar!=null)progressBar.setVisibility(View.VISIBLE);
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one; the worker sends what 0 with a path, or -1 on failure.
		Handler handler = new Handler()
        {
			@Override
            public void handleMessage(Message msg)
            {
                // For any failure only the progress bar is hidden.
                if (msg.what == 0 && msg.obj != null )
                {
                	String filePath=msg.obj.toString();
                	Bitmap image=imageCompress.getMaxBitmap(filePath, imgPreviewWidth, imgPreviewHeight);
        			if(image!=null)
        			{
        				setImageBitmap(image);
        				if(imageView!=null)imageView.setVisibility(View.VISIBLE);
        				imgResult=url;
        				imgPath=filePath;
        				fileSize=new File(filePath).length();
        				// The image already exists on the server, so nothing needs saving.
        				isRequareSave=false;
        			}
                }
        		if(progressBar!=null)progressBar.setVisibility(View.GONE);
            }
        };
        Thread thread = new Thread()
        {
			@Override
            public void run()
            {
				// The download runs off the calling thread; a null path means it failed.
				String thumbnailPath=new FileUtil().loadImageForUrl(thumbnailUrl);
				if(thumbnailPath!=null)
                {
                    handler.sendMessage(handler.obtainMessage(0, thumbnailPath));
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        };
        thread.start();
	}
	private void setImageBitmap(Bitmap image)
	{
		if(image==null||imageView==null)return;
		if(parent!=null)parent.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(image);
		if(imgPreviewWidth!=imgShowWidth)
		{
			// Each side is capped at the bitmap's own size. For example, a 320x320 px preview with
			// a 600x400 bitmap gives 320x320.
			int width=imgPreviewWidth<image.getWidth()?imgPreviewWidth:image.getWidth();
			int height=imgPreviewHeight<image.getHeight()?imgPreviewHeight:image.getHeight();
			// A width equal to the screen width, as from a -1 preview width, becomes MATCH_PARENT.
			if(width==GlobalConfig.getScreenWidth())
				width=ViewGroup.LayoutParams.MATCH_PARENT;
			ViewGroup.LayoutParams params=imageView.getLayoutParams();
			params.width=width;
			params.height=height;
			imageView.setLayoutParams(params);
		}
	}
	/**直接设置图片路径，这种基本上适用于不需要更改图片信息的情况，否则需要重新调用imageUpload进行上传*/
	public void setImgPath(String filePath) {
		imgPath=filePath;
	}
	/**打开相机*/
	public void startCamera()
	{
		try
		{
			// A timestamped name gives each capture a new file, and dealCameraResult later reads
			// cameraPath.
			cameraPath=FilePath.getCachePath()+"/camera"+System.currentTimeMillis()+".jpg";
			Intent intent=new Intent(activity,CameraActivity.class);
			intent.putExtra("file", cameraPath);
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent,requestCode_camera);
			activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}catch(Exception e)
		{
			Util.toast(activity, activity.getString(R.string.error_open_camera));
		}
	}
	/**打开相册*/
	public void startAlbum()
	{
		try
		{
			final Intent intent;
			// Below API 19 a typed GET_CONTENT is used, otherwise a PICK on external images;
			// either returns a data URI for dealImageResult.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent,requestCode_image);
			activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}catch(Exception e)
		{
			Util.toast(activity, activity.getString(R.string.error_open_album));
		}
	}
	/**显示对话框,如果不是系统提供的图片,并且需要自定义,则可以直接调用*/
	public void show()
	{
		new MenuBottomPop(activity).setItems(R.array.basics_photo_array, new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the camera, 1 opens the album, and other positions do nothing.
				if(position==0)startCamera();
				else if(position==1)startAlbum();
			}
		}).show();
	}
	private void cutImage(final String path)
	{
		// The crop callback is registered on every call; a cancelled crop is ignored.
		activity.addActivityResultData(requestCode_cut, new BaseActivity.onActivityResult() {
			@Override public void callBack(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_CANCELED)return;
				if (requestCode == requestCode_cut)dealCutResult(data);
			}
		});
		Intent intent=new Intent(activity,CutImageActivity.class);
		intent.putExtra("width", imgLimitWidth);
		intent.putExtra("height", imgLimitHeight);
		intent.putExtra("class", activity.getClass().getName());
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, requestCode_cut);
	}
	/**处理截图*/
	public void dealCutResult(Intent data)
	{
		// The requested crop size is recorded as the upload size without decoding the returned
		// file.
		cacheImgWidth=imgLimitWidth;
		cacheImgHeight=imgLimitHeight;
		Bundle bundle=data.getExtras();
    	if(bundle!=null)
    	{
    		imgPath= bundle.getString("path");
    		if(imgPath!=null)
    		{
    			startUpLoad(imgPath);
    			return;
    		}
    	}
    	// Reached when the bundle or its "path" extra is missing.
    	Util.dialog(activity, activity.getString(R.string.edit_img_cut_error));
	}
	public void dealImageResult(Intent data)
	{
		dealImageResult(data, null);
	}
	/**处理获取到的图片，处理已经进行图片的缓存保存，这里的imgPath一旦更改为图片保存目录就不能为空*/
	public void dealImageResult(Intent data,List<UploadEntity>list)
	{
		Bitmap bm = null;
		try
		{
			Uri originalUri = data.getData();        //获得图片的uri
			String path = null; String fileName = null;
			try
			{
				final String projection[] = {
		                                  MediaStore.Images.Media.DATA,
		                                  MediaStore.Images.Media.DISPLAY_NAME
		                              };
				// The file path and display name are looked up through the media store. Without a
				// cursor the URI's own path is used, a literal "null" counts as missing, and query
				// errors are swallowed.
				Cursor cursor = activity.managedQuery(originalUri, projection, null, null, null);
				if(cursor == null) {path=originalUri.getPath();
				}else
				{
					cursor.moveToFirst();
					path = cursor.getString(0);
					fileName = cursor.getString(1);
					if("null".equals(path))path=null;
				}
				if(path!=null)
				{
					File file=new File(path);
					// A path with no file behind it is dropped, so the content is copied through a
					// stream instead.
					if(!file.exists())path=null;
				}
			}catch(Exception e){}
			if(Util.isEmptyOrNullJSString(fileName))
			{
				String url=path==null?originalUri.toString():path;
				if(url!=null)
				{
					int index=url.lastIndexOf("/");
					if(index!=-1)fileName=url.substring(index+1,url.length());
				}
			}
			if(Util.isEmptyOrNullJSString(fileName))fileName="cache"+System.currentTimeMillis();
			if(path==null)
			{
				// The content is copied into the cache directory, so everything later works on a
				// plain file.
				InputStream is=activity.getContentResolver().openInputStream(originalUri);
				path=new FileUtil().saveBitmap(is,FilePath.getCachePath(), fileName);
			}
			if(path==null){Util.dialog(activity, activity.getString(R.string.edit_img_no_path));return;}
			if(isCut)
			{
				// The crop flow takes over here, and imgPath is set later by dealCutResult.
				cutImage(path);return;
			}
			imgPath=path;
			// imgPath keeps the source file, while the compressed copy made in prepareUpLoad
			// becomes cacheImgPath.
			bm=compressBitmap(imgPath,false);
			if (bm == null)Util.dialog(activity, activity.getString(R.string.edit_img_analysis_error));
			else prepareUpLoad(bm,fileName);
		}catch(Exception e){
			Util.dialog(activity, activity.getString(R.string.edit_img_add_error));
		}
    	catch (OutOfMemoryError e) 
    	{
    		try
    		{
    			// Frees memory and waits longer each time, then reruns the whole method with the
    			// same data.
    			System.gc();
    			Thread.sleep(sheepTime);
    			sheepTime+=100;
    		}catch(Exception e1){}
    		if(sheepTime>2000)
    		{
    			Util.dialog(activity, activity.getString(R.string.edit_img_add_oom));
    			return;
    		}
    		dealImageResult(data);
    	}
    	finally
    	{
    		// prepareUpLoad already recycles bm on the normal path, so the isRecycled check avoids
    		// recycling it twice.
    		if(bm != null&&!bm.isRecycled()){bm.recycle();System.gc();}
    	}
	}
	/**准备上传,bm生成后一定会被recycle,不需要在外面再进行回收了,
	 * 所以在调用的时候要保证自己的bm不要再recycle,不然会报错*/
	private void prepareUpLoad(Bitmap bm,String path)
	{
		// The decode succeeded, so the next series of memory retries starts again at 100 ms.
		sheepTime=100;
		String filePath=FilePath.getCachePath();
		// The second argument is used as the file name inside the cache directory, and the
		// returned path is what gets uploaded.
		filePath=imageCompress.compressBmpToFile(bm, filePath, path); //将压缩过的图片保存为文件
		cacheImgWidth=bm.getWidth(); cacheImgHeight=bm.getHeight();
	    bm.recycle();//缩小后回收
		if(isPrintDate)
	    {
	    	try
	    	{
	    		// The saved file is decoded again, the date is drawn on it and it is saved under
	    		// the same name. Any error here is swallowed and the upload still proceeds.
	    		Bitmap newBm=BitmapFactory.decodeFile(filePath);
		    	String timeText=Util.formatDate(new Date(), null);
		    	Bitmap textBm=imageCompress.drawText(newBm, timeText);//写日期
		    	newBm.recycle();
		    	cacheImgWidth=textBm.getWidth(); cacheImgHeight=textBm.getHeight();
		    	filePath=FilePath.getCachePath();
		    	filePath=imageCompress.compressBmpToFile(textBm, filePath, path); //将压缩过的图片保存为文件
			    textBm.recycle();
	    	}catch(OutOfMemoryError e1)
	    	{
	    	}catch(Exception e2){}
	    }
			
		// imgPath normally already holds the source file and is kept.
		if(imgPath == null)imgPath=filePath;
		startUpLoad(filePath);
	}
	/**开始上传*/
	private void startUpLoad(String filePath)
	{
		File file=new File(filePath);
		cacheImgPath=filePath;
		fileSize=file.length();
		// 2097152 bytes is 2 MiB (2*1024*1024). Oversized files show a dialog and are not
		// uploaded, but parent is still made visible below.
		if(fileSize>2097152L)
		{
			String toast=activity.getString(R.string.edit_file_beyond_size1);
			toast=String.format(toast, 2097152);
			Util.dialog(activity,toast);
		}else
		{
			if(isLimitSize&&fileSize>freeSize)
			{
				Util.dialog(activity, activity.getString(R.string.edit_file_beyond_size2));
				return;
			}else
			{
				// Any running upload is cancelled so only one task reports back. The task receives
				// the listener field as it is now.
				if(imgUpLoad!=null)imgUpLoad.cancel(true);
				imgUpLoad=new ImgUpLoad(activity,progressBar,listener);
				imgUpLoad.execute(filePath,serverUrl);
				isLoading=true;
				if(imageView != null)imageView.setVisibility(View.GONE);
				// The caller is told that an upload has started.
				if(startUploadListener!=null)startUploadListener.callBack();
			}
		}
		if(parent != null)parent.setVisibility(View.VISIBLE);
	}
	/**取消上传*/
	public void cancelUpload()
	{
		// Clearing isLoading makes a listener installed by setListener show a dialog and skip the
		// result if the task still completes.
		if(imgUpLoad!=null)imgUpLoad.cancel();
		imgUpLoad=null;
		isLoading=false;
	}
	/**设置上传完成后的监听处理,上传结果通过listener回调,由调用方自定义上传后的逻辑*/
	public void setListener(final CallBackListener listener)
	{
		// This replaces the default previewing listener and must be set before startUpLoad. It
		// shows no preview; on a server error it calls callBack() with no arguments, otherwise it
		// passes on the returned value.
		this.listener=new PostExecuteListener() {
			@Override
			public void onPostExecute(String result) {
				imgUpLoad=null;
				if(!isLoading)
				{
					MyLog.i("Stopped_onPostExecute="+result);
					Util.dialog(activity, activity.getString(R.string.edit_img_add_other));
					return;
				};
				try
				{
					MyLog.i("onPostExecute="+result);
					// A TypeToken keeps the generic type so Gson can build ResultEntity<String>.
					Type type=new TypeToken<ResultEntity<String>>(){}.getType();
					Gson gson=new Gson();
					ResultEntity<String> data=gson.fromJson(result, type);
					if(data.isError())
					{
						data.getError().showErrorDialog(activity);
						listener.callBack();
					}
					else
					{
						imgResult=data.getValue();
						isRequareSave=true;
						imgWidth=cacheImgWidth; imgHeight=cacheImgHeight;
						listener.callBack(data.getValue());
					}
				}catch(Exception e){Util.dialog(activity, e.getMessage());}
				// isLoading is cleared after every outcome, including a parse exception.
				isLoading=false;
			}
		};
	}
	/**获取bitmap*/
	public Bitmap getPreviewBitmap(String filePath)
	{
		return imageCompress.getMaxBitmap(filePath, imgPreviewWidth, imgPreviewHeight);
	}
	/**
	 * The default listener previews the uploaded file from cacheImgPath on success. A null value
	 * changes nothing, and a failed preview decode leaves imgResult unset.
	 */
	private PostExecuteListener listener=new PostExecuteListener() {
		@Override
		public void onPostExecute(String  result) {
			imgUpLoad=null;
			try
			{
				MyLog.i("onPostExecute="+result);
				Type type=new TypeToken<ResultEntity<String>>(){}.getType();
				Gson gson=new Gson();
				ResultEntity<String> data=gson.fromJson(result, type);
				if(data.isError())
					data.getError().showErrorDialog(activity);
				else
				{
					if(data.getValue() != null)
					{
						Bitmap image=getPreviewBitmap(cacheImgPath);
						if(image!=null)
						{
							imgResult=data.getValue();
							isRequareSave=true;
							imgWidth=cacheImgWidth; imgHeight=cacheImgHeight;
							setImageBitmap(image);
							if(imageView != null)
							{
								imageView.setVisibility(View.VISIBLE);
								// Enables the long-press delete, or else only tags the view with
								// the source path.
								if(canDelLongClick)imageView.setOnLongClickListener(onLongClickListener);
								else imageView.setTag(imgPath);
							}
						}
						else Util.toast(activity,activity.getString(R.string.edit_img_analysis_error));
					}
				}
			}catch(Exception e){Util.dialog(activity, e.getMessage());}
			isLoading=false;
		}
	};
	/**预览时的删除，这里不需要请求网络，所以方法单独执行*/
	private View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			new MyAlertDialog(activity).setTitle(R.string.toast)
			.setMessage(R.string.is_del_img)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					fileSize = 0; imgPath = null; imgResult=null; isRequareSave=false;
					if(imageView != null)imageView.setVisibility(View.GONE);
					if(progressBar != null)progressBar.setVisibility(View.GONE);
					if(imgUpLoad!=null)imgUpLoad.cancel(true);
					if(parent != null)parent.setVisibility(View.GONE);
				}
			})
			.setNeutralButton(R.string.abolish, null)
			.show();
			// Returning false reports the long click as not consumed.
			return false;
		}
	};


	public void addActivityResultData()
	{
		activity.addActivityResultData(requestCode_camera, new BaseActivity.onActivityResult() {
			@Override public void callBack(int requestCode, int resultCode, Intent data) {
				// The camera result ignores data because the photo was written to cameraPath.
				if(requestCode==requestCode_camera&&resultCode==BaseActivity.RESULT_OK)dealCameraResult();
			}
		});
		activity.addActivityResultData(requestCode_image, new BaseActivity.onActivityResult() {
			@Override public void callBack(int requestCode, int resultCode, Intent data) {
				// An album result is handled only when it carries data.
				if(data!=null&&requestCode==requestCode_image&&resultCode==BaseActivity.RESULT_OK)dealImageResult(data);
			}
		});
	}
	/**处理相机回来的结果，根据情况进行启动回调以及进行裁剪*/
	public void dealCameraResult()
	{
		// cameraPath is still empty if startCamera never ran on this instance.
		if(Util.isEmptyOrNullJSString(cameraPath))
		{Util.dialog(activity, activity.getString(R.string.image_camera_not_found));}
		else
		{
			// imgPath is set to the raw photo, and dealCameraImg reads imgPath rather than its
			// argument.
			imgPath=cameraPath;
			if(isCut)cutImage(cameraPath);
			else dealCameraImg(cameraPath);
		}
	}
	/**处理相机的图片数据，内存不足时等待后重试*/
	private void dealCameraImg(String filePath)
	{
		Bitmap bm=null;
		try
		{
			// This shares sheepTime with dealImageResult, so the retry budget carries over between
			// the two paths until a decode succeeds.
			bm=compressBitmap(imgPath,true);
			if(bm == null)
				Util.dialog(activity, activity.getString(R.string.edit_img_analysis_error));
			else
				prepareUpLoad(bm,"camera"+System.currentTimeMillis()+".jpg");
		}catch(OutOfMemoryError e)
    	{
    		try
    		{
    			System.gc();
    			Thread.sleep(sheepTime);
    			sheepTime+=100;
    		}catch(Exception e1){}
    		if(sheepTime>2000)
    		{
    			Util.dialog(activity, activity.getString(R.string.edit_img_add_oom));return;
    		}
    		dealCameraImg(filePath);
    	}
    	finally
    	{
    		if(bm != null&&!bm.isRecycled()){bm.recycle();System.gc();}
    	}
	}
}

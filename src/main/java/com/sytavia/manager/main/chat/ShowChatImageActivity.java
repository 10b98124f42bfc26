/*
 * Shows one chat image full screen, zoomable through PhotoView. If the "uri" extra names an
 * existing file that decodes, that file is shown at once. Otherwise the image is downloaded from
 * "remotepath" into the image directory with the chat SDK's EMChatManager, then decoded. If
 * neither source is available, an error view is shown. The path field records the local file that
 * the share and save buttons use. setCancelClick switches the overlay and the tap-to-close handler
 * between the success and failure layouts.
 */
package com.sytavia.manager.main.chat;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.image.PhotoView;
import com.sytavia.manager.main.image.PhotoViewAttacher;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowChatImageActivity extends BaseActivity {
	/**图片的本地路径*/
	private String path;
	private String remotepath;
	private PhotoView imageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.image_show_chat);
        imageView=(PhotoView)findViewById(R.id.image_show_more_list_image);
        Uri uri = null;
        String secret=null;
        Bitmap image=null;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
        	uri=bundle.getParcelable("uri");
        	remotepath=bundle.getString("remotepath");
        	secret=bundle.getString("secret");
        }
        // The file is checked to exist before decoding, and it is scaled down to the screen size
        // to limit memory.
        if(uri!=null&&uri.getPath()!=null&&new File(uri.getPath()).exists()){
        	ImageCompress compress=new ImageCompress();
        	image = compress.getSmallBitmap(uri.getPath(),GlobalConfig.getScreenWidth(),GlobalConfig.getScreenHeight());
        }
        View view_progress = findViewById(R.id.image_show_more_list_progress);
        // A local file that fails to decode leaves image null, so the remote path is tried next.
        if (image != null) {
        	// path is only set from the uri once the bitmap has decoded.
        	path=uri.getPath();
            imageView.setImageBitmap(image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setCancelClick(true);
            view_progress.setVisibility(View.GONE);
            findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
        } else if (Util.isEmptyOrNullString(remotepath)) {
            view_progress.setVisibility(View.GONE);
            View view_error = findViewById(R.id.image_show_more_list_error);
            view_error.setVisibility(View.VISIBLE);
            setCancelClick(false);
        }else{
        	downloadImage(remotepath,secret);
        }
	}
    
    private void downloadImage(final String url,String secret) {
    	// The local name is the last URL segment in the image directory. Example:
    	// ".../files/abc123" becomes imagePath/abc123. path is set before the download starts.
    	path=FilePath.getImagePath()+File.separator+url.substring(url.lastIndexOf("/")+1);
        EMCallBack callback=new EMCallBack() {
    		@Override
    		public void onSuccess() {
    			// The view updates are posted to the UI thread, because views must be changed
    			// there.
    			runOnUiThread(new Runnable(){
    				@Override
    				public void run() {
    		        	ImageCompress compress=new ImageCompress();
    		        	Bitmap image = compress.getSmallBitmap(path,GlobalConfig.getScreenWidth(),GlobalConfig.getScreenHeight());
    		        	imageView.setImageBitmap(image);
    		        	imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		        	setCancelClick(true);
    		            findViewById(R.id.image_show_more_list_progress).setVisibility(View.GONE);
    		            findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
    				}
    			});
    		}
    		@Override
    		public void onProgress(int prog, String status) {			
    		}
    		@Override
    		public void onError(int code, String message) {
    			// Removes any partial file, so a failed download leaves nothing at path.
    			File file=new File(path);
    			if(file.exists())
    				file.delete();
    			runOnUiThread(new Runnable(){
    				@Override
    				public void run() {
    		            findViewById(R.id.image_show_more_list_progress).setVisibility(View.GONE);
    		            View view_error = findViewById(R.id.image_show_more_list_error);
    		            view_error.setVisibility(View.VISIBLE);
    				    setCancelClick(false);
    				}
    			});
    		}
        };

        Map<String, String> headers = new HashMap<String, String>();
        // The share-secret header is only sent when the message carried a non-empty secret.
        if (!TextUtils.isEmpty(secret))
            headers.put("share-secret", secret);
        EMChatManager.getInstance().downloadFile(url, path, headers, callback);
    }
    
    /**
     * On success the overlay is hidden and a tap on the image closes the screen. On failure the
     * overlay stays visible and a tap on the overlay closes it.
     */
    private void setCancelClick(boolean isSuccess) {
        View view_lay = findViewById(R.id.image_show_more_list_lay);
        view_lay.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        if (isSuccess)
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    cancelButtonClick(view);
                }
            });
        else
            view_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelButtonClick(v);
                }
            });
    }
    
	/**
	 * Only the save and share buttons are handled; any other id is ignored.
	 */
	public void tabClick(View v) {
        switch (v.getId()) {
	        case R.id.image_show_more_load:
	            downLoad();
	            break;
	        case R.id.image_show_more_share:
	        	// Sharing needs a local path, so it is refused until a local file or download
	        	// target is known.
	        	if(Util.isEmptyOrNullString(path)){
	        		Util.toast(_this, R.string.image_get_error);
	        	}else{
		            SharePop share = new SharePop(_this);
		            share.sharePicture(null, path);
	        	}
	            break;
        }
	}
    
    private void downLoad() {
        // The error toast appears only when both the remote and the local path are empty. A null
        // path alone returns silently.
        if (Util.isEmptyOrNullJSString(remotepath) && Util.isEmptyOrNullJSString(path)) {
            Util.toast(_this, getString(R.string.image_save_error));
            return;
        }
        if (path == null)
            return;
		try {
			// The file keeps its name and is copied into the download directory. Example:
			// "/x/img/a.jpg" copies to downloadPath/a.jpg, and the toast shows that full path.
			String name=path.substring(path.lastIndexOf("/")+1);
			String newPath=FilePath.getDownloadPath();
			FileUtil fileUtil = new FileUtil();
			if (fileUtil.Copy(path,newPath,name)) {
				Util.toastLong(_this, getString(R.string.image_save_ok)+" "+newPath+File.separator+name);
			}else{
				Util.toast(_this, getString(R.string.image_save_error));
			}
		} catch (Exception e) {
			Util.toast(_this, getString(R.string.image_save_error));
		}
    }
    
}

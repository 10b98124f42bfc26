/*
 * Shows a swipeable pager of work-file images decoded from a JSON "data" extra, with a caption of
 * the position counter and remark under it. onCreate fills five parallel arrays whose index equals
 * the pager position, and updateCaption, onActivityResult and the save helper work from the
 * pager's current item. Package-private helpers for delete, edit, recommend, save and share take
 * ids or names and call the API, editor, downloader or share tool. A RESULT_OK from a child
 * activity sets updated, so leaving by the cancel button or the back key returns RESULT_OK with
 * update=true.
 */
package com.sytavia.manager.more.workfile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.api.WorkFileApi;
import com.sytavia.manager.main.image.ImagePagerAdapter;
import com.sytavia.manager.main.image.ImagePagerListener;
import com.sytavia.manager.main.image.ImageViewPager;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.more.vcard.CompanyDetailActivity;
import com.sytavia.manager.more.workfile.edit.EditFileActivity;
import com.sytavia.manager.tool.load.FileDownloader;
import com.sytavia.manager.tool.share.ShareHelper;
import com.sytavia.manager.tool.util.AppConfig;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.util.UserSession;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 图片详细信息
 */
public class WorkFileImgDetailActivity extends MenuActivity {  
    
    /**
     * Caption view, capped in onCreate at a third of the screen height.
     */
    private TextView moreText;    
    
    ImageViewPager pager;
    
    /**
     * imageUrls, ids, names, recommendFlags and remarks are all allocated with the photo count, so
     * one index addresses the same photo in each.
     */
    String[] imageUrls; 
    
    String[] ids;
    String[] names;
    Boolean[] recommendFlags;    
    private String[] remarks;
    
    ImagePagerAdapter adapter;  
    
    /**
     * Start page: the "index" extra, overridden by a saved STATE_POSITION when the activity is
     * recreated.
     */
    private int position = 0;
       
    /**
     * Set by any RESULT_OK reply. It decides whether finishing reports an update to the caller.
     */
    private boolean updated;
    
    @Override
    public void cancelButtonClick(View v) {        
        // When nothing was updated, no result is set before finishing.
        if(updated){
            Intent intent = new Intent();
            intent.putExtra("update", true);
            this.setResult(RESULT_OK, intent);
        }
        this.finish();
        applyBackTransition();
    } 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){        	
            updated = true;
            // A null data intent throws inside the try and is swallowed, with updated already
            // true.
            try{
	            Bundle bundle = data.getExtras();
	            if(bundle != null){
	            	String remark = bundle.getString("remark");
	            	String name = bundle.getString("title");
	            	// The edited name and remark are stored at the pager's current item, the page
	            	// the editor was opened from unless the pager moved. Missing keys store null.
	            	names[pager.getCurrentItem()] = name;
	            	remarks[pager.getCurrentItem()] = remark;
	            	updateCaption();
	            }
            }catch(Exception e)
            {}
        	
        }
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workfile_img);
        try{
	        
	        Bundle bundle = this.getIntent().getExtras();
	        if(bundle != null){
	            if(bundle.getString("data") != null){
	            	// The index is read only when a data extra is present.
	            	position = bundle.getInt("index");
	                String data = bundle.getString("data");
	                // The token supplies the Gson Type for a list of string-keyed maps, one map
	                // per photo.
	                Type type = new PhotoListTypeToken(this).getType();
	                List<Map<String, Object>> photos = new Gson().fromJson(data, type);
	                imageUrls = new String[photos.size()];
	                remarks = new String[photos.size()];
	                ids = new String[photos.size()];
	                names = new String[photos.size()];
	                recommendFlags = new Boolean[photos.size()];
	                for(int i=0;i<photos.size();i++){
	                    imageUrls[i] = (String)photos.get(i).get("src");
	                    remarks[i] = (String)photos.get(i).get("remark");
	                    ids[i] = (String)photos.get(i).get("id");
	                    names[i] = (String)photos.get(i).get("name");
	                    // isRecommend counts as true either as the string "true" or as a boxed
	                    // true. The == works because boxed booleans are the shared Boolean.TRUE
	                    // instance. A missing key or any other value gives false.
	                    if("true".equals(photos.get(i).get("isRecommend")) || Boolean.valueOf(true) == photos.get(i).get("isRecommend"))
	                        recommendFlags[i] = true;
	                    else
	                        recommendFlags[i] = false;
	                }
	                
	                String className = bundle.getString("class");
	                // 来自公司详情时隐藏菜单按钮
	                if(CompanyDetailActivity.class.getName().equals(className))
	                {
	                	this.findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
	                }
	            }
	        }
        }catch(Exception e){}
            
        // Missing or empty photo data ends the activity.
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
        }      
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }
        moreText = (TextView)findViewById(R.id.image_show_more_text);
        moreText.setMaxHeight(ScreenUtil.getScreenHeight() / 3);
        pager = (ImageViewPager) findViewById(R.id.image_show_more_pager);
        adapter = new ImagePagerAdapter(imageUrls, this);
        adapter.setListener(new ImagePagerListener(pager));
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
           
        pager.setOnPageChangeListener(new ImagePageChangeListener(this));
        
        // Draws the caption for the start page; page changes go to ImagePageChangeListener, which
        // receives this activity.
        updateCaption();
    }  
    
    public final void updateCaption()
    {
        // Bounds are checked against remarks, and imageUrls has the same length.
        if(remarks != null && pager != null && pager.getCurrentItem() >= 0 && pager.getCurrentItem() < remarks.length){
            try{
            	int position = pager.getCurrentItem();
            	// Example: current item 2 of 5 gives "3/5". A remark "Lobby" makes the caption
            	// "3/5    Lobby".
            	String counter = (position + 1) + "/" + imageUrls.length;
            	String caption;
                if(!CommonUtil.isEmpty(remarks[position]))
                	caption = counter + "    " + remarks[position];
                else
                	caption = counter;
                SpannableStringBuilder sb = new SpannableStringBuilder(caption);
                
                // The counter, characters 0 to 3 in the example, is bold at 18dp. Any remark text
                // after it gets 14dp.
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, counter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                sb.setSpan(new AbsoluteSizeSpan(18, true), 0, counter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A caption with no remark is only the counter, so no second span is added.
                if(caption.length() > counter.length())
                	sb.setSpan(new AbsoluteSizeSpan(14, true), counter.length(), caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moreText.setText(sb);
            	
            }catch(Exception e)
            {
            	
            }    	
        }
    }
    
    @Override
    public void menuButtonClick(View v) {        
       
        // Items come from the workfile_img_menu array. ImageMenuListener is handed this activity.
        new AlertDialog.Builder(WorkFileImgDetailActivity.this.activity)        
        .setItems(R.array.workfile_img_menu, new ImageMenuListener(this))
        .show();        
    } 

    void deleteWorkFile(String id) {
        new WorkFileApi().delete(activity, id);
    }

    void editFile(String id, String name) {
        // An empty id shows a toast. An empty name returns without any message.
        if(CommonUtil.isEmpty(id)){
            CommonUtil.showToast(activity, getString(R.string.error_empty_id));
        } else if(!CommonUtil.isEmpty(name)){
            Intent intent = new Intent(activity, EditFileActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("class", this.getClass().getName());
            // The editor's RESULT_OK reply lands in onActivityResult, which reads "title" and
            // "remark" for the current item.
            startActivityForResult(intent, 0);
            applyForwardTransition();
        }
    }

    /**
     * The whole flag array is passed with the index of the photo concerned.
     */
    void setRecommend(String id, Boolean[] flags, int index) {
        new WorkFileApi().setRecommend(activity, id, flags, index);
    }

    void saveImage(String fileName, String sourceName) {
        // The URL comes from the adapter for the current page, not from the fileName argument. A
        // null URL does nothing.
        String url = adapter.getUrl(pager.getCurrentItem());
        try{
            if(url != null){
                // 文件名没有扩展名时沿用来源名的扩展名
                if(fileName != null && fileName.indexOf(".") == -1 && sourceName != null){
                    int lastIndexOf = sourceName.lastIndexOf(".");
                    if(lastIndexOf != -1){
                        fileName = fileName + sourceName.substring(lastIndexOf);
                    }
                }
                String dir = ScreenUtil.getSdCardPath() + "/zztx/download";
                new FileDownloader();
                // The download returns a boolean. On success the toast shows the full saved path,
                // while false or any exception shows the error toast.
                if(FileDownloader.download(url, dir, fileName)){
                    CommonUtil.showToast(activity, getString(R.string.image_save_ok) + " " + dir + File.separator + fileName);
                } else {
                    CommonUtil.showToast(activity, getString(R.string.image_save_error));
                }
            }
        }catch(Exception e){
            CommonUtil.showToast(activity, getString(R.string.image_save_error));
        }
    }

    void shareFile(String id, String name) {
        if(CommonUtil.isEmpty(id)){
            CommonUtil.showToast(activity, getString(R.string.error_empty_id));
        } else {
            // The id is passed through CommonUtil.encodeId and then URL-encoded, so it is safe to
            // place in the query string.
            String encodedId = URLEncoder.encode(CommonUtil.encodeId(id));
            String url = AppConfig.serverUrl + "ShareWork/File?id=" + encodedId;
            CommonUtil.log("aa", "shared  url: " + url);
            String format = getString(R.string.workfile_detail_share_content);
            // The share type is the third entry (index 2) of the share-type array.
            String shareType = getResources().getStringArray(R.array.workfile_detail_share_type)[2];
            String title = name == null ? "" : name;
            // Format arguments in order: user name, share type, title (empty for a null name),
            // link.
            String content = String.format(format, UserSession.getInstance().getUserName(), shareType, title, url);
            new ShareHelper(activity, null).create().share(url, content, null, R.drawable.share_icon);
        }
    }
   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if(updated){
	        // Only the first back press, with repeat count 0, reports the update. The key is still
	        // passed to super afterwards.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	            Intent intent = new Intent(activity, InterunitDetailActivity.class);
	            intent.putExtra("update", true);
	            this.setResult(RESULT_OK, intent);
	            
	            this.finish();
	            applyBackTransition();
	        } 
    	}
        return super.onKeyUp(keyCode, event);       
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key onCreate reads back to restore the page.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }   
}

/*
 * Lets the user browse local storage to pick, open or upload one file. onCreate reads the
 * preselected file and space figures from the intent extras, finds storage volume paths with
 * non-empty listings through reflection on StorageManager, and then either lists those volumes
 * (when there are two or more) or goes straight into a folder. loadFiles and refreshList both
 * rebuild the shared entries list in place and refresh the single SimpleAdapter bound to listView.
 * dirText holds a display path that goUp parses to decide whether to step up a folder, return to
 * the volume list, or stop. Back first tries goUp and falls back to cancelButtonClick;
 * sendButtonClick uploads only once free space is known and a new file is selected.
 */
package com.sytavia.manager.main.weibo.edit;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.api.FileUploader;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.FileIntentHelper;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.load.LoadListener;
import com.sytavia.manager.tool.load.StorageSizeLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditOpenFileActivity extends MenuActivity {
	/**
	 * Absolute folder being listed; null while the volume list is shown.
	 */
	String currentPath;
	/**
	 * Display form of currentPath: the volume label followed by the path below that volume. goUp
	 * parses this text, so it must stay in step with currentPath.
	 */
	TextView dirText;
	/**
	 * Base volume label; in multi-volume mode each volume is named rootLabel plus its 1-based
	 * index.
	 */
	private String rootLabel;
	ListView listView;
	
	private String initialFilePath;//初始文件路径
	/**
	 * Compared against each listed file to draw the check mark, and against initialFilePath before
	 * upload.
	 */
	String selectedPath;//选中的文件路径
	SimpleAdapter fileAdapter;
	
	/**
	 * The list backing fileAdapter. SimpleAdapter keeps this same list, so refreshes clear and
	 * refill it rather than assign a new one.
	 */
	List<Map<String,Object>> entries=null;
	/**
	 * One row per volume with a non-empty listing. It is left null when fewer than two such
	 * volumes exist, which switches the screen to single-volume browsing.
	 */
	private List<Map<String,Object>> sdcardEntries=null;
	/**
	 * -1 means not yet known; sendButtonClick refuses to upload until it changes.
	 */
	long freeSize=-1;//剩余内存
	long selectSize=0;//选中文件大小
	StorageSizeLoader loader;
	LoadListener loadListener=new FileLoadListener(this);
	String fileUrl;
	String selectedValue;
	/**
	 * 用系统中合适的应用打开列表中指定位置的文件
	 */
	void openFile(int position) {
		new FileIntentHelper();
		// The path comes from the row map, so position must index the current entries list.
		Intent intent=FileIntentHelper.getOpenFileIntent(entries.get(position).get("path").toString());
		if (intent != null) {
			startActivity(intent);
		}
	}
	/**
	 * Lists the files of currentPath; returns their count, or -1 if the folder can't be read
	 */
	final int loadFiles() {
		File fileFolder;
		File[] fileList = null;
		try {
			fileFolder = new File(currentPath);
			// listFiles yields null when currentPath is not a readable directory, which leads to
			// the toast and -1 below.
			fileList = fileFolder.listFiles();
		} catch (Exception e) {
			//读取失败时按无权限处理
		}
		if(fileList!=null){
			if(entries!=null){
				entries.clear();
			}
			else{
				entries=new ArrayList<Map<String,Object>>(fileList.length);
			}
			// Folders and files are gathered separately so that all folders are listed before all
			// files, each group in listFiles order.
			List<Map<String,Object>> dirs=new ArrayList<Map<String,Object>>();
			List<Map<String,Object>> files=new ArrayList<Map<String,Object>>();
			Map<String,Object> map;
			int imgId;
			for (File file : fileList) {
				// A folder whose own listing is null is left out; a readable empty folder is shown
				// but without the arrow.
				if (file.isDirectory()&&file.listFiles()!=null) {
					map = new HashMap<String, Object>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					map.put("img", R.drawable.file_folder);
					if(file.listFiles().length!=0)map.put("arrow", R.drawable.arrow_right);
					dirs.add(map);
				}
				else if (file.isFile()) {
					map = new HashMap<String, Object>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					String fileName = file.getName();
					// Extensions are matched case-sensitively by endsWith, so a name like
					// PHOTO.JPG gets no icon. Any file left at -1 is not listed.
					imgId=-1;
					if (fileName.endsWith(".txt")) {
						imgId=R.drawable.file_text;
					} else if (fileName.endsWith(".doc")
							|| fileName.endsWith(".docx")
							|| fileName.endsWith(".xls")
							|| fileName.endsWith(".xlsx")
							|| fileName.endsWith(".ppt")
							|| fileName.endsWith(".pptx")
							|| fileName.endsWith(".wps")
							|| fileName.endsWith(".rtf")
							|| fileName.endsWith(".pdf")) {
						imgId=R.drawable.file_text_rich;
					} else if (fileName.endsWith(".zip")
							|| fileName.endsWith(".rar")
							|| fileName.endsWith(".7z")
							|| fileName.endsWith(".iso")) {
						imgId=R.drawable.file_zip;
					} else if (fileName.endsWith(".bmp")
							|| fileName.endsWith(".jpeg")
							|| fileName.endsWith(".jpg")
							|| fileName.endsWith(".gif")
							|| fileName.endsWith(".png")) {
						imgId=R.drawable.file_photo;
					} else if (fileName.endsWith(".mp4")
							|| fileName.endsWith(".flv")
							|| fileName.endsWith(".rm")
							|| fileName.endsWith(".rmvb")
							|| fileName.endsWith(".mkv")
							|| fileName.endsWith(".avi")
							|| fileName.endsWith(".wmv")
							|| fileName.endsWith(".mpg")
							|| fileName.endsWith(".mpeg")
							|| fileName.endsWith(".3gp")
							|| fileName.endsWith(".swf")) {
						imgId=R.drawable.file_video;
					} else if (fileName.endsWith(".mp3")
							|| fileName.endsWith(".wma")
							|| fileName.endsWith(".ogg")
							|| fileName.endsWith(".wav")
							|| fileName.endsWith(".midi")
							|| fileName.endsWith(".rm")
							|| fileName.endsWith(".asf")
							|| fileName.endsWith("acc")
							|| fileName.endsWith(".flac")
							|| fileName.endsWith(".ape")
							|| fileName.endsWith(".mid")
							|| fileName.endsWith(".amr")) {
						imgId=R.drawable.file_music;
					} else if (fileName.endsWith(".apk")) {
						//apk及其他类型不显示
					}
					if(imgId!=-1){
						map.put("img", imgId);
						// The check mark takes the arrow column, so the selected file is marked
						// whenever its folder is listed.
						if (file.getPath().equals(selectedPath)) {
							map.put("arrow", R.drawable.btn_check);
						}
						files.add(map);
					}
				}
			}
			entries.addAll(dirs);
			entries.addAll(files);
			// The adapter is created once and bound to listView; later calls only notify it,
			// because it reads entries directly.
			if (fileAdapter == null) {
				fileAdapter = new SimpleAdapter(this,entries,
						R.layout.main_edit_file_list,
						new String[] {"img", "arrow", "name" },
						new int[] {R.id.file_list_img,R.id.file_list_arrow,R.id.file_list_name });
				listView.setAdapter(fileAdapter);
			} else {
				fileAdapter.notifyDataSetChanged();
			}
			
			// Counts every item listFiles returned, including those filtered out above, not the
			// rows shown.
			return fileList.length;
		}
		CommonUtil.showToast(activity, "No rights to access!");
		return -1;
	}

	/**
	 * 显示SD卡列表；只有一张卡时直接列出currentPath下的文件
	 */
	@SuppressWarnings("unchecked")
	private int refreshList(){
		if(entries!=null){
			entries.clear();
		}
		else{
			entries=new ArrayList<Map<String,Object>>(sdcardEntries.size());
		}
		// Single-volume mode: with no volume rows this falls through to a folder listing, starting
		// at the default SD card path when none is set.
		if(sdcardEntries==null){
			if(currentPath==null){
				currentPath=ScreenUtil.getSdcardPath();
				dirText.setText(rootLabel);
			}
			return loadFiles();
		}
		else{
			// Multi-volume mode: the rows are the volume entries, and the return value is the
			// number of volumes.
			entries.addAll(sdcardEntries);
			if (fileAdapter == null) {
				fileAdapter = new SimpleAdapter(this,entries,
						R.layout.main_edit_file_list,
						new String[] {"img", "arrow", "name" },
						new int[] {R.id.file_list_img,R.id.file_list_arrow,R.id.file_list_name });
				listView.setAdapter(fileAdapter);
			} else {
				fileAdapter.notifyDataSetChanged();
			}
			return entries.size();
		}
	}
	/**
	 * 返回上一级目录
	 */
	@SuppressWarnings("unchecked")
	private boolean goUp(){
		if(currentPath!=null){
			File dirFile=new File(currentPath);
			String parent=dirFile.getParent();
			String dirTextStr=dirText.getText().toString();
			String dirChar = String.valueOf(File.separatorChar);
			// Stops when currentPath has no parent or the label shows the single-volume root, so
			// the user cannot climb above the volume path.
			if(parent!=null&&!dirTextStr.equals(rootLabel)){
				// Example: label rootLabel+"2/DCIM/Camera" becomes rootLabel+"2/DCIM" and
				// currentPath moves to its parent. A label with no separator, such as
				// rootLabel+"2", marks a volume root, so currentPath is cleared and the volume
				// list is shown.
				int pos=dirTextStr.lastIndexOf(dirChar);
				if(pos==-1){
					dirText.setText(rootLabel);
					currentPath=null;
					refreshList();
				}
				else{
					dirText.setText(dirTextStr.substring(0,pos));
					currentPath=parent;
					loadFiles();
				}
				// Slides the new listing in from one screen width to the left over 400 ms.
				Animation animation=new TranslateAnimation(-ScreenUtil.getScreenWidth(), 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(400);
				listView.startAnimation(animation);
				// true tells the back-key handler that a level was climbed, so the screen stays
				// open.
				return true;
			}
		}
		return false;
	}
	/**
	 * 取消按钮
	 */
	@Override
	public void cancelButtonClick(View view) {
		// Hands selectedValue and fileUrl back to the caller only when both are non-empty;
		// otherwise the screen closes without setting a result.
		if (!CommonUtil.isEmpty(selectedValue)&&!CommonUtil.isEmpty(fileUrl)) {
			Intent intent=new Intent(this,EditActivity.class);
			intent.putExtra("value", selectedValue);
			intent.putExtra("fileUrl", fileUrl);
			setResult(RESULT_OK,intent);
		}
		finish();
		applyForwardTransition();
	}
	/**
	 * 返回按钮
	 * @param view
	 */
	public void fileBackClick(View view){
		goUp();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_edit_file);

		rootLabel=getString(R.string.edit_file_sdcard);
		
		Bundle bundle=getIntent().getExtras();
		//获得选择文件路径
		if(bundle!=null&&bundle.containsKey("file")){
			initialFilePath=bundle.getString("file");
			selectedPath=initialFilePath;
			// The starting folder is the text before the last slash. For example,
			// /mnt/sdcard/a/b.txt gives /mnt/sdcard/a, so the list opens where the preselected
			// file lives.
			currentPath=initialFilePath.substring(0,initialFilePath.lastIndexOf("/"));
		}
		if(bundle!=null&&bundle.containsKey("selectSize")){
			selectSize=bundle.getLong("selectSize");
		}
		if(bundle!=null&&bundle.containsKey("freeSize")){
			freeSize=bundle.getLong("freeSize");
		}
		//加载剩余空间
		if (freeSize==-1) {
			StorageSizeCallback callback=new StorageSizeCallback(this,this);
			new StorageSizeThread(this,callback).start();
		}
		//获得sd目录
		try {
			StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
	        Class<?> [] types = new Class[0]; 
	        // getVolumePaths is looked up by reflection. Any failure is logged and leaves
	        // sdcardEntries null, which falls back to single-volume browsing.
	        Method method = storageManager.getClass().getMethod("getVolumePaths",types); 
	        String[] paths = (String[])method.invoke(storageManager); 
	        if(paths!=null){
	        	File file;
	        	File[] files;
        		Map<String,Object> map;
        		int sdcardCount=0;
	        	for (int i = 0; i < paths.length; i++) {
	        		file=new File(paths[i]);
	        		files=file.listFiles();
	        		// Volumes that list as null or empty are skipped, and the counter advances
	        		// only for kept volumes, so names are numbered 1, 2, ... without gaps.
	        		if(files!=null&&files.length>0){
	        			if(sdcardEntries==null){
	        				sdcardEntries=new ArrayList<Map<String,Object>>();
	        			}
	        			map = new HashMap<String, Object>();
	        			sdcardCount++;
	        			map.put("name", rootLabel+sdcardCount);
	        			map.put("path", file.getPath());
	        			map.put("img", R.drawable.file_sdcard);
	        			map.put("arrow",R.drawable.arrow_right);
	        			map.put("isSdcard", true);
	        			sdcardEntries.add(map);
	        		}
				}
	        }
		} catch (Exception e) {
			CommonUtil.log("aa", e.toString());
		}
		//"选择路径"标题栏
		dirText=(TextView)findViewById(R.id.edit_file_dir);
		//获取标题
		String fileTitle=rootLabel;
		// A single volume is browsed directly, so its row list is dropped.
		if(sdcardEntries!=null&&sdcardEntries.size()<2){
			sdcardEntries=null;
		}
		if(currentPath==null){
			dirText.setText(fileTitle);
		}
		else{
			if(sdcardEntries!=null){
				String fileAbsPath,fileAbspath,filePath;
				for (Map<String, Object> entry : sdcardEntries) {
					fileAbsPath=(String) entry.get("name");
					fileAbspath=(String) entry.get("path");
					//判断是否为当前路径
					if(currentPath.startsWith(fileAbspath)){
						filePath=currentPath.substring(fileAbspath.length());
						dirText.setText(fileAbsPath+filePath);
						break;
					}
				}
			}
			else{
				String sdcardPath=ScreenUtil.getSdcardPath();
				// The same idea with the default SD card path: currentPath is taken to start with
				// it, and the remainder follows rootLabel.
				String filePath=currentPath.substring(sdcardPath.length());
				dirText.setText(fileTitle+filePath);
			}
		}
		//从下载通知进入时只查看文件
		if(bundle!=null&&bundle.containsKey("download")){
			// Opening from the download notification dismisses that notification and makes the
			// screen view-only by hiding the upload button and changing the title.
			NotificationManager notificationManager = (NotificationManager)
		            getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(R.string.download_id);
			
			View view=findViewById(R.id.toolbar_btn_upload);
			view.setVisibility(View.GONE);
			TextView titleText=(TextView)findViewById(R.id.toolbar_title);
			titleText.setText(R.string.edit_file_check_title);
		}
		
		
		listView=(ListView)findViewById(android.R.id.list);
		//搜索本地
		if(sdcardEntries==null||currentPath!=null){
			if(currentPath==null)currentPath=ScreenUtil.getSdcardPath();
			loadFiles();
		}
		else{
			refreshList();
		}
		
		
		//单击事件
		listView.setOnItemClickListener(new FileItemClickListener(this));
		//长按事件
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and it is always consumed. The screen closes
        // through cancelButtonClick once goUp can climb no further.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	if(!goUp()){
        		cancelButtonClick(null);
        	}
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	/**
	 * 发送按钮
	 */
	public void sendButtonClick(View view) {
		// Checks run in order: free space is known, something is selected, and the selection
		// differs from the file passed in. Only then is the upload started.
		if(freeSize==-1){
			CommonUtil.showToast(activity, getString(R.string.load_storage_space));
		}
		else if(selectedPath==null){
			CommonUtil.showToast(activity, getString(R.string.edit_file_load_select));
		}
		else if (selectedPath.equals(initialFilePath)) {
			CommonUtil.showToast(activity, getString(R.string.edit_file_load_over));
		}
		else {
			FileUploader fileUploader=new FileUploader();
			fileUploader.upload(new UploadCallback(this));
		}
	}
}

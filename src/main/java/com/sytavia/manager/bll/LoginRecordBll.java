/*
 * Keeps a list of login records in one file, record.db, as Gson JSON that is then Base64-encoded.
 * Updates and additions each run on a new thread and hold a static lock shared by every instance,
 * so one read-modify-write in addLoginRecord cannot interleave with another write. Reads through
 * asynGetLoginRecord do not take that lock. They deliver the decoded list to a MyHandler with what
 * 0, or send an empty message 0 when nothing is stored or reading fails.
 */
package com.sytavia.manager.bll;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.LoginRecordEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoginRecordBll {
	
	/**
	 * Static, so writers from separate instances that use the same file still take turns.
	 */
	private static Object _objLock = new Object();
	
	private final String name = "record.db"; 
	private String path;
	
	private FileUtil fileUtil = new FileUtil();

	public LoginRecordBll(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, so toString
		// throws and the catch falls back to FilePath.getDataPath().
		try{
			File file = context.getExternalFilesDir("/zztx/data");
			path = file.toString();
		}catch(Exception e){
			path = FilePath.getDataPath();
		}
	}
	
	public void asynUpdateLoginRecord(final List<LoginRecordEntity> data){
		new Thread(){
			@Override
			public void run() {
				synchronized (_objLock) {
					updateLoginRecord(data);
				}
			}
		}.start();
	}
	
	public void asynAddLoginRecord(final LoginRecordEntity e){
		new Thread(){
			@Override
			public void run() {
				synchronized (_objLock) {
					addLoginRecord(e);
				}
			}
		}.start();
	}
	
	public void asynGetLoginRecord(final MyHandler handler){
		new Thread(){
			@Override
			public void run() {
				try{
					String result = getLoginRecord();
					// Success and "nothing stored" both use what 0, and only the success message
					// carries a list.
					if(result == null || result.trim().length() == 0){
						handler.sendEmptyMessage(0);
						return;
					}
					
					Type type = new TypeToken<List<LoginRecordEntity>>(){}.getType();
					List<LoginRecordEntity> data = new Gson().fromJson(result,type);
					handler.sendMessage(0, data);
					return;
				}catch(Exception e){
				}
				// Reached only when reading or parsing threw.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	private String getLoginRecord(){
		String text = fileUtil.read(path + File.separator + name);
		return Util.base64Decode(text);
	}
	
	private void updateLoginRecord(List<LoginRecordEntity> data){
		try{
			// An empty or null list deletes the file instead of writing "[]", so the next read
			// sees no text.
			if(data == null || data.size() == 0){
				File file = new File(path,name);
				file.delete();
				return;
			}
			String text = new Gson().toJson(data);
			text = Util.base64Encode(text);
			fileUtil.write(text, path, name);
		}catch(Exception e ){
		}
	}
	
	/**
	 * Moves a record to the front of the list, replacing any stored record with the same userId.
	 * For example, stored [A, B, C] plus B' with B's userId removes index 1 and inserts at 0,
	 * giving [B', A, C]. A null userId never matches, so the record is simply prepended. Any
	 * exception drops the change without writing.
	 */
	private void addLoginRecord(LoginRecordEntity e){
		try{
			String result = getLoginRecord();
			
			List<LoginRecordEntity> data = null;
			if(result == null || result.trim().length() == 0){
				data = new ArrayList<LoginRecordEntity>();
				data.add(e);
			}else{
				Type type = new TypeToken<List<LoginRecordEntity>>(){}.getType();
				data = new Gson().fromJson(result,type);
				if(data == null || data.size() == 0){
					data.add(e);
				}else{
					for(int i = 0; i < data.size(); i++){
						if(e.getUserId()!= null && e.getUserId().equals(data.get(i).getUserId())){
							data.remove(i);
							break;
						}
					}
					data.add(0,e);
				}
			}
			updateLoginRecord(data);
		}catch(Exception e1){
		}
	}
	
}

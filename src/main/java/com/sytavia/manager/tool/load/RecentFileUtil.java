package com.sytavia.manager.tool.load;

import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

/**
 * Keeps recent file paths as one comma-separated string, newest first.
 */
public class RecentFileUtil{
	public static final int MAXLENGTH = 20;
	private FileUtil fileUtil = new FileUtil();
	public void appendRecentFile(String f){
		if(Util.isEmptyOrNullString(f)){
			return;
		}
		String files = getRecentFiles();
		if(Util.isEmptyOrNullString(files)){
			files = f;
		}else{
			// A path already present is removed before being put in front, so it appears once. The
			// match is by substring, so a path contained in another one is matched too.
			if(files.indexOf(f)!=-1){
				if(files.startsWith(f)){
					files = files.replace(f+",", "");
				}else{
					files = files.replace(","+f, "");
				}
			}
			files = f+","+files;
		}
		String path = FilePath.getDataPath();
		String file = "rencent_file.db";
		fileUtil.write(files, path, file);
	}
	
	public void deleteRecentFile(String f){
		if(Util.isEmptyOrNullString(f)){
			return;
		}
		String files = getRecentFiles();
		if(Util.isEmptyOrNullString(files)||files.indexOf(f)==-1){
			return;
		}
		if(files.startsWith(f)){
			files = files.replace(f+",", "");
		}else{
			files = files.replace(","+f, "");
		}
		String path = FilePath.getDataPath();
		String file = "rencent_file.db";
		fileUtil.write(files, path, file);
	}
	
	public String getRecentFiles(){
		String path = FilePath.getDataPath();
		String file = "rencent_file.db";
		// Line breaks are stripped so the stored text reads back as a single list.
		String str = fileUtil.read(path+File.separator+file);
		if(str==null){
			str = "";
		}else{
			str = str.replaceAll("\n", "");
		}
		return str;
	}
}

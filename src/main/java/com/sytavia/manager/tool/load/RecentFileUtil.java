/*
 * Keeps recently used file paths as one comma-separated string, newest first, in rencent_file.db
 * under the data path. Appending moves a path already present to the front, and deleting drops it;
 * each change rewrites the whole file.
 */
package com.sytavia.manager.tool.load;

import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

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
			// A path already present is removed before being put in front, so it appears once. Only
			// an entry equal to the path is matched.
			if(files.indexOf(f)!=-1){
				files = removeEntry(files, f);
			}
			// If removing the path emptied the list, the result is the path alone: e.g. a,b plus b
			// gives b,a, and a plus a gives a.
			files = files.isEmpty() ? f : f+","+files;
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
		files = removeEntry(files, f);
		String path = FilePath.getDataPath();
		String file = "rencent_file.db";
		fileUtil.write(files, path, file);
	}
	
	public String getRecentFiles(){
		String path = FilePath.getDataPath();
		String file = "rencent_file.db";
		// A missing file reads as null and becomes an empty list; newlines are stripped, so the
		// stored text is treated as a single line.
		String str = fileUtil.read(path+File.separator+file);
		if(str==null){
			str = "";
		}else{
			str = str.replaceAll("\n", "");
		}
		return str;
	}
	
	/**
	 * Rebuilds the list without any entry equal to f, keeping the order of the rest.
	 */
	private static String removeEntry(String files, String f){
		StringBuilder sb = new StringBuilder();
		for(String s : files.split(",")){
			if(!s.equals(f)){
				if(sb.length()>0){
					sb.append(",");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}
}

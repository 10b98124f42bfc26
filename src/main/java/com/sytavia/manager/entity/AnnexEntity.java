/*
 * Describes a file attachment, built either from a local file or by filling its fields, and turns
 * it into a size label, an icon resource, JSON or a pipe-separated save string. Name drives both
 * the icon and the save string, so it has to be set before they are used.
 */
package com.sytavia.manager.entity;

import com.google.gson.Gson;
import com.sytavia.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnexEntity {
	private String FileExtName;
	private String FileName;
	private long FileSize;
	private String WebFilePath;
	private String Name;
	private String Path;
	
	public String getFileSizeStr(){
		// Integer division truncates and there is no MB unit: 1023 gives "1023B", 1536 gives "1KB"
		// and 5 MB gives "5120KB".
		return FileSize<1024?FileSize+"B":(FileSize/1024)+"KB";
	}
	
	public int getIconByIconForecentFile() {
		// Uses Name, not FileName. endsWith is case-sensitive, so "PHOTO.JPG" falls through to
		// file_other, and the first branch that matches wins.
		String name=Name;
		if (name == null)
			return R.drawable.file_other;
		else if (name.endsWith(".txt"))
			return R.drawable.file_txt;
		else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps"))
			return R.drawable.file_word;
		else if (name.endsWith(".xls") || name.endsWith(".xlsx"))
			return R.drawable.file_xls;
		else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".csv"))
			return R.drawable.file_ppt;
		else if (name.endsWith(".zip") || name.endsWith(".rtf") || 
				name.endsWith(".pdf") || name.endsWith(".rar") || 
				name.endsWith(".7z") || name.endsWith(".iso") || 
				name.endsWith(".apk"))
			return R.drawable.file_other;
		else if (name.endsWith(".bmp") || name.endsWith(".jpeg")
				|| name.endsWith(".jpg") || name.endsWith(".gif")
				|| name.endsWith(".png"))
			return R.drawable.file_img;
		else if (name.endsWith(".mp4") || name.endsWith(".flv")
				|| name.endsWith(".rm") || name.endsWith(".rmvb")
				|| name.endsWith(".mkv") || name.endsWith(".avi")
				|| name.endsWith(".wmv") || name.endsWith(".mpg")
				|| name.endsWith(".mpeg") || name.endsWith(".3gp")
				|| name.endsWith(".swf") || name.endsWith(".mp3")
				|| name.endsWith(".wma") || name.endsWith(".ogg")
				|| name.endsWith(".wav") || name.endsWith(".midi")
				|| name.endsWith(".rm") || name.endsWith(".asf")
				|| name.endsWith("acc") || name.endsWith(".flac")
				|| name.endsWith(".ape") || name.endsWith(".mid")
				|| name.endsWith(".amr"))
			return R.drawable.file_music;
		else
			return R.drawable.file_other;
	}
	
	public AnnexEntity() {
	}
	
	/**
	 * Name is the last path segment and the size comes from File.length, which is 0 for a file
	 * that does not exist; the second argument is stored as WebFilePath.
	 */
	public AnnexEntity(String _path, String _path2) {
		File file=new File(_path);
		Path=_path;
		Name=file.getName();
		WebFilePath=_path2;
		FileSize=file.length();
	}
	
	/**
	 * Creates the list when given null, so callers must keep the returned reference.
	 */
	public List<AnnexEntity> addToList(List<AnnexEntity> _list){
		if(_list==null)
			_list=new ArrayList<AnnexEntity>();
		_list.add(this);
		return _list;
	}
	
	public void setName(){
		// Copies FileName into Name either way, so Name becomes null when FileName is null.
		if(FileName==null || FileName.equals(FileExtName)){
			Name=FileName;
		}else
			Name=FileName;
	}
	
	@Override
	public String toString(){
		// Gson writes every field, including Path and Id.
		return new Gson().toJson(this, AnnexEntity.class);
	}
	
	/**
	 * 转化为保存对象的格式
	 */
	public String toSaveString(){
		// Example: "p|2048|a.txt". Null fields print as "null", and a '|' inside Name would make
		// the parts ambiguous when split.
		return WebFilePath+"|"+FileSize+"|"+Name;
	}

	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		this.Path = path;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		this.FileName = fileName;
	}
	public String getFileExtName() {
		return FileExtName;
	}
	public void setFileExtName(String fileExtName) {
		this.FileExtName = fileExtName;
	}
	public long getFileSize() {
		return FileSize;
	}
	public void setFileSize(long fileSize) {
		this.FileSize = fileSize;
	}
	public String getWebFilePath() {
		return WebFilePath;
	}
	public void setWebFilePath(String webFilePath) {
		this.WebFilePath = webFilePath;
	}

	private String Id;
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}
}

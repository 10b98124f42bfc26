/*
 * Manages the attachment rows shown in the host activity's add_annex_lay container. setAnnex loads
 * the existing rows, and new files come back from FileUpLoadActivity under request code 1004. New
 * entries are tracked in addAnnex, and deleted ids in the comma-joined removeAnnex string.
 * fileSize is a running byte total. The constructor registers the result callback with the
 * activity and start launches the picker. After editing, callers read isUnchanged and the two
 * result strings.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.tool.load.FileUpLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件上传控件
 */
public class AnnexView {
	private BaseActivity con;//上下文
	/**
	 * Null until the first new attachment arrives; setAnnex resets it to null.
	 */
	private List<AnnexEntity> addAnnex;
	/**
	 * Built as ",id1,id2"; getRemoveAnnexResult strips the leading comma.
	 */
	private String removeAnnex="";
	private LinearLayout parent;//放附件列表的容器
	/**
	 * Grows only in addAnnex but shrinks when any row is deleted, existing rows included; setAnnex
	 * does not reset it.
	 */
	private long fileSize = 0;//总附件大小
	private boolean isCanDel = true;//是否可以删除
	/**
	 * @param con 上下文
	 */
	public AnnexView(BaseActivity con) {
		this.con = con;
		parent = (LinearLayout) con.findViewById(R.id.add_annex_lay);
		// The same code, 1004, is used by start and checked again in the callback.
		con.addActivityResultData(1004, initOnActivityResult());
	}
	/**
	 * 启动添加附件Activity
	 * @param otherFileSzie 添加附件外的文件大小(如:文档的内容大小)
	 * @param storageSpace 权限组内剩余云存储空间
	 */
	public void start(long otherFileSzie,long storageSpace){
		// For example, 2000 bytes of other content plus 500 bytes of attachments sends 2500,
		// together with storageSpace.
		long selectSize=otherFileSzie+getFileSize();
		Intent intent=new Intent(con, FileUpLoadActivity.class);
		String path=getLastAnnexPath();
		// Only sent when at least one new attachment exists.
		if(path!=null)
			intent.putExtra("file", getLastAnnexPath());
		intent.putExtra("class", con.getClass().getName());
		intent.putExtra("storageSpace", storageSpace);
		intent.putExtra("selectSize", selectSize);
		con.startActivityForResult(intent, 1004);
		con.animationRightToLeft();
	}
	/** 页面返回回调 */
	private BaseActivity.onActivityResult initOnActivityResult() {
		return new BaseActivity.onActivityResult() {
			public void callBack(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1004) {
					Bundle bundle = data.getExtras();
					if(bundle!=null)
						addAnnex(bundle.getString("value"),bundle.getString("fileUrl"));
				}
			}
		};
	}
	/**
	 * @param isCanDel 是否可以删除
	 */
	public void setCanDel(boolean isCanDel){
		this.isCanDel=isCanDel;
	}
	/**
	 * 设置已有附件列表
	 * @param annex
	 */
	public void setAnnex(List<AnnexEntity> annex){
		// Clears the rows, the pending removals and the new list, but not fileSize.
		parent.removeAllViews();
		removeAnnex="";
		addAnnex=null;
		if(annex !=null&&annex.size()>0){
			parent.setVisibility(View.VISIBLE);
			for (AnnexEntity e : annex) {
				e.setName();
				addView(e, false);
			}
		}else
			parent.setVisibility(View.GONE);
	}
	/**
	 * 添加新附件
	 * @param path 附件本地路径
	 * @param url 服务器地址
	 */
	public void addAnnex(String path,String url){
		if(addAnnex==null)addAnnex=new ArrayList<AnnexEntity>();
		parent.setVisibility(View.VISIBLE);
		AnnexEntity e=new AnnexEntity(path,url);
		addAnnex.add(e);
		fileSize+=e.getFileSize();
		addView(e, true);
	}
	/**
	 * 添加界面
	 * @param e
	 * @param isNew
	 */
	private void addView(AnnexEntity e,boolean isNew){
		final View child=LayoutInflater.from(con).inflate(R.layout.annex_list, null);
		parent.addView(child);
		final AnnexEntity e2=e;
		ImageView logo = (ImageView) child.findViewById(R.id.annex_list_img);
		TextView name = (TextView) child.findViewById(R.id.annex_list_name);
		ImageView del = (ImageView) child.findViewById(R.id.annex_list_del);
		logo.setImageResource(e.getIconByIconForecentFile());
		name.setText(Html.fromHtml(e.getName() +"&nbsp;&nbsp;<font color=\"#b3bdc6\">"+ e.getFileSizeStr() +"</font>"));
		// The delete icon is hidden only for existing rows when deletion is off; new rows can
		// always be deleted.
		if(!isNew&&!isCanDel)
			del.setVisibility(View.GONE);
		del.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyAlertDialog(con).setTitle(R.string.toast).setMessage(R.string.is_del_file).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row's size is subtracted and the row removed only after the user
						// confirms.
						fileSize-=e2.getFileSize();
						parent.removeView(child);
						if(addAnnex!=null)
							addAnnex.remove(e2);
						// Only entries that carry an id are recorded for removal.
						if(e2.getId()!=null)
							removeAnnex+=","+e2.getId();
						// The container is hidden once no attachment children remain.
						if(parent.getChildCount()<1)
							parent.setVisibility(View.GONE);
					}
				}).setNegativeButton(R.string.abolish, null).show();
			}
		});
	}
	/**
	 * @return 获取最后一个附件地址
	 */
	public String getLastAnnexPath(){
		if(addAnnex==null||addAnnex.size()==0)return null;
		return addAnnex.get(addAnnex.size()-1).getPath();
	}
	/**
	 * @return 附件列表是否未改变
	 */
	public boolean isUnchanged(){
		// Adding a new file and then deleting it empties addAnnex again, so this still returns
		// true.
		if(removeAnnex.length()==0&&(addAnnex==null||addAnnex.size()==0))
			return true;
		return false;
	}
	/**
	 * 获取删除附件ID
	 * @return Id1,Id2,Id3
	 */
	public String getRemoveAnnexResult(){
		return removeAnnex.length()==0?"":removeAnnex.substring(1);
	}
	/**
	 * 获取新增附件保存串
	 * @return Path1,Path2,Path3
	 */
	public String getAddAnnexResult(){
		// Two new entries produce "s1,s2" once the leading comma is dropped.
		String resutl="";
		if(addAnnex!=null){
			for (AnnexEntity e : addAnnex) {
				resutl+=","+e.toSaveString();
			}
			if(resutl.length()!=0)
				resutl=resutl.substring(1);
		}
		return resutl;
	}
	/** 获取总附件大小 */
	public long getFileSize() {
		return fileSize;
	}
}

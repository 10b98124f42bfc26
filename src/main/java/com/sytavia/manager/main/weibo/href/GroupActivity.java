/*
 * Shows a group or department page: a header with icon, name and notice, and a web view whose two
 * tabs list posts or details. The type extra picks which of these two the page is and which URLs
 * it loads; the header comes from a passed entity or from WeiboBll on a background thread, with
 * results arriving through the handler. Logo images are downloaded to a file on another thread,
 * posted back as a path, shown, and kept as the photo tag that photoClick opens. Scripts in the
 * page call the inner JavaScriptInterface to read the id and type and to open other groups or
 * detail pages.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeiboBll;
import com.sytavia.manager.entity.weibo.GroupEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 群组页面
 */
public class GroupActivity extends BaseActivity {
	private RadioGroup radiogroup;
	private String groupId="";
	private String groupName="";
	private WeiboBll bll;
	private GroupEntity entity;
	private ImageView view_photo;
	private String groupType="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_group);
		
		init();
	}
	private void init() {
		Bundle bundle=this.getIntent().getExtras();
		
		// The extras are read without a null check, so callers must pass at least id and type.
		groupId=bundle.getString("id");
		groupType=bundle.getString("type");
		if(bundle.containsKey("text"))
			groupName=bundle.getString("text").replaceAll("@", "").replaceAll("\\*", "").trim();
		
		//如果已存在群组信息，则直接显示
		if(bundle.containsKey("entity")){
			entity=(GroupEntity)bundle.get("entity");
			dealBasicsInfo();
		}else{//如果不存在群组信息，则需要请求
			getData();
		}
		//	加载webview
		setWebView();
		
		//标签切换监听
		radiogroup=(RadioGroup)this.findViewById(R.id.group_radiogroup);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshHtml(checkedId == R.id.group_main);
			}
		});
		
		//设置部门/群组图标
		view_photo=(ImageView)this.findViewById(R.id.group_photo);
		// The type check ignores case; any value other than "Group" counts as a department.
		if("Group".equalsIgnoreCase(groupType))//群组
			view_photo.setImageResource(R.drawable.group);
		else//部门
			view_photo.setImageResource(R.drawable.depart);
	}
	
	/**
	 * 获取群组信息
	 */
	private void getData() {
		// The bll is created only on this path; the request runs off the UI thread and reports
		// through the handler.
		bll=new WeiboBll(handler);
		new Thread(){
			@Override
			public void run() {
				bll.getGroupInfo(groupId,groupType);
			}
		}.start();
	}
	/**
	 * 处理群组基本信息
	 */
	protected void dealBasicsInfo() {
		
		// When the logo downloads, a what 0 message carries the file path to the handler, which
		// replaces the default icon.
		if(!Util.isEmptyOrNullString(entity.getLogo())){
			new Thread(){
				@Override
				public void run() {
					//获取图片信息
					String img=new FileUtil().loadImageForUrl(entity.getLogo());
					if(img!=null)
						handler.sendMessage(handler.obtainMessage(0,img));
					else
						Log.i("aa", "读取头像失败");
				}
			}.start();
		}
		
		TextView textView_name=(TextView)this.findViewById(R.id.toolbar_title);
		TextView textView_intro=(TextView)this.findViewById(R.id.group_intro);
		textView_name.setText(entity.getName());
		textView_intro.setVisibility(View.VISIBLE);
		
		String intro=null;
		
		// A non-null notice wins even when empty, so an empty notice shows the "no intro" text
		// although a remark exists.
		if(entity.getNotice()==null)
			intro=entity.getRemark();
		else
			intro=entity.getNotice();
		
		if(Util.isEmptyOrNullString(intro))
			textView_intro.setText(R.string.group_weibo_no_intro);
		else{
			textView_intro.setText(intro);
			
			//超过一定长度后进行布局修正
			float txtwidth=textView_intro.getPaint().measureText(intro);
			float density=GlobalConfig.getDensity();
			if(txtwidth>90*density){
				float maxWidth = GlobalConfig.getScreenWidth()*0.5f;
				if(txtwidth<maxWidth-30*density){
					txtwidth+=30*density;
				}else{
					txtwidth=maxWidth;
				}
				
				textView_intro.setLayoutParams(new LinearLayout.LayoutParams((int)txtwidth,(int)(25*density)));
				ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)textView_intro.getLayoutParams();
				mlp.setMargins(0, (int)(15*density), 0, 0);
			}
			
			final String s=intro;
			// Tapping the intro shows its full text in a toast, since the box may cut it off.
			textView_intro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.toast(_this,s);
				}
			});
		}
	}
	/**
	 * 加载群组相关微博信息
	 */
	private void setWebView() {
		String url="";
		 // The first load always opens the posts list for the page's type.
		 if("Group".equalsIgnoreCase(groupType))
			 url="page2/baseinfo/groupweblist";
		 else
			 url="page2/baseinfo/deptweblist";
		super.setWebView(url,new JavaScriptInterface(),"id="+groupId);
		setLoadingBgWhite();
	}
	/**
	 * 跳转
	 */
	public void photoClick(View v){
		if(view_photo!=null){
			Object tag=view_photo.getTag();
			if(tag!=null){
				Intent i=new Intent(this,ShowImageActivity.class);
				String path=view_photo.getTag().toString();
				i.putExtra("path", path);
				// The tag holds a local file path from the logo download, hence the sdcard path
				// type.
				i.putExtra("pathType", "sdcard");
				startActivityForResult(i, -1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	}
	/**
	 * 刷新网页
	 */
	private void refreshHtml(boolean isMain){
		if(isMain){
			// This check is case-sensitive, unlike the one in init and setWebView.
			if("Group".equals(groupType))
				loadUrlByType("page2/baseinfo/groupweblist","id="+groupId);
			else
				loadUrlByType("page2/baseinfo/deptweblist","id="+groupId);
		}else{
			if("Group".equals(groupType))
				loadUrlByType("page2/baseinfo/group","id="+groupId);
			else
				loadUrlByType("page2/baseinfo/dept","id="+groupId);
		}
	}
	/**
	 * 处理返回
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only request code 1 with RESULT_OK runs the page's reloadData script; other results are
		// ignored.
		if(resultCode==RESULT_OK){
			switch(requestCode){
				case 1:
					runJs("reloadData");
					break;
			}
		}
	}
	
	private MyHandler handler=new MyHandler(this) {
		@Override
		protected void dealMsg(android.os.Message msg) {
			// Messages without an object are ignored; what -1 shows an error, 0 carries a logo
			// file path and 1 a fetched group entity.
			if(msg.obj!=null){
				if(msg.what==-1){
					this.showErrorMsg(msg);
				}else if(msg.what==0){
					Drawable d=Drawable.createFromPath(msg.obj.toString());
					// The tag is set only when the file decodes, so photoClick does nothing for a
					// logo that failed.
					if(d!=null){
						view_photo.setImageDrawable(d);
						view_photo.setTag(msg.obj);
					}
				}else if(msg.what==1){
					entity=(GroupEntity)msg.obj;
					dealBasicsInfo();
				}
			}
		};
	};
	
	class JavaScriptInterface extends WeiboJSInterface{
		/**
		 * 获取群组id
		 */
		@JavascriptInterface
		public String getDeptOrGroupId(){
			return groupId;
		}
		/**
		 * 获取群组数据类型
		 */
		@JavascriptInterface
		public String getDeptOrGroupType(){
			return groupType;
		}
		/**
		 * 跳转到其他部门/群组页面
		 */
		@JavascriptInterface
		public void stepToDeptOrGroup(String id,String type) {
			// The same id does nothing; another id opens a new page with the given type.
			if(!groupId.equals(id)){
				Intent i=new Intent(activity,GroupActivity.class);
				i.putExtra("id", id);
				i.putExtra("type", type);
				activity.startActivity(i);
				setAnimationRight();
			}
		};
		/**
		 * 弹出菜单
		 */
		@JavascriptInterface
		public void popMenuList(String idAndText){
			
		};
		/**
		 * 跳到详情
		 * @param text 名称
		 */
		@JavascriptInterface
		public void detailsProxy(String text){
			// Strips '@' and '*' and opens WeiboStepActivity with the raw text unless the cleaned
			// name matches the intent name or the loaded entity's name.
			String name=text.replaceAll("@", "").replaceAll("\\*", "").trim();
			if(!name.equals(groupName)){//自己
				//非当前群组则跳转
				if(entity==null || !name.equals(entity.getName())){
					Intent i=new Intent(activity,WeiboStepActivity.class);
					i.putExtra("name", text);
					activity.startActivity(i);
					setAnimationRight();
				}
				
			}
		};
	}
}

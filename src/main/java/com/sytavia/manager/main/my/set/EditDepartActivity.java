/*
 * Creates or edits a department: a DepartEntity passed as "data" in the extras fills the form, and
 * its absence means a new department. Saving is a chain: when a newly picked logo must be
 * uploaded, saveButtonClick first posts it to the annex server and saveImgListener hands the
 * returned value to saveInfo; otherwise saveInfo runs at once. saveInfo posts the fields gathered
 * by getParams_2 to Common/Department/Save, and saveInfoListener sets RESULT_OK and closes the
 * screen.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.DepartEntity;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

/**
 * 编辑部门
 * 
 */
public class EditDepartActivity extends BaseActivity {

	private LabelValueView view_name;
	private LabelValueView view_manager;
	private LabelValueView view_intro;
	private DepartEntity entity;
	
	/**
	 * Created in setInfo when the department already has a logo, otherwise on the first
	 * imgButtonClick; while null, no Logo is sent.
	 */
	private ImageEditDialog myImageDialog;
	private AsyncHttpTask task;
	/**
	 * Form fields built by getParams_2 before an upload and reused by saveInfo; null makes
	 * saveInfo rebuild them.
	 */
	private PostParams params;
	private String parentId,parentName;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_depart_edit);	
		init();
	}	
	
	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {	
			entity = (DepartEntity) bundle.get("data");
			parentId = bundle.getString("parentId");
			parentName = bundle.getString("parentName");
		}	
		// The parent row shows only when both parent extras are present, and is hidden again below
		// for a root department.
		if (parentName != null && parentId != null) {
			LabelValueView view_parent = (LabelValueView) findViewById(R.id.set_depart_edit_parent);
			view_parent.setValue(parentName);
		} else findViewById(R.id.set_depart_edit_parent).setVisibility(View.GONE);
		if (bundle != null) {
			if (bundle.getBoolean("isRoot")) findViewById(R.id.set_depart_edit_parent).setVisibility(View.GONE);
		}
		
		view_name = (LabelValueView) findViewById(R.id.set_depart_edit_name);
		view_manager = (LabelValueView) findViewById(R.id.set_depart_edit_manager);
		view_intro = (LabelValueView) findViewById(R.id.set_depart_edit_intro);
		
		view_name.setLimitLength(30);
		view_intro.setLimitLength(100);
		
		if (entity != null) {
			TextView title = (TextView) findViewById(R.id.toolbar_title);
			title.setText(R.string.set_depart_edit);
			setInfo();
		}
		else {
			// In create mode the leader row is hidden, so itemClick, which reads the entity's id,
			// is not reached without an entity.
			hideProgressBar();
			view_manager.setVisibility(View.GONE);
		}
	}
	
	private void setInfo() {
		view_name.setValue(entity.getName());
		// The leader id travels in the view tag; getParams_2 and itemClick read it, and
		// onActivityResult replaces it.
		view_manager.setTag(entity.getLeaderId());
		view_manager.setValue(entity.getLeaderName());
		view_intro.setValue(entity.getNotice());
		if (!Util.isEmptyOrNullJSString(entity.getLogo())) {
			ImageView view_logo = (ImageView) findViewById(R.id.set_depart_edit_logo);
			ProgressBar progress = (ProgressBar) findViewById(R.id.set_depart_edit_progress);
			myImageDialog = new ImageEditDialog(this, view_logo, progress);
			myImageDialog.setImageWidth(200, 200);
			myImageDialog.setServerUrl("UploadDepartmentLogo1");
			myImageDialog.setLimitSize(false);
			myImageDialog.addActivityResultData();
			myImageDialog.setImage(entity.getLogo(), entity.getLogo());
		}
	}
		
	public void saveButtonClick(View v) {
		if (task != null && task.isRunning()) {}
		else {
			String name = view_name.getValue(); 
			if (Util.isEmptyOrNullString(name))
				Util.dialog(this, getString(R.string.set_depart_edit_name_empty));
			else {
				if (myImageDialog != null && myImageDialog.isLoading) {
					Util.dialog(this, getString(R.string.edit_img_loading));
					return;
				}
				
				if (task == null) task = new AsyncHttpTask(_this); 
				String result = null;
				if (myImageDialog != null)
					result = myImageDialog.imgResult;
				// The upload path needs an image dialog, its isRequareSave flag, a non-null
				// imgResult and a non-null imgPath; if any is missing, saveInfo is called directly
				// with imgResult, possibly null.
				if (myImageDialog != null && myImageDialog.isRequareSave && result != null && myImageDialog.imgPath != null) {
					task.setCusomPeriod(true);
					if (task.prepare()) {
						getParams_2();
						// The upload uses its own local PostParams, separate from the params field
						// just filled for the later department save.
						PostParams			params = new PostParams(false);
						params.add("previewPictureSrc", result);
						params.add("previewPictureW", myImageDialog.imgWidth);
						params.add("previewPictureH", myImageDialog.imgHeight);
						params.add("cutPos_l", 0);
						params.add("cutPos_t", 0);
						params.add("isCut", false);
						params.add("isMobile", true);
						params.add("corpId", LoginSession.getInstance().getCorpId());
						task.setCallBck(saveImgListener);
						task.start(CONSTANT.ANNEX_SERVER + "Handler/UploadDepartmentLogo2.ashx", params);
					}
				} else {
					task.setCusomPeriod(false);
					saveInfo(result);
				}
			}
		}
	}
	
	private void getParams_2() {
		params = new PostParams();	
		if (entity != null)	params.add("Id", entity.getId()); //如果是编辑,取出ID不为空
		params.add("Name", view_name.getValue());
		params.add("ParentNodeID", parentId);
		params.add("Notice", view_intro.getValue());
		if (view_manager.getTag() != null)
			params.add("LeaderId", view_manager.getTag().toString());
	}
	
	private void saveInfo(String result) {
		if (params == null)	getParams_2();
		// Logo is added only when an image dialog exists and a result is present; otherwise no
		// Logo field is sent.
		if (myImageDialog != null && result != null) {
			params.add("Logo", result);
		}
		task.setCallBck(saveInfoListener);
		task.start("Common/Department/Save", params);
		// Clearing the field makes the next save gather fresh values from the form.
		params = null;
	}
	
	private AsyncHttpTask.Result saveImgListener = new AsyncHttpTask.Result() {		
		@Override
		public void success(Object result) {
			// The flag is cleared first so a later click skips the upload path; a null upload
			// result ends the chain without saving the department.
			myImageDialog.isRequareSave = false;
			if (result != null) {
				saveInfo(result.toString());
			}
		}	
	};
	
	private AsyncHttpTask.Result saveInfoListener = new AsyncHttpTask.Result() {
		
		@Override
		public void success(Object result) {
			Util.toast(_this, R.string.sav_ok);
			Intent intent = new Intent(_this, SetDepartActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	};
	
	public void imgButtonClick(View v) {
		if (task != null && task.isRunning())	
			Util.toast(this, getString(R.string.save_loading));
		else {
			if (myImageDialog == null) {
				ImageView view_logo = (ImageView) findViewById(R.id.set_depart_edit_logo);
				ProgressBar progress = (ProgressBar) findViewById(R.id.set_depart_edit_progress);
				myImageDialog = new ImageEditDialog(this, view_logo, progress);
				myImageDialog.setImageWidth(200, 200);
				myImageDialog.setServerUrl("UploadDepartmentLogo1");
				myImageDialog.setLimitSize(false);
				myImageDialog.addActivityResultData();
			}
			myImageDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) {
			// The leader picker was started with this row's view id as request code; its "name"
			// and "id" extras update the row's text and tag.
			if (requestCode == R.id.set_depart_edit_manager) {
				view_manager.setValue(data.getStringExtra("name"));
				view_manager.setTag(data.getStringExtra("id"));
			} 
		}
	}
	
	public void itemClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.set_depart_edit_manager:
			intent = new Intent(_this, SetOperatorActivity.class);
			intent.putExtra("class", _this.getClass().getName());
			if (view_manager.getTag() != null)
				intent.putExtra("id", view_manager.getTag().toString());
			intent.putExtra("deptId", entity.getId());
			startActivityForResult(intent, v.getId());
			break;
		}
	}
}

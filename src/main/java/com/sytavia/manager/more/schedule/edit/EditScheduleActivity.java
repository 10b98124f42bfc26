/*
 * Screen that creates a new schedule entry, or edits one when the launching intent carries an "id"
 * extra. onCreate fills the form from the intent in init, then getData starts a background thread
 * whose ScheduleBll calls send replies to handler, each tagged with an OperateType ordinal. The
 * GetDefaultValue reply clears isRunning, and saving and tag picking wait for that. On save,
 * getParams_2 checks the form and builds PostParams, an AsyncHttpTask posts them, and saveOk
 * decides where to return based on the "class" extra. Three radio buttons pick the type, and their
 * listener keeps the secret, weibo, copy-to, time and reminder controls consistent.
 */
package com.sytavia.manager.more.schedule.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.entity.schedule.ScheduleEntity;
import com.sytavia.manager.main.map.LocationActivity;
import com.sytavia.manager.more.customer.ContactDetailActivity;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.more.schedule.CopyToMeActivity;
import com.sytavia.manager.more.schedule.MyCreateActivity;
import com.sytavia.manager.more.schedule.ScheduleTabActivity;
import com.sytavia.manager.more.schedule.TeamStatisticsActivity;
import com.sytavia.manager.tool.custom.AnnexView;
import com.sytavia.manager.tool.custom.CoCustomerView;
import com.sytavia.manager.tool.custom.CoperView;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MySwitch;
import com.sytavia.manager.tool.custom.MyTimePicker;
import com.sytavia.manager.tool.custom.TagView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.Date;
import java.util.List;

/**
 * 新增/修改日程
 * 
 */
public class EditScheduleActivity extends LocationActivity {

	/**
	 * Rows switched by the type listener: the time row shows only for type2, the copy row is
	 * hidden for type3, and the secret and weibo rows are disabled for type3.
	 */
	private LinearLayout bar_secret, bar_weibo, bar_copy, bar_time;

	private RadioGroup radioGroup;

	private ImageGridView photoGridView;

	private EditText editText_content;

	private LabelValueView view_startTime, view_endTime, view_tag,
			view_remind;

	private TextView view_title;

	private MySwitch switch_weibo, switch_secret;

	private MyTimePicker myTimePicker;

	private AnnexView annexView;

	private CoperView coperView;
	private FaceView faceView;
	private ImageView button_face;
	/**
	 * Starts true, so save and the tag picker are refused until the handler processes a
	 * GetDefaultValue reply with a non-null payload, whether that reply succeeded or failed.
	 */
	private boolean isRunning = true;
	/**
	 * Created on the first save that passes validation and reused afterwards; while it runs,
	 * cancel, back, save and media picking are blocked.
	 */
	private AsyncHttpTask task;
	private List<TagEntity> tabList;
	/**
	 * Type code loaded from the server in edit mode, sent back as oldScheduleType so the previous
	 * type travels with the update.
	 */
	private int scheduleType;
	/**
	 * id stays null for a new entry. The other three hold the stored location of an edited entry
	 * and are resent unchanged in getParams_2.
	 */
	private String id, address, latitude, longitude;

	private TagView tabDialog;
	private FaceUtils faceUtils;

	/**
	 * remind_originTime keeps the reminder loaded from the server, so save can tell whether the
	 * user moved remind_time.
	 */
	private Date remind_time, remind_originTime;
	/**
	 * Reminder count and repeat interval, exchanged with ScheduleRemindActivity and sent as
	 * RemindCount and RemindRepeatSpanTime.
	 */
	private int remind_num, remind_interval;

	private CoCustomerView customerView;

	/**
	 * Created in getData, which starts an asynchronous space query. A getFreeSize result of -1
	 * makes the image and attachment pickers do nothing.
	 */
	private StorageSpaceBll storageSpace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_add);
		// init must run before getData, because init reads id from the extras and getData picks
		// its request by id.
		init();
		setFaceView();
		getData();
		if (id == null) {
			// Only new entries go through startMap; edit mode hides the map row and keeps the
			// stored location instead.
			startMap();
		} else {
			findViewById(R.id.edit_map).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置表情框
	 */
	private void setFaceView() {
		faceView = new FaceView(this);
		// Binds the emoji panel to its button and to the content field; onKeyUp relies on faceView
		// existing.
		faceView.setFaceImgBtn(button_face);
		faceUtils = new FaceUtils(this, editText_content);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_content);
		faceView.setViewFocusLostedToCloseFace(editText_content);
	}

	/**
	 * 获取服务器数据
	 */
	private void getData() {
		// The progress bar stays up until the handler hides it on the GetDefaultValue reply.
		showProgressBar();
		storageSpace =new StorageSpaceBll();
		storageSpace.asynGetStorageSpace(_this);// 获取云盘空间大小
		// Both requests run one after the other on this thread, and their results reach the views
		// only through handler.
		new Thread() {
			@Override
			public void run() {
				ScheduleBll bll = new ScheduleBll();
				// 获取标签
				if (Util.isEmptyOrNullString(id)) {
					// A new entry needs only the tag list. The details reply carries the full tag
					// list too (see showInfo), so edit mode skips this call.
					bll.GetTagList(handler, OperateType.GetTagList.ordinal());
				} else {
					// 获取详细信息
					bll.GetScheduleDetails(handler, OperateType.GetDetails.ordinal(), id);
				}
				// 设置默认值
				bll.getCopyDefault(handler, OperateType.GetDefaultValue.ordinal());
			}
		}.start();
	}

	private void setTitle() {
		if (view_title == null) {
			view_title = (TextView) findViewById(R.id.toolbar_title);
		}
		// Title is the add or update word followed by the checked type label; editing a type2
		// entry gives the update string plus the type2 label.
		String start =getString(Util.isEmptyOrNullString(id)?R.string.add:R.string.update) ;
		String end = "";
		if(radioGroup.getCheckedRadioButtonId() ==R.id.schedule_add_type3){
			end = getString(R.string.schedule_add_type3);
		}else if(radioGroup
				.getCheckedRadioButtonId() ==R.id.schedule_add_type2){
			end = getString(R.string.schedule_add_type2);
		}else{
			end = getString(R.string.schedule_add_type1);
		}
		view_title.setText(start + end);
	}
	private void init() {
		// 初始化控件
		editText_content = (EditText) findViewById(R.id.schedule_add_content);
		button_face = (ImageView) findViewById(R.id.schedule_add_face);
		radioGroup = (RadioGroup) findViewById(R.id.schedule_add_radiogroup);
		view_startTime = (LabelValueView) findViewById(R.id.schedule_add_time_start);
		view_endTime = (LabelValueView) findViewById(R.id.schedule_add_time_end);
		view_tag = (LabelValueView) findViewById(R.id.schedule_add_tag);
		view_remind = (LabelValueView) findViewById(R.id.schedule_add_remind);
		bar_secret = (LinearLayout) findViewById(R.id.schedule_add_secret_lay);
		switch_secret = (MySwitch) findViewById(R.id.schedule_add_secret);
		switch_weibo = (MySwitch) findViewById(R.id.schedule_add_weibo);
		bar_weibo = (LinearLayout) findViewById(R.id.schedule_add_weibo_lay);
		bar_copy = (LinearLayout) findViewById(R.id.coper_view_bar);
		bar_time = (LinearLayout) findViewById(R.id.schedule_add_bar_time);
		customerView = new CoCustomerView(this);
		// 初始化数据
		int type = ScheduleType.Action.ordinal();
		view_startTime.getValueView().setId(0);
		view_endTime.getValueView().setId(1);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt yields 0 when "type" is absent.
			type = bundle.getInt("type");
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
				switch_weibo.setEnabled(false);
			} else {
				// A new entry opened from a contact or company screen starts with that customer
				// preselected.
				if (bundle.containsKey("contactId")  || bundle.containsKey("interunitId") ){
					String contactId = bundle.getString("contactId");
					String contactName = bundle.getString("contactName");
					String interunitId = bundle.getString("interunitId");
					String interunitName = bundle.getString("interunitName");
					customerView.addSelectData(contactId, contactName, interunitId, interunitName);
				}
				if (bundle.containsKey("date")) {
					// The day comes from the "date" extra, falling back to today if it does not
					// parse. Hour and minute always come from the current clock, and the value is
					// joined as "yyyy-MM-dd HH:mm".
					Date d = Util.getDate(bundle.getString("date"));
					if (d == null) {
						d = new Date();
					}
					view_startTime.setValue(
							 Util.formatDate(d, "yyyy-MM-dd") + " "
							+ Util.formatDate(new Date(), "HH:mm"));
					myTimePicker = new MyTimePicker(this,
							view_startTime.getValueView());
				} else {
					// Without a date the picker writes the current time into the start field.
					myTimePicker = new MyTimePicker(this,  view_startTime.getValueView());
					myTimePicker.setTextForTimeInMillis( view_startTime.getValueView(),new Date().getTime());
				}
				editText_content.requestFocus();
			}  
		}
		coperView = new CoperView(_this);
		coperView.setOnlyCopy(true);
		// type1 hides reminder and time rows and shows copy-to; type2 shows all three. Both reset
		// secret and weibo to off and make them editable. Any other id (type3) hides copy-to,
		// forces secret on and locks secret and weibo. The listener is registered before the
		// initial check below, so that check can apply these settings.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if ( checkedId == R.id.schedule_add_type1) {
							switch_secret.setEnabled(true);
							switch_secret.setChecked(false);
							view_remind.setVisibility(View.GONE);
							bar_time.setVisibility(View.GONE);
							bar_copy.setVisibility(View.VISIBLE);
							coperView.show();
							switch_weibo.setChecked(false);
							switch_weibo.setEnabled(true);
							bar_secret.setEnabled(true);
							bar_weibo.setEnabled(true);
						} else if ( checkedId == R.id.schedule_add_type2) {
							switch_secret.setEnabled(true);
							switch_secret.setChecked(false);
							view_remind.setVisibility(View.VISIBLE);
							bar_time.setVisibility(View.VISIBLE);
							bar_copy.setVisibility(View.VISIBLE);
							coperView.show();
							switch_weibo.setChecked(false);
							switch_weibo.setEnabled(true);
							bar_secret.setEnabled(true);
							bar_weibo.setEnabled(true);
						} else {
							view_remind.setVisibility(View.GONE);
							bar_time.setVisibility(View.GONE);
							bar_copy.setVisibility(View.GONE);
							coperView.hide();
							switch_secret.setChecked(true);
							switch_secret.setEnabled(false);
							switch_weibo.setEnabled(false);
							bar_secret.setEnabled(false);
							bar_weibo.setEnabled(false);
						}
						setTitle();
					}
				});
		// Pending maps to type3 and Plan to type2; every other type value, including a missing
		// one, maps to type1.
		if (ScheduleType.Pending.ordinal() == type) {
			radioGroup.check( R.id.schedule_add_type3);
		} else if (ScheduleType.Plan.ordinal() == type) {
			radioGroup.check( R.id.schedule_add_type2);
		} else {
			radioGroup.check( R.id.schedule_add_type1);
		}
		// 保密
		switch_secret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
					return;
				}
				if (switch_secret.isChecked()) {
					bar_copy.setVisibility(View.GONE);
					coperView.hide();
					switch_weibo.setChecked(false);
				} else {
					bar_copy.setVisibility(View.VISIBLE);
					coperView.show();
				}
			}
		});
		// 微博
		switch_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
					return;
				}
				if (switch_weibo.isChecked() && switch_secret.isChecked()) {
					switch_secret.setChecked(false);
					bar_copy.setVisibility(View.VISIBLE);
					coperView.show();
				}
			}
		});
		// Sets the title even when the initial check left the selection unchanged and so fired no
		// listener.
		setTitle() ;
	}

	// 请求类型，序号即消息的what值
	private enum OperateType {
		/**
		 * The ordinal is the Message.what value the ScheduleBll calls are given; what == -1 is
		 * handled as an error.
		 */
		GetTagList, GetDetails, GetDefaultValue
	}

	@SuppressLint("HandlerLeak")
	private MyHandler handler = new MyHandler(this) {
		// Only the first failing reply shows a dialog, so several failed requests do not stack
		// dialogs.
		private boolean isShowedError = false;

		@Override
		protected void dealMsg(Message msg) {
			// A message without payload is dropped before any branch, including the one that ends
			// loading.
			if(msg.obj==null) return;
			if (msg.what == -1) {
				showErrorMsg(msg);
			} else if (msg.what ==OperateType.GetTagList.ordinal() ) {// 获取标签返回
				@SuppressWarnings("unchecked")
				ResultEntity<List<TagEntity>> result = (ResultEntity<List<TagEntity>>) msg.obj;
				if (result.isError()) {
					if (!isShowedError) {
						result.showErrorDialog(_this);
						isShowedError = true;
					}
				} else {
					tabList = result.getValue();
				}
			} else if (msg.what == OperateType.GetDetails.ordinal()) {// 获取日程详情返回
				@SuppressWarnings("unchecked")
				ResultEntity<ScheduleEntity> result = (ResultEntity<ScheduleEntity>) msg.obj;
				if (result.isError()) {
					if (!isShowedError) {
						result.showErrorDialog(_this);
						isShowedError = true;
					}
				} else {
					if (result.getValue() != null) {
						showInfo(result.getValue());
					}
				}
			} else if(msg.what ==  OperateType.GetDefaultValue.ordinal()){// 获取默认抄送人
				@SuppressWarnings("unchecked")
				ResultEntity<String> result = (ResultEntity<String>) msg.obj;
				if (result.isError()) {
					if (!isShowedError) {
						result.showErrorDialog(_this);
						isShowedError = true;
					}
				} else {
					// Default recipients are applied only while the copy list is still empty, so
					// recipients already filled from the details are kept.
					if (result.getValue() != null && coperView.getResult().length()==0) {
						coperView.setData(result.getValue());// 如果抄送人为空，设置默认抄送人
					}
				}
				// Loading ends here even when this reply is an error.
				isRunning = false;
				hideProgressBar();
			}
		};
	};

	/**
	 * 设置服务器返回数据
	 * 
	 * @param scheduleInfo
	 */
	private void showInfo(ScheduleEntity scheduleInfo) {
		// 设置数据
		editText_content.setText(scheduleInfo.getContent());
		FaceUtils.faceToText(editText_content);
		coperView.setData(scheduleInfo
				.getCopyList());
		// Pending entries keep the copy-to list hidden.
		if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
			coperView.hide();
		}
		boolean remind_check = scheduleInfo.isIsRemind();
		// A reminder is loaded only when the flag is set and the time is positive.
		// remind_originTime holds the same loaded value for the comparison in save.
		if (remind_check && scheduleInfo.getM_RemindTime() > 0) {
			remind_time = new Date(
					scheduleInfo.getM_RemindTime());
			remind_originTime = remind_time;
			remind_num = scheduleInfo
					.getRemindCount();
			remind_interval = scheduleInfo
					.getRemindRepeatSpanTime();
		}
		if (remind_check && remind_time != null) {
			setRemindValue();
		}

		address = scheduleInfo.getLocationName();
		latitude = scheduleInfo.getLatitude();
		longitude = scheduleInfo.getLongitude();
		// Weibo sync is offered only for new entries.
		bar_weibo.setVisibility(View.GONE);
		scheduleType = scheduleInfo.getScheduleType();
		// Server codes: 0 is type1, 2 is type3, and anything else is type2 with its start and end
		// times (0 means unset). Checking a button runs the type listener, which resets the secret
		// switch, so the server's secret flag is applied after this block.
		if (scheduleType == 0) {
			radioGroup
					.check( R.id.schedule_add_type1);
		} else if (scheduleType == 2) {
			radioGroup
					.check( R.id.schedule_add_type3);
		} else {
			radioGroup
					.check( R.id.schedule_add_type2);
			if (scheduleInfo.getM_StartTime() != 0) {
				String time = Util
						.formatDate(new Date(scheduleInfo
								.getM_StartTime()),
								"yyyy-MM-dd HH:mm");
				view_startTime.setValue(time);
			}
			if (scheduleInfo.getM_EndTime() != 0) {
				String time = Util
						.formatDate(new Date(scheduleInfo
								.getM_EndTime()),
								"yyyy-MM-dd HH:mm");
				view_endTime.setValue(time);
			}
		}
		switch_secret.setChecked(scheduleInfo.isIsSecret());
		if (switch_secret.isChecked()) {
			bar_copy.setVisibility(View.GONE);
			coperView.hide();
		}

		List<AnnexEntity> list = scheduleInfo.getCoAnnexList();// 显示已有附件
		// An attachment view is created here only for existing attachments; otherwise itemClick
		// creates it on demand.
		if (list != null && list.size() != 0) {
			annexView = new AnnexView(this);
			annexView.setAnnex(list);
		}

		if (scheduleInfo.getCoPictrueList() != null
				&& scheduleInfo.getCoPictrueList().size() != 0) {
			// Same nine-image limit as the grid created in imageButtonClick.
			photoGridView = new ImageGridView(_this);
			photoGridView.setImgMaxCount(9);
			photoGridView.setUpdateImgs(scheduleInfo
					.getCoPictrueList());// 显示已有图片
		}
		// 标签设置
		tabList = scheduleInfo.getTagAllList();
		if (scheduleInfo.getCoTagList() != null
				&& scheduleInfo.getCoTagList().length > 0
				&& tabList != null) {
			tabDialog = new TagView(this, view_tag.getValueView(),
					tabList);
			tabDialog.initTab(scheduleInfo.getCoTagList());// 显示已有标签
		}

		customerView.setOriginalList(
				scheduleInfo.getCoCustomerList());// 显示已有客户或联系人

	}

	public void saveButtonClick(final View v) {
		// Refused while the initial loading runs or a save request is still in flight.
		if (isRunning) {
			Util.toast(_this, R.string.thread_loading);// 等待正在运行的线程
			return ;
		}
		if (task != null && task.isRunning()) {
			// 点击保存，等待网络请求
			return ;
		}
		// A new entry with weibo sync on asks for confirmation before saving.
		if (id == null && switch_weibo.isEnabled() && switch_weibo.isChecked()) {
			Util.dialog(_this, R.string.schedule_add_toast_weibo,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							save(v);
						}
					});
		} else {
			save(v);
		}
	}

	private void save(View v) {
		// Saving waits until image loading in the grid has finished.
		if (photoGridView != null && photoGridView.isLoading()) {
			Util.dialog(this,
					getString(R.string.edit_img_loading));
		} else {
			// 日程为定时提醒时，判断提醒时间是否小于当前时间
			if (id != null
					&& radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type2
					&& remind_originTime != null
					&& remind_time != null) {
				// Only a moved reminder is checked against the clock. With an original of 10:00
				// and a new value of 10:30, gMinute is -30 and abs is 30, so a 10:30 already in
				// the past is rejected. An unchanged past reminder (under a minute apart) is
				// accepted.
				double gMinute = (remind_originTime.getTime() - remind_time
						.getTime()) / 60000.0;// 日程修改时修改time需判断
				if (Math.abs(gMinute) >= 1
						&& remind_time.getTime() <= System
								.currentTimeMillis()) {
					Util.dialog(
							this,
							getString(R.string.schedule_add_remind_time_error));
					return;
				}
			}
			// null means a check failed and a message was already shown.
			PostParams params = getParams_2();
			if (params != null) {
				// Button and callback are bound once, and later saves reuse the same task.
				if (task == null) {
					task = new AsyncHttpTask(_this);
					task.setButton(v);
					task.setCallBck(new AsyncHttpTask.Result() {
						@Override
						public void success(Object addId) {
							saveOk();
						}
					});

				}
				MyLog.i("saveButtonClick222");
				task.start("Common/Plan/SaveSchedule", params);
			}
		}
	}

	/**
	 * 获取参数
	 */
	private PostParams getParams_2() {
		PostParams params = new PostParams();
		// addNotNull leaves Id out for a new entry.
		params.addNotNull("Id", id);
		String content = editText_content.getText().toString().trim(); // 内容
		// Content is trimmed first, so whitespace-only text counts as empty.
		if (Util.isEmptyOrNullString(content)) {
			Util.dialog(this,
					getString(R.string.schedule_add_content_empty));
			return null;
		} else {
			params.add("Content", content);
		}

		// Copy recipients are sent only when not secret and not pending. The over-limit check runs
		// after adding, but returning null discards the params anyway.
		if (!switch_secret.isChecked()
				&& radioGroup.getCheckedRadioButtonId() != R.id.schedule_add_type3) {
			params.add("CopyList", coperView.getResult());//多选
			if (coperView.isOverLimit) {
				Util.toast(_this,R.string.error_copyer_over);
				return null;
			}
		}

		if (!Util.isEmptyOrNullJSString(id)) {
			params.add("oldScheduleType", scheduleType);
		}
		// 日志类型
		if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type1) {
			params.add("ScheduleType", 0);
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
			params.add("ScheduleType", 2);
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type2) {
			// type2 requires a start time. An end time is optional but must be strictly later, so
			// a start and end both at 09:00 are rejected.
			Date StartTime = Util.getDate(view_startTime
					.getValue());
			Date EndTime = Util
					.getDate(view_endTime.getValue());
			if (StartTime == null) {
				Util.dialog(this,
						getString(R.string.schedule_add_time_empty));
				return null;
			} else if (EndTime != null
					&& EndTime.getTime() <= StartTime.getTime()) {
				Util.dialog(this,
						getString(R.string.schedule_add_time_error));
				return null;
			}
			if (StartTime != null) {
				params.add("M_StartTime", StartTime.getTime());
			}
			if (EndTime != null) {
				params.add("M_EndTime", EndTime.getTime());
			}
			params.add("ScheduleType", 1);
		}
		// IsNewPicture is sent only if a grid exists. The added and removed lists are sent only
		// when the grid reports a change.
		if (photoGridView != null) {
			if (photoGridView.isUpdated) {
				params.add("IsNewPicture", true);
				params.addNotNull("Picture",
						photoGridView.getAddResult());
				params.addNotNull("removePicture",
						photoGridView.getRemoveResult());
			} else {
				params.add("IsNewPicture",
						false);
			}

		}
		if (annexView != null) {
			params.add("AnnexList",
					annexView.getAddAnnexResult());
			params.add(
					"removeAnnexIds",
					annexView
							.getRemoveAnnexResult());
		}
		// 定位地址
		if(id == null && isSendAddress){
			String address = textView_map.getText().toString().trim();
			String location = getString(R.string.edit_map_locationing);
			if(!Util.isEmptyOrNullString(address) && !location.equals(address) &&  currentPoint !=null){
				params.add("address",address);
				params.add(  "LocationName",address);
				params.add(
						"latitude",
						currentPoint.latitude
						+ "");
				params.add(
						"longitude",
						currentPoint.longitude
						+ "");
			}
		}
		if (id != null) {
			params.addNotNull("LocationName",this.address);
			params.addNotNull("latitude", latitude);
			params.addNotNull(  "longitude",longitude);
		}
		
		if (customerView!=null) {
			customerView.addResultParams(params);
		}
		if (tabDialog != null) {
			params.add("AddTagIds", tabDialog.getTabId());
		}
		// 同步到微博
		if (id == null) {
			params.add("IsSyncWeibo", switch_weibo.isEnabled()
					&& switch_weibo.isChecked());
		}
		// 保密
		if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
			params.add("IsSecret", true);
		} else {
			params.add("IsSecret", 
					switch_secret
							.isChecked());
		}

		// 提醒
		if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type2
				&& remind_time != null) {
			params.add("IsRemind", true);
			params.add("M_RemindTime",
					remind_time.getTime() + "");
			params.add("RemindCount", remind_num);
			params.add("RemindRepeatSpanTime",
					remind_interval);
		} else {
			params.add("IsRemind", false);
		}

		return params;
	}

	private void saveOk() {
		Util.toast(_this, R.string.schedule_add_save_ok);
		try {
			// A missing extras bundle, a null class name reaching Class.forName, or an unknown
			// class throws here and falls to the catch, which reopens ScheduleTabActivity.
			Bundle bundle = this.getIntent().getExtras();
			final String className = bundle.getString("class");
			// Callers from the contact or company detail screens only receive RESULT_OK with an
			// intent for their own class.
			if (InterunitDetailActivity.class.getName().equals(className)
					|| ContactDetailActivity.class.getName().equals(
							className)) {// 客户联系人新增返回原页面
				Intent instance = new Intent(_this,
						Class.forName(className));
				setResult(Activity.RESULT_OK, instance);// 会调用onActivityResult
			} else {
				// 如果从我创建的进入，则跳转到我创建的，否则跳转到日志首页
				if (MyCreateActivity.class.getName().equals(className)) {
					Intent instance = new Intent(_this,
							Class.forName(className));
					boolean isToList = false;
					if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
						instance.putExtra("pending", true);// 停留在pending
						isToList = true;
					} else {
						if (id == null && !isSendAddress) {
							isToList = true;
						} else if (!Util
								.isEmptyOrNullString(id)
								&& Util.isEmptyOrNullString(address)) {
							isToList = true;
						}
					}
					if (isToList) {
						instance.putExtra("isToList", true);
					}
					setResult(Activity.RESULT_OK, instance);

					// 设置抄送给我的需要刷新
					String copy = coperView.getResult();
					// Triggers only when the whole copy string equals the current user's name,
					// ignoring case.
					if (copy.length() > 0
							&& copy.equalsIgnoreCase(LoginSession.getInstance().getName())) {
						CopyToMeActivity.isRequireRefresh = true;
					}
					// 设置团队统计需要刷新
					TeamStatisticsActivity.isRequireRefresh = true;
				} else {
					// Any other or absent caller gets a fresh ScheduleTabActivity; a live instance
					// is finished first so only one remains.
					if (ScheduleTabActivity.instance != null
							&& !ScheduleTabActivity.instance
									.isFinishing()) {
						ScheduleTabActivity.instance.finish();
					}
					startActivity(new Intent(_this,
							ScheduleTabActivity.class));
				}
			}

		} catch (Exception ex) {
			if (ScheduleTabActivity.instance != null
					&& !ScheduleTabActivity.instance.isFinishing()) {
				ScheduleTabActivity.instance.finish();
			}
			Intent instance = new Intent(_this,
					ScheduleTabActivity.class);
			if (radioGroup.getCheckedRadioButtonId() == R.id.schedule_add_type3) {
				instance.putExtra("pending", true);// 停留在pending
			}
			startActivity(instance);
		}
		// Runs after both the normal and the exception path.
		finish();
		animationLeftToRight();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
			// Back first closes an open emoji panel. Otherwise exit shows the confirm dialog,
			// unless a save is running, in which case the system handles back.
			if (faceView.onKeyUp(keyCode, event)) {
				return true;
			} else if (exit()) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);// 系统拦截
	}

	@Override
	public void cancelButtonClick(View v) {
		// exit returns false only while a save runs, and then the parent's default cancel handling
		// proceeds.
		if (!exit()) {
			super.cancelButtonClick(v); // 系统拦截
		}
	}

	/**
	 * 退出
	 */
	private boolean exit() {
		if (task != null && task.isRunning()) {
			// 点击取消，等待网络请求
			return false;
		}

		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditScheduleActivity.this.finish();
				animationRightToLeft();
			}
		};

		// The message differs for adding and editing. The activity finishes only on OK.
		int titleId = id == null ? R.string.schedule_add_cancel
				: R.string.schedule_update_cancel;

		new MyAlertDialog(this).setTitle(R.string.toast)
				.setMessage(titleId)
				.setPositiveButton(R.string.ok, ok)
				.setNegativeButton(R.string.cancel, null).show();
		return true;
	}

	public void imageButtonClick(View v) {
		if (task != null && task.isRunning()) {
			Util.toast(this, R.string.save_loading);
		} else {
			// Free space minus attachment sizes, in the units these methods return, is the
			// camera's budget; for example 10,000,000 free minus 3,000,000 of attachments leaves
			// 7,000,000. -1 skips picking.
			long freeSize =storageSpace.getFreeSize(_this);
			if (freeSize != -1) {
				if (annexView != null) {
					freeSize -= annexView.getFileSize();
				}
				if (photoGridView == null) {
					photoGridView = new ImageGridView(_this);
					photoGridView.setImgMaxCount(9);
				}
				photoGridView.openCamera(freeSize);
			}
		}
	}

	public void itemClick(View v) {
		if (task != null && task.isRunning()) {
			Util.toast(this, R.string.save_loading);
		} else {
			switch (v.getId()) {
			case R.id.schedule_add_tag:// 标签
				// Tags open only after loading ends and if the tag list is non-empty.
				if (isRunning) { // 等待正在运行的线程
					Util.toast(_this, R.string.thread_loading);
				} else {
					if (tabList == null || tabList.size() == 0) {
						Util.toast(_this, R.string.bbs_new_no_tab);
					} else {
						if (tabDialog == null) {
							tabDialog = new TagView(this,
									view_tag.getValueView(),
									tabList);
						}
						tabDialog.show();
					}
				}
				break;
			// One picker is shared, and changeTextView points it at the start or end field before
			// showing.
			case R.id.schedule_add_time_start:// 开始时间
				if (myTimePicker == null) {
					myTimePicker = new MyTimePicker(this,
							view_startTime.getValueView());
				} else {
					myTimePicker.changeTextView(view_startTime.getValueView());
				}
				myTimePicker.show();
				break;
			case R.id.schedule_add_time_end:// 结束时间
				if (myTimePicker == null) {
					myTimePicker = new MyTimePicker(this,
							view_endTime.getValueView());
				} else {
					myTimePicker.changeTextView(view_endTime.getValueView());
				}
				myTimePicker.show();
				break;
			case R.id.add_annex_bar:// 添加附件
				// The image total is passed together with free space, so attachments and images
				// share one space budget.
				long freeSize = storageSpace.getFreeSize(_this);
				if (freeSize != -1) {
					if (annexView == null) {
						annexView = new AnnexView(this);
					}
					long imgSize = 0;
					if (photoGridView != null) {
						imgSize = photoGridView.getAllSize();
					}
					annexView.start(imgSize, freeSize);
				}
				break;
			case R.id.schedule_add_remind:
				Intent intent_remind = new Intent(this,
						ScheduleRemindActivity.class);
				// The current reminder is passed only when one exists. The request code is the
				// view id, which onActivityResult matches.
				if (remind_time != null) {
					intent_remind.putExtra("remind_time", remind_time);
					intent_remind.putExtra("remind_num", remind_num);
					intent_remind.putExtra("remind_interval",
							remind_interval);
				}
				startActivityForResult(intent_remind, v.getId());
				animationRightToLeft();
				 
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancel or missing data keeps the current reminder unchanged.
		if (resultCode == Activity.RESULT_CANCELED  || data == null)
			return;
		if (requestCode == R.id.schedule_add_remind) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				remind_time = (Date) bundle.get("remind_time");
				remind_num = bundle.getInt("remind_num");
				remind_interval = bundle
						.getInt("remind_interval");
				// A null time from the reminder screen clears the reminder and its label.
				if (remind_time != null) {
					setRemindValue();
				} else {
					view_remind.setValue("");
				}
			}
		}
	}

	private void setRemindValue() {
		String value = getString(R.string.schedule_add_remind_value);
		String time = Util.formatDate(remind_time, "yyyy-MM-dd HH:mm");
		// The format string is filled in order with the formatted time, the count and the
		// interval.
		value = String.format(value, time, remind_num, remind_interval);
		view_remind.setValue(value);
	}
}

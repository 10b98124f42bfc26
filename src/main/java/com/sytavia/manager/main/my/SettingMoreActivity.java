/*
 * Loads the logged-in employee's extended profile from the server on a background thread, fills a
 * column of LabelValueView rows, lets each row be edited in a child screen, and posts every value
 * back on save. getData stores the result in entity and clears isRunning on the UI thread; saving
 * and editing are refused until then. itemClick starts an editor screen using the clicked view's
 * id as request code. onActivityResult uses that id to find the row, keeping chosen list positions
 * in arg1 and addresses in the view tag, and getParams_2 reads those values back when building the
 * save request.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ArrayDataBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.entity.my.MoreInfoEntity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyDatePicker;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class SettingMoreActivity extends BaseActivity {

	private RadioButton view_sex_male, view_sex_female;
	private LabelValueView view_birthday, view_age, view_shengxiao, view_constellation, view_blood;
	private LabelValueView view_call_self, view_call_work, view_mail_self, view_site, view_site_current;
	private LabelValueView view_qq, view_msn, view_page, view_tencent, view_sina;
	private LabelValueView view_emergencyName, view_emergencyPhone, view_history, view_school;
	private LabelValueView view_first_language, view_second_language, view_third_language;
	private LabelValueView view_no, view_card, view_department;

	/**
	 * Parallel arrays: language[i] is a display name and languageId[i] is its key from
	 * languages.txt. A position picked in the spinner indexes both arrays.
	 */
	private String[] language, languageId;

	private MoreInfoEntity entity;
	/**
	 * True until the first load returns, which blocks editing and saving. It is cleared even when
	 * the load reports an error.
	 */
	private boolean isRunning = true;
	/**
	 * Created on the first save and reused afterwards. Its callback closes this screen once the
	 * server accepts the data.
	 */
	private AsyncHttpTask task;
	/**
	 * Created on the first birthday click. While it is null, getParams_2 resends the birthday
	 * loaded from the server.
	 */
	private MyDatePicker myDatePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_more);
		init();
		// init must run before getData, because showInfo writes into the views looked up there.
		getData();
	}

	private void init() {
		view_sex_male = (RadioButton) findViewById(R.id.set_sex_male);
		view_sex_female = (RadioButton) findViewById(R.id.set_sex_female);
		view_birthday = (LabelValueView) findViewById(R.id.set_birthday);
		view_age = (LabelValueView) findViewById(R.id.set_age);
		view_shengxiao = (LabelValueView) findViewById(R.id.set_shengxiao);
		view_constellation = (LabelValueView) findViewById(R.id.set_constellation);
		view_blood = (LabelValueView) findViewById(R.id.set_blood);

		view_call_self = (LabelValueView) findViewById(R.id.set_call_self);
		view_call_work = (LabelValueView) findViewById(R.id.set_call_work);
		view_mail_self = (LabelValueView) findViewById(R.id.set_mail_self);

		view_site = (LabelValueView) findViewById(R.id.set_site);
		view_site_current = (LabelValueView) findViewById(R.id.set_site_current);

		view_qq = (LabelValueView) findViewById(R.id.set_qq);
		view_msn = (LabelValueView) findViewById(R.id.set_msn);
		view_page = (LabelValueView) findViewById(R.id.set_page);
		view_tencent = (LabelValueView) findViewById(R.id.set_tencent);
		view_sina = (LabelValueView) findViewById(R.id.set_sina);

		view_emergencyName = (LabelValueView) findViewById(R.id.set_emergency_name);
		view_emergencyPhone = (LabelValueView) findViewById(R.id.set_emergency_phone);
		view_history = (LabelValueView) findViewById(R.id.set_history);
		view_school = (LabelValueView) findViewById(R.id.set_school);
		view_first_language = (LabelValueView) findViewById(R.id.set_first_language);
		view_second_language = (LabelValueView) findViewById(R.id.set_second_language);
		view_third_language = (LabelValueView) findViewById(R.id.set_third_language);
		view_no = (LabelValueView) findViewById(R.id.set_no);
		view_card = (LabelValueView) findViewById(R.id.set_card);
		view_department = (LabelValueView) findViewById(R.id.set_department);
	}

	private void getData() {
		showProgressBar();
		new Thread() {

			@Override
			public void run() {
				PostParams p = new PostParams();
				p.add("eid", LoginSession.getInstance().getUserId());
				Type type = new TypeToken<ResultEntity<MoreInfoEntity>>() {
				}.getType();
				// The request runs off the UI thread, and the result is handed back through
				// runOnUiThread because views are updated.
				final ResultEntity<MoreInfoEntity> result = (ResultEntity<MoreInfoEntity>) WebServer.hcPostData(
						"Common/Employee/GetMoreBaseInfo", p, type);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideProgressBar();
						// Cleared before the result is checked. A failed or empty load therefore
						// leaves entity null, and the click handlers report that as a load error
						// rather than as loading in progress.
						isRunning = false;
						if (result.isError()) {
							result.showErrorDialog(_this);
						} else if (result.getValue() != null) {
							hideProgressBar();
							entity = result.getValue();
							showInfo();
						}
					}
				});

			}
		}.start();
	}

	private void showInfo() {
		// Sex code "0" checks the male button and "1" the female one. Any other value leaves both
		// buttons as the layout set them.
		if ("0".equals(entity.getSex())){
			view_sex_male.setChecked(true);
		}
		if ("1".equals(entity.getSex())){
			view_sex_female.setChecked(true);
		}
		view_age.setValue(entity.getAge());
		if (!Util.isEmptyOrNullString(entity.getBirthDay())) {
			
			// BirthDay is held as a millisecond timestamp string and shown as yyyy-MM-dd. Age is
			// computed from it here only when the server sent no age.
			String dateString = Util.formatDate(new Date(Util.toLong(entity.getBirthDay())), "yyyy-MM-dd");
			view_birthday.setValue(dateString);
			if(!Util.isEmptyOrNullJSString(dateString)&&Util.isEmptyOrNullJSString(entity.getAge()))
				calculateAgeListener.callBack();
		}
		ArrayDataBll arrayBll = new ArrayDataBll();
		// Each list-backed row is filled from a string array plus the server's value for it. When
		// saving, getParams_2 sends the position stored in the row's arg1.
		arrayBll.setTextViewValue(view_shengxiao, getResources().getStringArray(R.array.shengxiao),
				entity.getShengXiao());
		arrayBll.setTextViewValue(view_constellation, getResources().getStringArray(R.array.xingzuo),
				entity.getXingZuo());
		arrayBll.setTextViewValue(view_blood, getResources().getStringArray(R.array.blood_type),
				entity.getBloodType());

		view_call_self.setValue(entity.getHomePhone());
		view_call_work.setValue(entity.getOfficePhone());
		view_mail_self.setValue(entity.getHomeEmail());

		// The address row is filled only when both the Address object and its full text exist. The
		// object goes into the tag so the address editor and getParams_2 can use it, and commas
		// are removed from the displayed text.
		if (entity.getHomeAddress() != null && entity.getHomeFullAddress() != null) {
			view_site.setValue(entity.getHomeFullAddress().replaceAll(",", ""));
			view_site.setTag(entity.getHomeAddress());
		}

		if (entity.getResideAddress() != null && entity.getResideFullAddress() != null) {
			view_site_current.setValue(entity.getResideFullAddress().replaceAll(",", ""));
			view_site_current.setTag(entity.getResideAddress());
		}

		view_qq.setValue(entity.getQQ());
		view_msn.setValue(entity.getMSN());
		view_page.setValue(entity.getHomePage());
		view_tencent.setValue(entity.getTencentWeibo());
		view_sina.setValue(entity.getSinaWeibo());

		view_emergencyName.setValue(entity.getEmergencyContactName());
		view_emergencyPhone.setValue(entity.getEmergencyContactPhone());
		view_school.setValue(entity.getSchoolName());
		arrayBll.setTextViewValue(view_history, getResources().getStringArray(R.array.edu_bg),
				entity.getEducationalBackground());

		FileUtil fileUtil = new FileUtil();
		// Language names are read from the assets file as a map of id to name. Keys and values are
		// copied in the same loop, so each position lines up in languageId and language.
		Map<String, Object> map = fileUtil.readAssitsJson(_this, "languages.txt");
		if (map != null && map.keySet() != null && map.keySet().size() != 0) {
			Set<String> keys = map.keySet();
			language = new String[keys.size()];
			languageId = new String[keys.size()];
			int i = 0;
			for (String key : map.keySet()) {
				languageId[i] = key;
				language[i++] = Util.toString(map.get(key));
			}
		} else {
			// When the file yields no entries, a single "not set" choice is offered whose id is
			// null.
			language = new String[] { getString(R.string.no_setting) };
			languageId = new String[1];
		}
		// Server language ids are turned into positions in languageId. The same positions pick the
		// display text from language.
		arrayBll.setTextViewValue(view_first_language, language, arrayBll.indexOfArray(entity.getLanguage1(), languageId));
		arrayBll.setTextViewValue(view_second_language, language, arrayBll.indexOfArray(entity.getLanguage2(), languageId));
		arrayBll.setTextViewValue(view_third_language, language, arrayBll.indexOfArray(entity.getLanguage3(), languageId));

		view_no.setValue(entity.getSerialNumber());
		view_card.setValue(entity.getIDCardNo());
		view_department.setValue(entity.getDepartmentName());

	}

	public void saveButtonClick(View v) {

		// Saving needs a finished initial load and a loaded entity. A click while a save is
		// already in flight is ignored without a message.
		if (isRunning) {
			Util.dialog(this, getString(R.string.thread_loading));
			return;
		}
		if (entity == null) {
			Util.dialog(this, getString(R.string.load_activity_error));
			return;
		}
		if (task != null && task.isRunning()) {
			return;
		}
		// The task and its callback are set up once, and later clicks reuse them.
		if (task == null) {
			task = new AsyncHttpTask(_this);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result() {

				@Override
				public void success(Object value) {
					// Marks EmployeeActivity for a reload before this screen closes.
					EmployeeActivity.isRequireRefresh = true;
					Util.toast(_this, R.string.set_save_ok);
					finish();
					animationLeftToRight();
				}
			});
		}
		task.start("Common/Employee/SetMoreBaseInfo", getParams_2());
	}

	private PostParams getParams_2() {
		PostParams p = new PostParams();
		// If neither sex button is checked, no Sex parameter is sent.
		if (view_sex_male.isChecked())
			p.add("Sex", 0);
		if (view_sex_female.isChecked())
			p.add("Sex", 1);
		if(myDatePicker==null)
			p.add("BirthDay", entity.getBirthDay());
		else
			p.add("BirthDay", myDatePicker.getLongDate());
		p.add("Age", view_age.getValue());
		// Sends the list position kept in the row's arg1.
		p.addIndex("ShengXiao", view_shengxiao.arg1);
		p.addIndex("XingZuo", view_constellation.arg1);
		p.addIndex("BloodType", view_blood.arg1);
		p.add("HomePhone", view_call_self.getValue());
		p.add("OfficePhone", view_call_work.getValue());
		p.add("HomeEmail", view_mail_self.getValue());
		p.add("QQ", view_qq.getValue());
		p.add("MSN", view_msn.getValue());
		p.add("HomePage", view_page.getValue());
		p.add("TencentWeibo", view_tencent.getValue());
		p.add("SinaWeibo", view_sina.getValue());

		p.add("EmergencyContactName", view_emergencyName.getValue());
		p.add("EmergencyContactPhone", view_emergencyPhone.getValue());
		// Only an Address in the tag is sent. Any other tag object fails the cast, is caught, and
		// is left out.
		if (view_site.getTag() != null) {
			try {
				Address address = (Address) view_site.getTag();
				if (address != null) {
					p.add("HomeAddress2", address.toString());
				}
			} catch (Exception e) {

			}
		}
		if (view_site_current.getTag() != null) {
			try {
				Address address = (Address) view_site_current.getTag();
				if (address != null) {
					p.add("ResideAddress2", address.toString());
				}
			} catch (Exception e) {

			}
		}
		p.add("SchoolName", view_school.getValue());
		p.addIndex("EducationalBackground", view_history.arg1);
		ArrayDataBll arrayBll = new ArrayDataBll();
		// Each language position in arg1 is mapped back to its id in languageId.
		p.addNotNull("Language1", arrayBll.stringOfArray(languageId, view_first_language.arg1));
		p.addNotNull("Language2", arrayBll.stringOfArray(languageId, view_second_language.arg1));
		p.addNotNull("Language3", arrayBll.stringOfArray(languageId, view_third_language.arg1));
		// The serial number is taken from the loaded entity rather than from view_no, which has no
		// editor in itemClick.
		p.add("SerialNumber", entity.getSerialNumber());
		p.add("IDCardNo", view_card.getValue());

		return p;
	}

	public void itemClick(View v) {
		// Same guards as saving, but every refusal is reported with a toast, including a save
		// still in progress.
		if (isRunning) {
			Util.toast(this, getString(R.string.thread_loading));
			return;
		}
		if (entity == null) {
			Util.toast(this, getString(R.string.load_activity_error));
			return;
		}
		if (task != null && task.isRunning()) {
			Util.toast(this, getString(R.string.save_loading));
			return;
		}
		Intent intent = null;
		// Every view wired to this handler is treated as a LabelValueView, so the title and value
		// extras below come from the clicked row.
		LabelValueView label_value = (LabelValueView) v;
		switch (v.getId()) {
		// The birthday is edited in place through a date dialog. The age listener is attached so
		// that age is recomputed after a date is picked.
		case R.id.set_birthday:
			if(myDatePicker==null){
				myDatePicker = new MyDatePicker(this, view_birthday.getValueView());
				myDatePicker.setPostListener(calculateAgeListener);
			}
			myDatePicker.show();
			break;
		case R.id.set_age:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", label_value.getLabel());
			intent.putExtra("value", label_value.getValue());
			// Age accepts at most two characters.
			intent.putExtra("length", 2);
			intent.putExtra("input_type", 1);
			break;
		case R.id.set_shengxiao:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("array", getResources().getStringArray(R.array.shengxiao));
			break;
		case R.id.set_constellation:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("array", getResources().getStringArray(R.array.xingzuo));
			break;
		case R.id.set_blood:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("array", getResources().getStringArray(R.array.blood_type));
			break;
		case R.id.set_call_self:
		case R.id.set_call_work:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("input_type", 3);
			intent.putExtra("length", 15);
			break;
		case R.id.set_mail_self:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("input_type", 4);
			intent.putExtra("length", 50);
			break;
		// Address rows pass the Address object itself as "value". The check below keeps it from
		// being overwritten with the displayed text.
		case R.id.set_site:
			intent = new Intent(this, SettingAddressActivity.class);
			if (view_site.getTag() != null)
				intent.putExtra("value", (Address) view_site.getTag());
			break;
		case R.id.set_site_current:
			intent = new Intent(this, SettingAddressActivity.class);
			if (view_site_current.getTag() != null)
				intent.putExtra("value", (Address) view_site_current.getTag());
			break;
		case R.id.set_qq:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("input_type", 1);
			intent.putExtra("length", 15);
			break;
		case R.id.set_msn:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("length", 15);
			break;
		case R.id.set_page:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("length", 100);
			break;
		case R.id.set_tencent:
		case R.id.set_sina:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("length", 50);
			break;
		case R.id.set_emergency_name:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("length", 20);
			break;
		case R.id.set_emergency_phone:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("input_type", 3);
			intent.putExtra("length", 20);
			break;
		case R.id.set_history:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("array", getResources().getStringArray(R.array.edu_bg));
			break;
		case R.id.set_school:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("length", 20);
			break;
		case R.id.set_first_language:
		case R.id.set_second_language:
		case R.id.set_third_language:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("array", language);
			break;
		case R.id.set_card:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("input_type", 1);
			intent.putExtra("length", 20);
			break;
		default:
			break;
		}
		// Rows with no case in the switch, such as view_no and view_department, open nothing.
		if (intent != null) {
			if (label_value != null) {
				intent.putExtra("title", label_value.getLabel());
				if (v.getId() != R.id.set_site && v.getId() != R.id.set_site_current)
					intent.putExtra("value", label_value.getValue());
			}
			// The child screen uses this class name to build its result intent.
			intent.putExtra("class", _this.getClass().getName());
			// The view id doubles as the request code, so onActivityResult can find the row again
			// with findViewById.
			startActivityForResult(intent, v.getId());
			animationRightToLeft();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and request codes that RequestCode.continueCode accepts, are ignored
		// here.
		if (resultCode == RESULT_CANCELED || RequestCode.continueCode(requestCode))
			return;
		LabelValueView valueView = (LabelValueView) findViewById(requestCode);
		if (valueView != null && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			// The returned text is shown first. For address rows it is then replaced by the
			// complete address, and the Address object is stored in the tag for saving and
			// re-editing.
			valueView.setValue(bundle.getString("value"));
			// Spinner screens also return "index", which is kept in arg1 for the save request.
			if (bundle.containsKey("index")) {
				valueView.arg1 = bundle.getInt("index");
			}
			if ((requestCode == R.id.set_site || requestCode == R.id.set_site_current)
					&& bundle.get("address") != null) {
				Address address = (Address) bundle.get("address");
				valueView.setTag(address);
				valueView.setValue(address.getCompleteAddress());
			}
		}
	}

	/**
	 * Recomputes the age field from the birthday field.
	 */
	private CallBackListener calculateAgeListener = new CallBackListener() {

		@Override
		public void callBack(String... params) {
			// Any failure, such as an empty or unparseable birthday, is swallowed and leaves the
			// age unchanged.
			try {
				Date birthDate = Util.getDate(view_birthday.getValue());
				Calendar c = Calendar.getInstance();
				c.setTime(birthDate);
				Calendar nowDate = Calendar.getInstance();
				// The year difference is reduced by one if the birthday has not yet come this
				// year. For example, with a birth in September of year Y and today in June of year
				// Y+24, the difference is 24. Moving today back 24 years lands before the birth
				// date, so the age becomes 23.
				int age = nowDate.get(Calendar.YEAR) - c.get(Calendar.YEAR);
				nowDate.add(Calendar.YEAR, -age);
				if (nowDate.getTimeInMillis() < c.getTimeInMillis())
					age--;
				view_age.setValue(age + "");
			} catch (Exception e) {
			}

		}
	};

}

/*
 * Hosts the web form for creating or updating a workflow bill of one of four kinds. onCreate runs
 * init() before setWebView(), because the page path and the query are built from the position and
 * ids that init() reads from the extras. The page calls the JavaScriptInterface methods to open
 * native choosers with startActivityForResult. Results return either to callbacks registered with
 * addActivityResultData under codes 1010, 1099 and 1100, or to the onActivityResult override here
 * under 1107 and 1108. Each path ends in runJs, which hands the selection back to the page.
 */
package com.sytavia.manager.more.flow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.MainAddActivity;
import com.sytavia.manager.main.common.ChooseCustomerActivity;
import com.sytavia.manager.main.common.ChooseDepartActivity;
import com.sytavia.manager.main.common.ChooseFlowCopyActivity;
import com.sytavia.manager.main.common.ChooseSingleTagActivity;
import com.sytavia.manager.main.common.ChooseWorkFlowActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class EditActivity extends BaseActivity {

	/**
	 * Clamped to 0..3 in init(); it indexes the title arrays directly and work_flow_html at
	 * position + 1.
	 */
	private int position = 0;// 0 正常 1:费用 2:请假 3:出差

	private String flowId = "";

	private String interunitId = "";

	private String interunitName = "";

	private String contactId = "";

	private String contactName = "";

	/**
	 * Sent to ChooseFlowCopyActivity as its "type" extra.
	 */
	private String type = ""; // 单据类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_edit);
		init();
		setWebView();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id"))
				flowId = bundle.getString("id");
			if (bundle.containsKey("type"))
				position = bundle.getInt("type");
			if (bundle.containsKey("contactId")) {
				contactId = bundle.getString("contactId");
				contactName = bundle.getString("contactName");
			}
			if (bundle.containsKey("interunitId")) {
				interunitId = bundle.getString("interunitId");
				interunitName = bundle.getString("interunitName");
			}
		}

		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		String[] titleArray;
		// A null or empty id means a new bill and selects the add titles; otherwise the update
		// titles are used.
		if (Util.isEmptyOrNullJSString(flowId))// 新建
			titleArray = getResources().getStringArray(R.array.work_flow_add_title);
		else
			// 更新
			titleArray = getResources().getStringArray(R.array.work_flow_update_title);

		// Clamping keeps out-of-range extras usable as an index, e.g. a type of 7 becomes 3 and -2
		// becomes 0.
		if (position < 0)
			position = 0;
		if (position > 3)
			position = 3;
		view_title.setText(titleArray[position]);

		// Offset by one, so position 0 reads entry 1 and position 3 reads entry 4.
		type = getResources().getStringArray(R.array.work_flow_html)[position + 1];
	}

	private void setWebView() {
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		String urlParams = "";

		// Each present value is added with a leading "&", and the first "&" is stripped
		// afterwards. With only id "12" this gives "&id=12", which becomes "id=12". Names are
		// appended as given, without encoding.
		if (!Util.isEmptyOrNullJSString(flowId))
			urlParams += "&id=" + flowId;
		if (!Util.isEmptyOrNullJSString(interunitId)) {
			urlParams += "&interunitId=" + interunitId;
			urlParams += "&interunitName=" + interunitName;
		}
		if (!Util.isEmptyOrNullJSString(contactId)) {
			urlParams += "&contactId=" + contactId;
			urlParams += "&contactName=" + contactName;
		}
		if (urlParams.length() != 0)
			urlParams = urlParams.substring(1);
		String[] typeArray = getResources().getStringArray(R.array.work_flow_html);
		super.setWebView("page2/workflow/" + typeArray[position + 1] + "/operation", jsInterface, urlParams);
		jsInterface.setRightMenuOnUiThreadAfterWebViewInit(R.id.toolbar_btn_save);
		setLoadingBgDefault();
	}

	public void saveButtonClick(View v) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {// 回退键点击事件
		// Only the first back event is handled, and returning true consumes it; the screen closes
		// only through the dialog's positive button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			new MyAlertDialog(this).setTitle(R.string.toast).setMessage(R.string.is_cancel_edit).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditActivity.this.finish();
					EditActivity.this.animationLeftToRight();
				}
			}).setNegativeButton(R.string.cancel, null).show();
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	class JavaScriptInterface extends BaseJSInterface {

		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			// With refresh requested, the screen that started this one decides what happens. When
			// it is MainAddActivity, the list screen for the position is started: 1 opens Fee, 2
			// Leave, 3 Businesstrip, anything else Normal. Any other caller gets RESULT_OK with
			// "closeWindow" set to true.
			if (isRefreshLast)
				try {
					String className = activity.getIntent().getExtras().getString("class");
					if (MainAddActivity.class.getName().equals(className)) {
						Class<?> cls;
						switch (position) {
						case 1:
							cls = FeeActivity.class;
							break;
						case 2:
							cls = LeaveActivity.class;
							break;
						case 3:
							cls = BusinesstripActivity.class;
							break;
						default:
							cls = NormalActivity.class;
							break;
						}
						activity.startActivity(new Intent(activity, cls));
					} else {
						Intent intent = new Intent(activity, Class.forName(className));
						intent.putExtra("closeWindow", true);
						activity.setResult(RESULT_OK, intent);
					}
				} catch (Exception e) {
				}
			activity.finish();
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}

		@JavascriptInterface
		public void addCustomer(String data) {
			Intent intent = new Intent(_this, ChooseCustomerActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("isMultiple", true);
			// Handled in onActivityResult, which passes the returned "params" to
			// CoObjectType.selectCustomerCallback.
			startActivityForResult(intent, 1107);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void addBusinessTrip(String data) {
			Intent intent = new Intent(_this, ChooseWorkFlowActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("type", "businesstrip");
			intent.putExtra("isMultiple", true);
			// Fee and business-trip choices share request code 1108; the "type" extra in the
			// result picks the page callback.
			startActivityForResult(intent, 1108);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void addFee(String data) {
			Intent intent = new Intent(_this, ChooseWorkFlowActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("isMultiple", true);
			intent.putExtra("type", "fee");
			startActivityForResult(intent, 1108);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openDepartment(String ids, final String cb) {

			onActivityResult selectEmpAndGroupCallback = new onActivityResult() {

				@Override
				public void callBack(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK && data != null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							String params = bundle.getString("params");
							if (!Util.isEmptyOrNullJSString(params))
								runJs(cb, params);
						}
					}
				}
			};

			// The callback is registered before the chooser starts, so the result for 1099 can
			// reach it; a non-empty "params" is passed to cb.
			addActivityResultData(1099, selectEmpAndGroupCallback);

			Intent intent = new Intent(activity, ChooseDepartActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("ids", ids);
			activity.startActivityForResult(intent, 1099);
			animationRightToLeft();
		}

		/**
		 * 打开状态选择器
		 * 
		 * @param selectIndex
		 *            选中哪个 从0开始
		 * @param titles
		 *            状态
		 */
		@JavascriptInterface
		public void openTagDialog(String selectIndex, String[] titles, final String functionName, String title) {
			// Returns without opening anything when there are no titles or no function name to
			// call back.
			if (titles == null || titles.length <= 0 || Util.isEmptyOrNullJSString(functionName))
				return;

			activity.addActivityResultData(1010, new BaseActivity.onActivityResult() {
				@Override
				public void callBack(int requestCode, int resultCode, Intent data) {
					if (resultCode == BaseActivity.RESULT_OK && data != null && requestCode == 1010) {
						// The chosen index goes back to the page as a string and defaults to "0"
						// when the extra is missing.
						EditActivity.this.runJs(functionName, data.getIntExtra("index", 0) + "");
					}
				}
			});

			Intent intent = new Intent(activity, ChooseSingleTagActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			// selectIndex arrives as a string and is converted for the preselection, e.g. "2"
			// selects the third title.
			intent.putExtra("index", Util.toInt(selectIndex));
			intent.putExtra("names", titles);
			intent.putExtra("title", getString(R.string.work_flow_tag_title));
			startActivityForResult(intent, 1010);
		}

		/**
		 * 打开选择人或群组页面
		 */
		@JavascriptInterface
		public void selectEmpAndGroup(final String functionName, final String id, final String isOnlyEmp) {

			onActivityResult selectEmpAndGroupCallback = new onActivityResult() {

				@Override
				public void callBack(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK && data != null && requestCode == 1100) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							String params = bundle.getString("params");
							// getBoolean yields false when the key is absent, so isTemplate is
							// always "true" or "false".
							String isTemplate = bundle.getBoolean("isTemplate") + "";

							if (!Util.isEmptyOrNullJSString(params))
								runJs(functionName, params, id, isTemplate);
						}
					}
				}
			};

			addActivityResultData(1100, selectEmpAndGroupCallback);

			Intent intent = new Intent(activity, ChooseFlowCopyActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			// The "check" flag is true only when the page passes the id "check"; that id is also
			// sent back to functionName with the result.
			intent.putExtra("check", "check".equals(id));
			intent.putExtra("type", type);
			activity.startActivityForResult(intent, 1100);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void updateImage(String startCallBack, String completeCallback, String errorCallback, String paths, String allSize) {
			super.updateImageBase(startCallBack, completeCallback, errorCallback, paths, allSize, "UploadFile1", false, null);
		}

		@JavascriptInterface
		public void addAnnex(String startCallBack, String completeCallback, String errorCallback, String paths, String allSize) {
			super.addAnnexBase(startCallBack, completeCallback, errorCallback, paths, allSize, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, and the override then handles only the two codes launched without a
		// registered callback.
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			if (requestCode == 1107) {
				String params = data.getExtras().getString("params");
				runJs("CoObjectType.selectCustomerCallback", params);
			} else if (requestCode == 1108) {
				Bundle bundle = data.getExtras();
				String params = bundle.getString("params");
				// This local shadows the field type; a value other than "fee" or "businesstrip"
				// results in no runJs call.
				String type = bundle.getString("type");
				if ("fee".equalsIgnoreCase(type))
					runJs("CoFee.selectFeeCallback", params);
				else if ("businesstrip".equalsIgnoreCase(type))
					runJs("CoBusinessTrip.selectBusinessTripCallback", params);
			}
		}
	}
}

/*
 * Manages the customer list shown in a web page, combining a self/other radio group, a search bar
 * and a filter whose entity is read from the filter checkbox's tag. Changes from each of these end
 * in refreshHtml, which calls the page's filterchange2 function with the self flag and the filter
 * ids. The JavaScript interface lets the page open map, nearby, detail and follow-up screens. It
 * also looks up phone numbers on a background thread, whose result returns through the handler to
 * a call or SMS chooser. Screens opened for a result send back update, delete or closeWindow
 * extras, which either remove one row from the page or refresh the list.
 */
package com.sytavia.manager.more.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.customer.InterunitFilterEntity;
import com.sytavia.manager.main.map.ShowAddressMapActivity;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;
import com.sytavia.manager.tool.vcard.CamCardDilaog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 往来单位管理页面
 */
public class InterunitActivity extends BaseActivity {
	private RadioGroup radiogroup;
	private SearchBar searchBar;
	/**
	 * Its checked state shows whether the filter is modified, and its tag is read as the current
	 * InterunitFilterEntity.
	 */
	private CheckBox filter;
	/**
	 * Created the first time the card menu item is chosen, and offered every activity result
	 * first.
	 */
	private CamCardDilaog camcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_interunit);

		init();
		setWebView();
	}

	// 初始化界面
	private void init() {
		filter = (CheckBox) findViewById(R.id.toolbar_btn_filter);
		radiogroup = (RadioGroup) findViewById(R.id.interunit_radiogroup);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag is cast inside a try, so a tag of another type counts as no filter.
				InterunitFilterEntity entity = null;
				if (filter.getTag() != null) {
					try {
						entity = (InterunitFilterEntity) filter.getTag();
					} catch (Exception e) {
						entity = null;
					}
				}
				// Only matters when a creator is set. In the self tab refreshHtml sends an empty
				// creator, so the box is checked only if some other field is set. In the other tab
				// the creator alone marks it as modified.
				if (entity != null && entity.getId(entity.getCreator()).length() > 0) {
					boolean isChecked = radiogroup.getCheckedRadioButtonId() == R.id.interunit_self;
					if (isChecked) {
						if (entity.getId(entity.getType()).length() == 0 && entity.getId(entity.getStatus()).length() == 0 && entity.getId(entity.getTrade()).length() == 0
								&& entity.getId(entity.getTrade2()).length() == 0 && entity.getId(entity.getAddress()).length() == 0) {
							// 切换到我的客户中，并且过滤条件为空时，不显示过滤条件的已修改样式
							filter.setChecked(false);
						} else {
							filter.setChecked(true);
						}
					} else {
						filter.setChecked(true);
					}
				}
				// A null entity is fine here, because refreshHtml reads the tag again itself.
				refreshHtml(entity);
			}
		});
		searchBar = new SearchBar(_this);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null makes refreshHtml fall back to the stored filter; the keyword is
				// exposed to the page through getSearchKey.
				refreshHtml(null);
			}
		});
	}

	private void setWebView() {
		// The first load passes myCreate=true before any filter or tab change has run.
		super.setWebView("page2/customer/interunit/list", new JavaScriptInterface(), "myCreate=true");
		setLoadingBgWhite();
	}

	public void refreshHtml(InterunitFilterEntity entity) {
		boolean isChecked = radiogroup.getCheckedRadioButtonId() == R.id.interunit_self;
		if (entity == null && filter.getTag() != null) {
			try {
				entity = (InterunitFilterEntity) filter.getTag();
			} catch (Exception e) {
				entity = null;
			}
		}

		// Without a filter only the self flag is sent, e.g. filterchange2("true"). With a filter
		// seven arguments are sent, and the creator is sent empty whenever the self tab is
		// selected.
		if (entity == null) {
			runJs("filterchange2", isChecked + "");
		} else {
			String creator = isChecked ? "" : entity.getId(entity.getCreator());
			runJs("filterchange2", isChecked + "", //
					creator, entity.getId(entity.getType()), entity.getId(entity.getStatus()), //
					entity.getId(entity.getTrade()), entity.getId(entity.getTrade2()), //
					entity.getId(entity.getAddress()));
		}
	}

	/**
	 * 筛选按钮点击事件
	 * 
	 * @param view
	 */
	public void filterClick(View view) {
		// Unlike refreshHtml, isChecked below is true when the self tab is not selected, and the
		// dialog receives that value.
		filter.setChecked(!filter.isChecked());

		boolean isChecked = radiogroup.getCheckedRadioButtonId() != R.id.interunit_self;
		new InterunitFilterDialog(this, filter, isChecked).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A closeWindow extra clears the search and brings the list back to the self tab. If the
		// self tab is already selected it refreshes directly; otherwise check() fires the radio
		// listener, which refreshes.
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("closeWindow")) {
			searchBar.empty();
			boolean isChecked = radiogroup.getCheckedRadioButtonId() == R.id.interunit_self;
			if (isChecked) {
				refreshHtml(null);
			} else {
				radiogroup.check(R.id.interunit_self);
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * "添加"浮动按钮事件
	 * 
	 * @param view
	 */
	public void addButtonClick(View view) {
		String[] menus = getResources().getStringArray(R.array.customer_contact);
		List<MenuPop.MenuPopItem> data = new ArrayList<MenuPop.MenuPopItem>();
		// Each item gets its index in customer_contact as its number, and the callback branches on
		// those numbers: 0 customer, 1 contact, 2 card scan, other follow-up. The card item is
		// added only when the module right allows it.
		data.add(new MenuPop.MenuPopItem(menus[0], 0));
		if (new ModuleEnableRightBll().canUseCamcard()) {
			data.add(new MenuPop.MenuPopItem(menus[2], 2));
		}
		data.add(new MenuPop.MenuPopItem(menus[1], 1));
		data.add(new MenuPop.MenuPopItem(menus[3], 3));
		new MenuPop(_this, view, data, new MenuPop.CallBack() {
			@Override
			public void callback(int pos) {
				if (pos == 0) {
					Intent intent = new Intent(_this, EditInterunitActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					// Request code 0 returns through onActivityResult and refreshes only when the
					// extras carry update or closeWindow.
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (pos == 1) {
					Intent intent = new Intent(_this, EditContactActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (pos == 2) {
					if (camcard == null) {
						// Kept in a field so onActivityResult can pass results to it.
						camcard = new CamCardDilaog(_this);
					}
					camcard.show();
				} else {
					Intent intent = new Intent(_this, EditBillTraceActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				}
			}
		}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * js交互类
	 */
	class JavaScriptInterface extends BaseJSInterface {

		/**
		 * 处理扩展消息
		 */
		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean isExt = false;
			// Message 0 comes from selectPhone, with the call/SMS choice in arg1 and the phone
			// list in obj; every other message goes to the base class.
			if (msg.what == 0) { // 选择电话
				hideLoadingDialog();

				// A message 0 without obj, as selectPhone's final sendEmptyMessage(0) gives, only
				// hides the loading dialog.
				if (msg.obj != null) {
					showSelectPhoneDialog(msg.arg1, (List<Map<String, String>>) msg.obj);
				}
				isExt = true;
			} else {
				isExt = super.dealExtMessage(msg);
			}

			return isExt;
		}

		/**
		 * 打开地图
		 * 
		 * @param address
		 *            地址名
		 * @param Longitude
		 *            经度
		 * @param Latitude
		 *            纬度
		 */
		@JavascriptInterface
		public void openMap(String address, String Longitude, String Latitude) {
			Intent intent = new Intent(activity, ShowAddressMapActivity.class);
			intent.putExtra("title", address);
			// Latitude is parsed first, so e.g. Latitude "abc" throws before Longitude is read:
			// both stay -1 and become 0. Any parsed value of exactly -1 is also turned into 0.
			double lat = -1, lon = -1;
			try {
				lat = Double.parseDouble(Latitude);
				lon = Double.parseDouble(Longitude);
			} catch (Exception e) {

			}
			if (lat == -1) {
				lat = 0;
			}
			if (lon == -1) {
				lon = 0;
			}
			intent.putExtra("latitude", lat);
			intent.putExtra("longitude", lon);
			activity.startActivity(intent);
			animationRightToLeft();
		}

		/**
		 * 打开附近页面
		 * 
		 * @param name
		 *            要搜索名称
		 * @param address
		 *            地址
		 * @param lng
		 *            经度
		 * @param lat
		 *            纬度
		 * 
		 */
		@JavascriptInterface
		public void checkNearByCustomer(String name, String address, String lng, String lat) {
			Intent intent = new Intent(activity, NearByActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("address", address);
			// Same fallback as openMap: lat is parsed before lng, and -1 from a failed parse or
			// real input becomes 0.
			double latitude = -1, longitude = -1;
			try {
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lng);
			} catch (Exception e) {

			}
			if (latitude == -1) {
				latitude = 0;
			}
			if (longitude == -1) {
				longitude = 0;
			}
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			activity.startActivity(intent);
			animationRightToLeft();
		}

		/**
		 * 获取搜索关键字
		 * 
		 */
		@JavascriptInterface
		public String getSearchKey() {
			return searchBar.getSearchValue();
		}

		/**
		 * 跳转到往来单位"详情页面"
		 * 
		 * @param interunitId
		 *            往来单位ID
		 * @param type
		 *            类型
		 */
		@JavascriptInterface
		public void stepToDetail(String interunitId, String type) {
			Intent intent = new Intent(activity, InterunitDetailActivity.class);
			intent.putExtra("interunitId", interunitId);
			startActivityForResult(intent, 1104);
			animationRightToLeft();
		}

		/**
		 * 长按列表项
		 * 
		 * @param interunitId
		 *            往来单位ID
		 */
		@JavascriptInterface
		public void showMoreMenu(final String interunitId) {
			new MyAlertDialog(activity).setItems(R.array.customer_interunit_long_click, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Items 0 and 1 start the phone lookup as call or SMS, item 2 opens the detail
					// page, and any later item does nothing.
					if (which < 2) {
						selectPhone(interunitId, which);
					} else if (which == 2) {
						stepToDetail(interunitId, null);
					}
				}
			}).show();
		}

		/**
		 * 选择电话
		 * 
		 * @param interunitId
		 *            往来单位ID
		 * @param which
		 *            0拨打电话，1发短信
		 */
		@JavascriptInterface
		public void selectPhone(final String interunitId, final int which) {
			// The network lookup runs off the UI thread and reports only through handler messages,
			// which reach dealExtMessage or the base handling.
			new Thread() {
				public void run() {
					PostParams params = new PostParams();
					params.add("id", interunitId);
					Type type = new TypeToken<ResultEntity<Map<String, String>>>() {
					}.getType();
					ResultEntity<Map<String, String>> result = (ResultEntity<Map<String, String>>) WebServer.hcPostData(
							"Common/Customer/GetInterunitTelphoneList", params, type);
					if (result.isError()) {
						// Server errors go out as message 901 carrying the error text; empty phone
						// lists go out as 902 with the no-phone string.
						handler.sendMessage(901, result.getError());
					} else {
						if (result.getValue() != null) {
							Set<Map.Entry<String, String>> sets = result.getValue().entrySet();
							if (sets.size() != 0) {
								List<Map<String, String>> data = new ArrayList<Map<String, String>>();
								for (Map.Entry<String, String> entrys : sets) {
									// The server map's key is used as the phone and its value as
									// the name. They are stored swapped as "value" = phone and
									// "key" = name, which showSelectPhoneDialog and its adapter
									// rely on. Pairs with an empty key or value are dropped, so a
									// map whose values are all empty ends in message 902.
									if (!Util.isEmptyOrNullString(entrys.getKey()) && !Util.isEmptyOrNullString(entrys.getValue())) {
										Map<String, String> map = new HashMap<String, String>();
										map.put("value", entrys.getKey());
										map.put("key", entrys.getValue());
										data.add(map);
									}
								}
								if (data.size() == 0) {
									handler.sendMessage(902, getString(R.string.interunit_no_phone));
								} else {
									// arg1 and arg2 both carry which, and dealExtMessage reads
									// arg1 as the call/SMS type.
									handler.sendMessage(0, which, which, data);
								}
								// Both outcomes of a non-empty map return here. An empty map or a
								// null value falls through to the empty message 0, which hides the
								// loading dialog.
								return;
							} else {
								handler.sendMessage(902, getString(R.string.interunit_no_phone));
							}
						}
					}
					handler.sendEmptyMessage(0);
				};
			}.start();
		}

		/**
		 * 选择电话弹窗
		 * 
		 * @param type
		 *            0拨打电话，1发短信
		 * @param data
		 *            带选择的电话列表
		 */
		private void showSelectPhoneDialog(final int type, final List<Map<String, String>> data) {
			// The handler can deliver after the activity starts finishing, and in that case no
			// dialog or intent is shown.
			if (_this == null || _this.isFinishing())
				return;
			hideLoadingDialog();
			// A single number acts at once: type 1 sends an SMS, and any other type places a call.
			if (data.size() == 1) {
				String phone = data.get(0).get("value");
				if (type == 1) {
					new IntentAction().sendSms(_this, phone);
				} else {
					new IntentAction().sendCall(_this, phone);
				}
				animationRightToLeft();
			} else {
				final View view = LayoutInflater.from(_this).inflate(R.layout.customer_choose_phone, null);
				final MyAlertDialog dialog = new MyAlertDialog(activity).setView_2(view, 0, 0, 0, 0);

				ListView listview = (ListView) view.findViewById(R.id.customer_choose_list);
				// "key" (the name) and "value" (the phone) fill the two text views of each row.
				String[] from = new String[] { "key", "value" };
				SimpleAdapter adapter = new SimpleAdapter(_this, data, R.layout.customer_choose_phone_list, from, new int[] { R.id.customer_choose_list_name, R.id.customer_choose_list_phone });
				listview.setAdapter(adapter);
				// 添加事件
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						String phone = data.get(position).get("value");
						if (type == 1) {
							new IntentAction().sendSms(_this, phone);
						} else {
							new IntentAction().sendCall(_this, phone);
						}

						animationRightToLeft();
						dialog.cancel();
					}
				});

				dialog.show();
			}
		}

		/**
		 * 跳转到跟进详情页面
		 * 
		 * @param interunitId
		 *            往来单位ID
		 * @param billTraceId
		 *            跟进ID
		 */
		@JavascriptInterface
		public void showBillTraceDetails(String interunitId, String billTraceId) {
			Intent intent = new Intent(activity, BillTraceDetailActivity.class);
			intent.putExtra("billTraceId", billTraceId);
			intent.putExtra("interunitId", interunitId);
			intent.putExtra("class", activity.getClass().getName());
			// With request 1103, a returned delete refreshes the whole list instead of removing
			// one row.
			startActivityForResult(intent, 1103);
			setAnimationRight();
		}
	}

	/**
	 * 处理跳转后返回时，对webview的动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The card dialog sees every result first and consumes the ones it handles.
		if (camcard != null && camcard.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				String interunitId = b.getString("interunitId");
				// From the detail page (1104) a delete removes that id through deleteInterunit. An
				// update, a closeWindow, or a delete from the follow-up page (1103) reloads the
				// list with the current filter.
				if (b.containsKey("delete") && requestCode == 1104) {
					runJs("deleteInterunit", interunitId);
				} else if (b.containsKey("update") || b.containsKey("closeWindow") || (b.containsKey("delete") && requestCode == 1103)) {
					refreshHtml(null);
				}
			}
		}
	}
}

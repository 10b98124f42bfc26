/*
 * Edits a postal address as a cascade of country, province, city and district pickers, plus a
 * detail text and a map coordinate status. Picker screens are started with the tapped row's view
 * id as request code, and onActivityResult stores the chosen id into the Address, clears the lower
 * levels and starts a MyThread to reload the lists below. MyThread threads share the runId
 * counter: each run takes a new id, and any result from an older run is dropped before it reaches
 * the handler. The handler then writes names into the row views on the UI thread, and
 * sendButtonClick returns the finished Address to the caller.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ArrayDataBll;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.entity.my.RegionEntity;
import com.sytavia.manager.main.map.SettingAddressMapActivity;
import com.sytavia.manager.more.vcard.SettingContactActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * The four list fields and four index fields are shared between the UI thread and MyThread
 * workers; an index is a position in the matching list and is read later to look up ids in that
 * list.
 */
public class SettingAddressActivity extends BaseActivity {
	
	/** 地址 */
	private Address address;
	/** 服务层 */
	private ArrayDataBll bll;
	
	/** 国家 */
	private List<RegionEntity> countryList;
	/** 省(AREA) */
	private List<RegionEntity> provinceList;
	/** 市(CITY) */
	private List<RegionEntity> cityList;
	/** 区(DISTRICT) */
	private List<RegionEntity> regionList;
	
	/** 国家在列表中的位置 */
	private int index_country;
	/** 省在列表中的位置 */
	private int index_province;
	/** 市在列表中的位置 */
	private int index_city;
	/** 区在列表中的位置 */
	private int index_region;
	
	/** 标题关键字 */
	private String titleKey;
	
	/** 国家视图 */
	private LabelValueView view_country;
	/** 省视图 */
	private LabelValueView view_province;
	/** 市视图 */
	private LabelValueView view_city;
	/** 区视图 */
	private LabelValueView view_region;
	/** 详细地址视图 */
	private LabelValueView view_detail;
	/** 坐标视图 */
	private LabelValueView view_map;
	
	/** 中国作为国家 */
	private String china;
	/** 选中的是否是中国 */
	private boolean isChina = false;
	
	/** 消息处理者 */
	private MyHandler handler = new MyHandler(this) {

		// Runs on the handler's thread; what 0 to 3 fill the country, province, city and district
		// rows, 4 fills the detail row, -1 shows an error, and any message with a null obj is
		// ignored.
		@Override
		protected void dealMsg(Message msg) {
			if (msg.obj != null) {
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else if (msg.what == 0) {
					view_country.setValue(Util.toString(msg.obj));
				} else if (msg.what == 1) {
					view_province.setValue(Util.toString(msg.obj));
				} else if (msg.what == 2) {
					view_city.setValue(Util.toString(msg.obj));
				} else if (msg.what == 3) {
					view_region.setValue(Util.toString(msg.obj));
				} else if (msg.what == 4) {
					view_detail.setValue(Util.toString(msg.obj));
				}
			}
		}
		
	};
	
	/** 线程运行ID */
	private int runId = 0;

	/**
	 * Reads the caller's extras, shows the coordinate status and detail text, then starts a
	 * model-0 MyThread that loads every level in turn from the Address's stored ids.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_address);
		TextView textView_title = (TextView)this.findViewById(R.id.toolbar_title);
		
		//View
		view_country = (LabelValueView)this.findViewById(R.id.set_address_country);
		view_province = (LabelValueView)this.findViewById(R.id.set_address_province);
		view_city = (LabelValueView)this.findViewById(R.id.set_address_city);
		view_region = (LabelValueView)this.findViewById(R.id.set_address_region);
		view_detail = (LabelValueView)this.findViewById(R.id.set_address_detail);
		view_map = (LabelValueView)this.findViewById(R.id.set_address_map);
		
		//Data
		Bundle bundle = this.getIntent().getExtras();
		// The title extra is kept in titleKey because it is also forwarded to the map screen in
		// itemClick.
		titleKey = bundle.getString("title");
		textView_title.setText(this.getString(R.string.setting_title) + titleKey);
		address = (Address)bundle.get("value");
		// With no Address passed in, an empty one is created so every later step can write into it
		// without a null check.
		if (address != null) {
			if (address.exitLatAndLong()) {
				view_map.setValue(this.getString(R.string.address_sign_over));
			} else {
				view_map.setValue(this.getString(R.string.address_sign_no));
			}
			view_detail.setValue(address.getDetailAddress());
		} else {
			address = new Address();
			view_map.setValue(this.getString(R.string.address_sign_no));
		}
		// The localized name of China is compared against list names to set isChina, which decides
		// how provinces are fetched.
		china = this.getString(R.string.china);
		bll = new ArrayDataBll();
		new MyThread().start();
	}
	
	/**
	 * Copies the detail row into the Address, turns the stored level ids into names through the
	 * four loaded lists, saves that text as the complete address and returns the Address with
	 * RESULT_OK.
	 */
	@Override
	public void sendButtonClick(View v) {
		if (address != null) {
			address.setDetailAddress(view_detail.getValue());
			// Returns without a result only when both the detail text is empty and no country was
			// ever set.
			if (Util.isEmptyOrNullString(address.getDetailAddress()) 
					&& address.getCountry() == null) {
				return;
			}
			Intent result = new Intent(this, SettingContactActivity.class);
			String detailed = address.changeIdToName(countryList, 
				provinceList, cityList, regionList).getShowString();
			address.setCompleteAddress(detailed);
			result.putExtra("address", address);
			this.setResult(RESULT_OK, result);
			finish();
			this.animationLeftToRight();
		}
	}
	
	/** Item点击事件 */
	public void itemClick(View v) {
		Intent intent = null;
		// Each branch fills the extras for one picker; the level pickers receive the names from
		// the matching loaded list and the current value so the picker can mark it.
		switch (v.getId()) {
		case R.id.set_address_country:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("title", view_country.getLabel());
			intent.putExtra("value", view_country.getValue());
			intent.putExtra("array", bll.arrayOfAddressList(countryList));
			break;
		case R.id.set_address_province:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("title", view_province.getLabel());
			intent.putExtra("value", view_province.getValue());
			intent.putExtra("array", bll.arrayOfAddressList(provinceList));
			break;
		case R.id.set_address_city:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("title", view_city.getLabel());
			intent.putExtra("value", view_city.getValue());
			intent.putExtra("array", bll.arrayOfAddressList(cityList));
			break;
		case R.id.set_address_region:
			intent = new Intent(this, SettingSpinnerActivity.class);
			intent.putExtra("title", view_region.getLabel());
			intent.putExtra("value", view_region.getValue());
			intent.putExtra("array", bll.arrayOfAddressList(regionList));
			break;
		case R.id.set_address_detail:
			intent = new Intent(this, SettingEditTextActivity.class);
			// The detail editor gets the row label without its first two characters and a limit of
			// 50 passed as "length".
			intent.putExtra("title", view_detail.getLabel().substring(2));
			intent.putExtra("value", view_detail.getValue());
			intent.putExtra("length", 50);
			break;
		case R.id.set_address_map:
			intent = new Intent(this, SettingAddressMapActivity.class);
			if (titleKey != null) {
				intent.putExtra("title", titleKey);
			}
			intent.putExtra("longitude", address.getLongitude());
			intent.putExtra("latitude", address.getLatitude());
			// The five row values are joined in order with "|", e.g.
			// country|province|city|district|detail, for the map screen.
			String str_address = view_country.getValue() + "|" + view_province.getValue() + 
					"|" + view_city.getValue() + "|" + view_region.getValue() + 
					"|" + view_detail.getValue();
			intent.putExtra("address", str_address);
			break;
		}
		if (intent != null) {
			intent.putExtra("class", this.getClass().getName());
			// The request code is the tapped view's id, so onActivityResult can find the row to
			// update with findViewById(requestCode).
			this.startActivityForResult(intent, v.getId());
			this.animationRightToLeft();
		}
	}
	
	/** 处理地图设置坐标结果 
	 * @param bundle	地图设置坐标返回的数据
	 */
	private void dealMapResult(Bundle bundle) {
		//经纬度
		double longitude = bundle.getDouble("longitude");
		double latitude = bundle.getDouble("latitude");
		// Coordinates are stored first and the status row is recomputed from them, whatever the
		// rest of the map result holds.
		address.setAddress(longitude, latitude);
		if (address.exitLatAndLong()) {
			view_map.setValue(this.getString(R.string.address_sign_over));
		} else {
			view_map.setValue(this.getString(R.string.address_sign_no));
		}
		//模糊的地址
		String[] addressArray = bundle.getStringArray("address");
		// Only a five-part address (country, province, city, district, detail) starts a model-2
		// run to match those names against the lists.
		if (addressArray != null && addressArray.length == 5) {
			new MyThread().start(addressArray);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		// A cancel, or a result with no extras, leaves the form unchanged.
		if (data == null || resultCode == RESULT_CANCELED || 
				data.getExtras() == null) {
			return;
		}
		try {
			Bundle bundle = data.getExtras();
			// The view returned is the row that was tapped; its value is shown before the index
			// checks, even if the index is unchanged.
			LabelValueView view_value = (LabelValueView)this.findViewById(
					requestCode);
			view_value.setValue(bundle.getString("value"));
			switch (requestCode) {
			case R.id.set_address_country:
				// Picking the same index again skips the reset, so lower levels are kept; a new
				// index clears province, city and district and reloads from level 1.
				if (index_country != bundle.getInt("index")) {
					isChina = china.equals(bundle.getString("value"));
					index_country = bundle.getInt("index");
					// A negative index from the picker stores an empty id instead of reading the
					// list.
					address.setCountry(index_country < 0 ? "" 
							: countryList.get(index_country).getId());
					address.setProvince("");
					address.setCity("");
					address.setDistrict("");
					new MyThread().start(1);
				}
				break;
			case R.id.set_address_province:
				if (index_province != bundle.getInt("index")) {
					index_province = bundle.getInt("index");
					address.setProvince(index_province < 0 ? "" 
							: provinceList.get(index_province).getId());
					address.setCity("");
					address.setDistrict("");
					// Starting at level 2 keeps the province and reloads cities, then districts.
					new MyThread().start(2);
				}
				break;
			case R.id.set_address_city:
				if (index_city != bundle.getInt("index")) {
					index_city = bundle.getInt("index");
					address.setCity(index_city < 0 ? "" 
							: cityList.get(index_city).getId());
					address.setDistrict("");
					// Starting at level 3 only reloads districts; a district pick in the next case
					// starts no thread because nothing lies below it.
					new MyThread().start(3);
				}
				break;
			case R.id.set_address_region:
				if (index_region != bundle.getInt("index")) {
					index_region = bundle.getInt("index");
					address.setDistrict(index_region < 0 ? "" 
							: regionList.get(index_region).getId());
				}
				break;
			case R.id.set_address_map:
				dealMapResult(bundle);
				break;
		}
		
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Each start variant sets model before calling Thread.start, so the instance must be started
	 * only once and through one of these entry points.
	 */
	private class MyThread extends Thread {
		
		/** 模式：0、获取全部 1、从被选中的一级开始获取 2、从地址构造获取 */
		private int model = 0;

		/** 被选中的位置 */
		private int position = 0;
		private String[] addressArray;
		
		/** 发送消息 */
		private void sendMessage(int rid, int what, Object obj) {
			// rid is compared with the shared runId, so once a newer thread has begun, this one's
			// messages are silently dropped.
			if (runId == rid && handler != null) {
				handler.sendMessage(handler.obtainMessage(what, obj));
			}
		}
		
		@Override
		public void run() {
			try {
				// Each run claims a fresh id; the get methods return true to stop the chain (no
				// data, a reset or a newer run) and false to go on to the next level.
				int rid = ++runId;
				// Model 0 loads country, then province, city and district, stopping at the first
				// method that returns true.
				if (model == 0) {
					//整个菜单
					if (getCountryData(rid)) {
					} else if (getProviceData(rid)) {
					} else if (getCityData(rid)) {
					} else {
						getRegionData(rid);
					}
				} else if (model == 1) {
					// For position 1 the chain starts at provinces; for 2 the first test fails (2
					// < 2 is false) so it starts at cities; for 3 only districts load.
					if (position < 2 && getProviceData(rid)) {
					} else if (position < 3 && getCityData(rid)) {
					} else {
						getRegionData(rid);
					}
				} else if (model == 2) {
					// Model 2 matches each name of the map address at its level; if all four
					// levels match, the fifth part is posted as the detail text.
					if (getCountryData(addressArray[0], rid)) {
					} else if (getProviceData(addressArray[1], rid)) {
					} else if (getCityData(addressArray[2], rid)) {
					} else if (getRegionData(addressArray[3], rid)) {
					} else {
						sendMessage(rid, 4, addressArray[4]);
					}
				}
			} catch (Exception e) {
			}
		}
		
		/** 从被选中的位置开始获取 */
		public void start(int position) {
			model = 1;
			this.position = position;
			start();
		}
		
		/** 从地址中构造 */
		public void start(String[] addressArray) {
			// Anything other than a five-part array leaves the thread unstarted.
			if (addressArray == null || addressArray.length != 5) {
				return;
			}
			model = 2;
			this.addressArray = addressArray;
			start();
		}
		
		/** 获取国家数据 */
		private boolean getCountryData(int rid) {
			// The runId check is repeated after each blocking bll call because a newer run may
			// have begun while it waited.
			if (runId != rid) return true;
			countryList = bll.getCountryArray(handler);
			if (countryList == null || countryList.size() == 0 
					|| address == null) {
				// Only the first run, the one from onCreate, blanks the four rows when no country
				// list is available.
				if (rid == 1) {
					sendMessage(rid, 0, "");
					sendMessage(rid, 1, "");
					sendMessage(rid, 2, "");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			
			isChina = false;
			String str_countryData = "";
			// With no stored country, China is picked by name and its id stored; if no entry has
			// that name, the index is left as is and the row shows the China name.
			if (Util.isEmptyOrNullJSString(address.getCountry())) {
				//找不到默认为中国
				str_countryData = china;
				for (int i = 0; i < countryList.size(); i++) {
					if (str_countryData.equals(countryList.get(i).getName())) {
						index_country = i;
						address.setCountry(countryList.get(i).getId());
						isChina = true;
						break;
					}
				}
			} else {
				//地址数据
				index_country = bll.indexOfList(address.getCountry(), 
					countryList);
				str_countryData = bll.addressNameOfList(countryList, 
					index_country);
			}
			sendMessage(rid, 0, str_countryData);
			// True here means a newer run took over after the message was queued.
			return runId != rid;
		}
		
		/** 获取国家数据 */
		private boolean getCountryData(String str, int rid) {
			if (runId != rid) return true;
			String atr = SettingAddressActivity.this.getString(
				R.string.address_reg);
			// The name is turned into an id with the address_reg string passed along; an id equal
			// to the stored country means nothing changed, so the chain goes on with the current
			// selections.
			String id = address.getIdByNameIgnoreTag(countryList, str, atr);
			if (id.equals(address.getCountry())) {
				if (runId != rid) return true;//是否失效
				return false;
			}
			// An unknown country name stops the run and leaves every field untouched.
			if (Util.isEmptyOrNullString(id)) {
				return true;
			}
			address.setCountry(id);
			index_country = bll.indexOfList(id, countryList);
			str = bll.addressNameOfList(countryList, index_country);
			isChina = china.equals(str);
			sendMessage(rid, 0, str);
			if (runId == rid) {//是否失效
				return false;
			}
			return true;
		}
		
		/** 获取省数据 */
		private boolean getProviceData(int rid) {
			if (runId != rid) return true;
			//1、国家
			if (index_country == 0){
				index_province = 0;
				sendMessage(rid, 1, "");
				sendMessage(rid, 2, "");
				sendMessage(rid, 3, "");
				provinceList = bll.getEmptyAddress();
				return true;
			} else {
				//获取省数据
				String countryId = countryList.get(index_country).getId();
				// For China provinces come from a separate fetch; both calls pass level 1.
				if (isChina) {
					provinceList = bll.getChineseProviceData(handler, 
						countryId, 1);
				} else {
					provinceList = bll.getAddressArray(handler, countryId, 1);
				}
			}
			
			// A null list stops the chain; the rows are blanked only on the first run.
			if (provinceList == null) {
				if (rid == 1) {
					sendMessage(rid, 1, "");
					sendMessage(rid, 2, "");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			//2、省
			index_province = bll.indexOfList(address.getProvince(), 
				provinceList);
			String str = bll.addressNameOfList(provinceList, index_province);
			sendMessage(rid, 1, str);
			if (runId == rid) {//是否失效
				return false;
			}
			return true;
			
		}
		
		/** 获取省数据 */
		private boolean getProviceData(String str, int rid) {
			if (runId != rid) return true;
			//如果国家为中国
			if (isChina) {
				provinceList = bll.getChineseProviceData(handler, 
					address.getCountry(), 1);
			} else {
				provinceList = bll.getAddressArray(handler, 
					address.getCountry(), 1);
			}
			
			if (provinceList == null) {
				if (rid == 1) {
					address.setProvince("");
					address.setCity("");
					address.setDistrict("");
					sendMessage(rid, 1, "");
					sendMessage(rid, 2, "");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			String atr = SettingAddressActivity.this.getString(
				R.string.address_reg);
			String id = address.getIdByNameIgnoreTag(provinceList, str, 
				atr);
			// A province name whose id equals the stored one keeps the existing province, city and
			// district and continues.
			if (id.equals(address.getProvince())) {
				if (runId != rid) return true;
				return false;
			}
			// An unknown province clears the three lower levels and folds the unmatched parts into
			// the detail text.
			if (Util.isEmptyOrNullString(id)) {
				address.setProvince("");
				address.setCity("");
				address.setDistrict("");
				sendMessage(rid, 1, "");
				sendMessage(rid, 2, "");
				sendMessage(rid, 3, "");
				// E.g. parts [C, P, Ci, D, street] with P unknown give the detail text
				// "PCiDstreet"; the country stays as matched.
				String detailAddress = addressArray[1] + addressArray[2] + 
						addressArray[3] + addressArray[4];
				address.setDetailAddress(detailAddress);
				sendMessage(rid, 4, address.getDetailAddress());
				return true;
			}
			address.setProvince(id);
			index_province = bll.indexOfList(address.getProvince(), 
				provinceList);
			str = bll.addressNameOfList(provinceList, index_province);
			sendMessage(rid, 1, str);
			if (runId != rid) return true;
			return false;
		}
		
		/** 获取市数据 */
		private boolean getCityData(int rid) {
			if (runId != rid) return true;
			//2、省
			if (index_province == 0){
				index_city = 0;
				sendMessage(rid, 2, "");
				sendMessage(rid, 3, "");
				cityList = bll.getEmptyAddress();
				return true;
			} else {
				String provinceId = provinceList.get(index_province).getId();
				cityList = bll.getAddressArray(handler, provinceId, 2);
			}
			
			if (cityList == null) {
				if (rid == 1) {
					sendMessage(rid, 2, "");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			//3、市
			index_city = bll.indexOfList(address.getCity(), cityList);
			String str = bll.addressNameOfList(cityList, index_city);
			sendMessage(rid, 2, str);
			if (runId == rid) {//是否失效
				return false;
			}
			return true;
		}
		
		/** 获取市数据 */
		private boolean getCityData(String str, int rid) {
			if (runId != rid) return true;
			// Cities are fetched by the stored province id, which the province step just set or
			// confirmed.
			cityList = bll.getAddressArray(handler, 
				address.getProvince(), 2);
			
			if (cityList == null) {
				if (rid == 1) {
					address.setCity("");
					address.setDistrict("");
					sendMessage(rid, 2, "");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			String atr = SettingAddressActivity.this.getString(
				R.string.address_reg);
			String id = address.getIdByNameIgnoreTag(cityList, str, 
				atr);
			if (id.equals(address.getCity())) {
				if (runId != rid) return true;//是否失效
				return false;
			}
			if (Util.isEmptyOrNullString(id)) {
				address.setCity("");
				address.setDistrict("");
				sendMessage(rid, 2, "");
				sendMessage(rid, 3, "");
				// With the city unknown only city, district and detail are folded, e.g.
				// "CiDstreet".
				String detailAddress = addressArray[2] + addressArray[3] + 
						addressArray[4];
				address.setDetailAddress(detailAddress);
				sendMessage(rid, 4, address.getDetailAddress());
				return true;
			}
			address.setCity(id);
			index_city = bll.indexOfList(address.getCity(), cityList);
			str = bll.addressNameOfList(cityList, index_city);
			sendMessage(rid, 2, str);
			if (runId != rid) return true;
			return false;
		}
		
		/** 获取区数据 */
		private boolean getRegionData(int rid) {
			if (runId != rid) return true;
			//3、市
			if (index_city == 0) {
				index_region = 0;
				sendMessage(rid, 3, "");
				regionList = bll.getEmptyAddress();
				return true;
			} else {
				String cityId = cityList.get(index_city).getId();
				regionList = bll.getAddressArray(handler, cityId, 3);
			}
			
			// A null district list ends the chain; only the first run blanks the row.
			if (regionList == null) {
				if (rid == 1) {
					sendMessage(rid, 3, "");
				}
				return true;
			} else if (runId != rid) {
				return true;
			} else {
				//4、区
				index_region = bll.indexOfList(address.getDistrict(), 
					regionList);
				String str = bll.addressNameOfList(regionList, index_region);
				sendMessage(rid, 3, str);
				if (runId == rid) {//是否失效
					return false;
				}
				return true;
			}
		}
		
		/** 获取区数据 */
		private boolean getRegionData(String str, int rid) {
			if (runId != rid) return true;
			//3、市
			regionList = bll.getAddressArray(handler, 
				address.getCity(), 3);
			
			if (regionList == null) {
				if (rid == 1) {
					address.setDistrict("");
					sendMessage(rid, 3, "");
				}
				return true;
			}
			if (runId != rid) return true;
			String atr = SettingAddressActivity.this.getString(
				R.string.address_reg);
			String id = address.getIdByNameIgnoreTag(regionList, str, 
				atr);
			if (id.equals(address.getDistrict())) {
				if (runId != rid) return true;//是否失效
				return false;
			}
			// An unknown district empties the district and sets the detail to the last two parts,
			// e.g. "Dstreet".
			if (Util.isEmptyOrNullString(id)) {
				address.setDistrict("");
				sendMessage(rid, 3, "");
				String detailAddress = addressArray[3] + addressArray[4];
				address.setDetailAddress(detailAddress);
				sendMessage(rid, 4, address.getDetailAddress());
				return true;
			}
			address.setDistrict(id);
			index_region = bll.indexOfList(address.getDistrict(), regionList);
			str = bll.addressNameOfList(regionList, index_region);
			sendMessage(rid, 3, str);
			if (runId != rid) return true;
			return false;
		}
	}

}

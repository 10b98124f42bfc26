/*
 * Lets the user edit an order's consignee: name, phone, a four-level region (country, province,
 * city, district) and a detail address, starting from the Address, name and phone passed in the
 * launching intent's extras. Region lists come from the shared SpinnerHelper. Countries are loaded
 * on a background thread, and each lower level is then fetched by its parent's id as that parent
 * is bound. Tapping a region bar opens SettingSpinnerActivity with that level's names. The index
 * it returns updates the Address, blanks every level below and rebinds them. Saving rejects empty
 * fields, stores the values in the "order" preferences and returns them to the caller.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.helper.SpinnerHelper;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.entity.my.RegionEntity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.custom.ChatListener;

import java.util.List;

public class OrderEditConsigneeActivity extends MenuActivity {
	TextView countryView;
	private TextView regionView;
	private TextView cityView;
	
	/**
	 * Each region list pairs with the index field of the same level, which marks the selected
	 * entry; bindProvince, bindCity and bindDistrict read the parent level's list at its index to
	 * get the id for the next lookup.
	 */
	private List<RegionEntity> districts;
	
	private List<RegionEntity> cities;
	
	private List<RegionEntity> provinces;
	
	private int districtIndex;
	
	private int cityIndex;
	
	private int provinceIndex;
	
	List<RegionEntity> countries;
	
	int countryIndex;
	
	private TextView provinceView;

	private EditText detailEdit;
	
	private EditText nameEdit;
	
	private EditText phoneEdit;
	
	/**
	 * Used both from the background thread in onCreate and from the UI thread in the bind methods
	 * and in itemClick.
	 */
	SpinnerHelper regionHelper = new SpinnerHelper();

	/**
	 * The Address being edited; the bind methods read its names to pick initial entries, and
	 * onActivityResult and saveButtonClick write into it.
	 */
	Address address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_edit_consignee);
		countryView = (TextView) findViewById(R.id.trade_order_consignee_site_country);
		provinceView = (TextView) findViewById(R.id.trade_order_consignee_site_province);
		cityView = (TextView) findViewById(R.id.trade_order_consignee_site_city);
		regionView = (TextView) findViewById(R.id.trade_order_consignee_site_region);
		detailEdit = (EditText) findViewById(R.id.trade_order_consignee_site_detail);
		nameEdit = (EditText) findViewById(R.id.trade_order_consignee_name);
		phoneEdit = (EditText) findViewById(R.id.trade_order_consignee_phone);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The bind methods and saveButtonClick all dereference address, so the extras must
			// carry an "address" entry.
			address = (Address) b.get("address");
			nameEdit.setText(b.getString("name"));
			phoneEdit.setText(b.getString("phone"));
			detailEdit.setText(address.getDetailAddress());
		}
		
		CommonUtil.init();
		// The country list is loaded off the UI thread; each lower level is loaded as it is bound.
		// Binding is posted back with runOnUiThread because only the UI thread may touch the views.
		new Thread(){

			@Override
			public void run() {
				super.run();
				// When updateAllLocal reports false, update() is tried before the country list is
				// read.
				if (!regionHelper.updateAllLocal())
					regionHelper.update();
				countries = regionHelper.getCountryArray(itemListener);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bindCountry();
					}
				});
			}
			
		}.start();
	}
	
	/**
	 * 绑定国家数据
	 */
	private void bindCountry() {
		// A null list means nothing was loaded, so no level is bound and the views keep their
		// text.
		if (countries == null)
			return;

		// The saved country name is looked up in the loaded list, and the label shows the name at
		// the resulting index.
		countryIndex = regionHelper.indexOf(address.getCountry(), countries);

		countryView.setText(regionHelper.getName(countries, countryIndex));
		// The nested checks stop the cascade at the first level that loads as null, because each
		// lower bind reads the list above it at its index.
		if (bindProvince())
			if (bindCity())
				bindDistrict();
	}
	
	/**
	 * 绑定省数据
	 */
	final boolean bindProvince() {

		String countryId = countries.get(countryIndex).getId();
		// The last argument is the level depth: 1 for provinces under a country id, 2 for cities
		// under a province id, and 3 for districts under a city id.
		provinces = regionHelper.getAddressArray(itemListener, countryId, 1);

		if (provinces == null) 
			return false;

		String name = address.getProvince();

		provinceIndex = regionHelper.indexOf(name, provinces);

		provinceView.setText(regionHelper.getName(provinces, provinceIndex));
		return true;
	}
	
	/**
	 * 绑定市数据
	 */
	final boolean bindCity() {

		String provinceId = provinces.get(provinceIndex).getId();
		cities = regionHelper.getAddressArray(itemListener, provinceId, 2);

		if (cities == null) 
			return false;

		String name = address.getCity();

		cityIndex = regionHelper.indexOf(name, cities);

		cityView.setText(regionHelper.getName(cities, cityIndex));
		return true;
	}

	/**
	 * 绑定区/县数据
	 */
	final boolean bindDistrict() {
		
		String cityId = cities.get(cityIndex).getId();
		districts = regionHelper.getAddressArray(itemListener, cityId, 3);

		if (districts == null) 
			return false;

		String name = address.getDistrict();

		districtIndex = regionHelper.indexOf(name, districts);

		regionView.setText(regionHelper.getName(districts, districtIndex));
		return true;
	}
	
	/**
	 * Each bar's view must hold children tagged "name" and "value". The bar's id becomes the
	 * request code so that onActivityResult can find the same bar again. An id outside the four
	 * cases sends no "array" extra.
	 */
	public void itemClick(View view) {
		Intent intent = new Intent(this, SettingSpinnerActivity.class);

		TextView label = (TextView) view.findViewWithTag("name");
		TextView value = (TextView) view.findViewWithTag("value");

		intent.putExtra("title", label.getText().toString().trim());
		intent.putExtra("value", value.getText().toString().trim());

		switch (view.getId()) {
		case R.id.trade_order_consignee_site_region_bar:
			intent.putExtra("array", regionHelper.getNames(districts));
			break;
		case R.id.trade_order_consignee_site_city_bar:
			intent.putExtra("array", regionHelper.getNames(cities));
			break;
		case R.id.trade_order_consignee_site_province_bar:
			intent.putExtra("array", regionHelper.getNames(provinces));
			break;
		case R.id.trade_order_consignee_site_country_bar:
			intent.putExtra("array", regionHelper.getNames(countries));
			break;
		}
		intent.putExtra("class", getClass().getName());
		startActivityForResult(intent, view.getId());

		applyForwardTransition();
	}
	
	/**
	 * Passed to every SpinnerHelper lookup; it adds nothing to ChatListener.
	 */
	ChatListener itemListener = new ChatListener(this) {

	};
	
	/**
	 * 选择地域 action
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled pick, or one with no data, leaves the address and all views unchanged.
		if (data == null || resultCode == RESULT_CANCELED)
			return;

		// requestCode is the id of the tapped bar, as passed to startActivityForResult in
		// itemClick.
		View view = findViewById(requestCode);
		
		Bundle b = data.getExtras();
		
		TextView v = (TextView) view.findViewWithTag("value");
		v.setText(b.getString("value"));

		switch (requestCode) {
		case R.id.trade_order_consignee_site_country_bar:
			// Example: picking index 2 on the country bar stores countries.get(2)'s name and
			// blanks province, city and district. bindProvince then loads that country's
			// provinces, and each level looks up the now empty name in its new list.
			countryIndex = b.getInt("index");
			address.setCountry(countries.get(countryIndex).getName());;
			address.setProvince("");
			address.setCity("");
			address.setDistrict("");
			if (bindProvince())
				if (bindCity())
					bindDistrict();
			break;
		case R.id.trade_order_consignee_site_province_bar:
			provinceIndex = b.getInt("index");
			address.setProvince(provinces.get(provinceIndex).getName());;
			address.setCity("");
			address.setDistrict("");
			if (bindCity())
				bindDistrict();
			break;
		case R.id.trade_order_consignee_site_city_bar:
			cityIndex = b.getInt("index");
			address.setCity(cities.get(cityIndex).getName());
			address.setDistrict("");
			// Nothing sits below districts, so the result of bindDistrict is not needed here.
			bindDistrict();
			break;
		case R.id.trade_order_consignee_site_region_bar:
			// The district is the lowest level, so only the address changes and nothing is
			// rebound.
			districtIndex = b.getInt("index");
			address.setDistrict(districts.get(districtIndex).getName());
			break;
		}
	}
	
	public void saveButtonClick(View view){
		// The detail text is written into address before the check, so address.isEmpty() sees it.
		address.setDetailAddress(detailEdit.getText().toString());
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		if (address.isEmpty() || CommonUtil.isEmpty(name) || CommonUtil.isEmpty(phone)) {
			CommonUtil.showToast(this, getString(R.string.trade_order_consignee_empty));
			return;
		}
		
		// commit() writes the preferences synchronously before the result is set. The stored
		// address is the string from getAddress(), not the object.
		SharedPreferences.Editor editor = getSharedPreferences("order", MODE_PRIVATE).edit();
		editor.putString("name", name);
		editor.putString("phone", phone);
		editor.putString("address", address.getAddress());
		editor.commit();
		
		// The result carries the Address object itself, plus the trimmed name and phone.
		Intent i = new Intent(this, OrderEditActivity.class);
		i.putExtra("address", address);
		i.putExtra("name", name);
		i.putExtra("phone", phone);
		setResult(RESULT_OK, i);
		finish();
		
		applyBackTransition();
	}
}

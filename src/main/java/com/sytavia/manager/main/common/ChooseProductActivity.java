/*
 * Lets the user pick one or several products from a server list, filtered by a search keyword, and
 * returns them as JSON. refresh posts the keyword to "GlobalCommon/GetProductList" on a background
 * thread, calls init on each row returned, and renders on the UI thread. The "isMultiple" extra
 * picks the mode: in single mode a tap sets checkIndex and returns at once, and in multiple mode
 * taps only toggle checks until sendButtonClick runs. Ids preset by the caller in "ids" are
 * checked again after each render, so they survive a new search.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ListEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.ProductEntity;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品
 *
 */
public class ChooseProductActivity extends BaseActivity {
	private List<ProductEntity> list;
	private ListView listView;
	private View emptyView;
	private SearchBar searchBar;
	private int checkIndex = -1;
	/**
	 * Comma-separated ids from the caller, e.g. "3,7"; single mode uses only the first one.
	 */
	private String ids;
	/**
	 * Stays false when the intent carries no extras.
	 */
	private boolean isMultiple;
	
	/* (non-Javadoc)
	 * @see com.sytavia.manager.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_choose_product);
		init();	
		refresh();
	}
	
	private void init(){
		listView = (ListView)findViewById(android.R.id.list); 
		emptyView = findViewById(R.id.listview_empty);
		listView.setEmptyView(emptyView);
		Bundle b = getIntent().getExtras();
		if(b != null){
			ids = b.getString("ids");
			isMultiple = b.getBoolean("isMultiple");
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				CheckBox cb = null;
				// In multiple mode the tap only flips the row's checkbox and returns, leaving
				// checkIndex alone; sendButtonClick reads the ListView's own checked state
				// instead.
				if(isMultiple){
					cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
					if (cb != null) {
						cb.setChecked(!cb.isChecked());
					}
					return;
				}else{
					cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
					if (cb != null) {
						cb.setChecked(true);
					}
				}
				
				if (checkIndex != -1 && checkIndex != position) {
					// Finds the old row by the view id that getView set to its position; if that
					// row is off screen it is null and skipped.
					View vItem = listView.findViewById(checkIndex);
					if (vItem != null) {
						cb = (CheckBox) vItem.findViewById(R.id.common_choose_list_check);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
				}
				checkIndex = position;
				sendButtonClick(null);
			}
		});
		if(isMultiple){
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		}else{
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			// The toolbar text button stays visible only in multiple mode, where taps do not
			// return a result.
			findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
		}
		// Searching reruns refresh, which reads the search bar's value on its background thread.
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(emptyView);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
	
	public void refresh(){
		showProgressBar();
		if(emptyView.getVisibility() == View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		new Thread(){
			public void run(){
				PostParams params = new PostParams();
				// Asks for page 1 with a size of 100, and nothing here fetches later pages.
				params.addPageParams(1, 100);
				params.add("keyword", searchBar.getSearchValue());
				Type type = new TypeToken<ResultEntity<ListEntity<List<ProductEntity>>>>(){}.getType();
				final ResultEntity<ListEntity<List<ProductEntity>>> result = (ResultEntity<ListEntity<List<ProductEntity>>>) WebServer.hcPostData("GlobalCommon/GetProductList", params, type);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideProgressBar();
						if(result.isError()){
							result.showErrorDialog(_this);
						}
						// A null value renders an empty list; otherwise every row is init-ed
						// before it reaches the adapter.
						if(result.getValue() != null){
							List<ProductEntity> l = result.getValue().getRows();
							for(ProductEntity e : l){
								e.init();
							}
							renderListView(l);
						}else{
							renderListView(null);
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * Rebuilds the adapter over the reused list, then restores the checks from ids.
	 */
	private void renderListView(List<ProductEntity> value){
		if (list == null) {
			list = new ArrayList<ProductEntity>();
		} else {
			list.clear();
		}
		if (value != null) {
			list.addAll(value);
		}
		ProductAdapter adapter = new ProductAdapter(_this, 0, list);
		listView.setAdapter(adapter);
		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if(Util.isEmptyOrNullJSString(ids)){
			return ;
		}
		// Each row is checked only if its id is among the ids, and is unchecked otherwise. For
		// example, ids "3,7" with rows 7,5,3 checks positions 0 and 2.
		if(isMultiple){
			for(int i = 0; i < list.size(); i++){
				String id = list.get(i).getId();
				boolean isfind = false;
				for(String s: ids.split(",")){
					if(s.equals(id)){
						isfind = true;
						break;
					}
				}
				listView.setItemChecked(i, isfind);
			}
		}else{
			// Clears the old check, then checks the first row whose id equals the first entry of
			// ids and stores its position.
			if(checkIndex != -1){
				listView.setItemChecked(checkIndex, false);
			}
			for(int i = 0; i < list.size(); i++){
				if(ids.split(",")[0].equals(list.get(i).getId())){
					listView.setItemChecked(i, true);
					checkIndex = i;
					return;
				}
			}
		}
	}

	@Override
	public void sendButtonClick(View v) {
		// Collects the checked products: every checked row in multiple mode, or the row at
		// checkIndex in single mode.
		List<ProductEntity> result = new ArrayList<ProductEntity>();
		if(isMultiple){
			for(int i = 0; list != null && i < list.size(); i++){
				if(listView.isItemChecked(i)){
					result.add(list.get(i));
				}
			}
		}else{
			// No choice, or a position past the list end, leaves result empty, which leads to the
			// toast.
			if (checkIndex == -1 || checkIndex >= list.size()) {
				
			}else{
				result.add(list.get(checkIndex));
			}
		}
		if(result.size() == 0){
			Util.toast(_this, R.string.common_choose_product_empty);
		}else{
			// The chosen entities go back as one JSON array in the "params" extra; as with the
			// other pickers, a bad "class" extra skips setResult but still finishes.
			String params = new Gson().toJson(result);
			try{
				Bundle b = getIntent().getExtras();
				String className = b.getString("class");
				Intent intent = new Intent(_this, Class.forName(className));
				intent.putExtra("params", params);
				setResult(RESULT_OK, intent);
			}catch(Exception e){}
			finish();
			animationLeftToRight();
		}
	}
	
	class ProductAdapter extends ArrayAdapter<ProductEntity>{
		private LayoutInflater inflater;
        private ViewHolder holder;
        private String numStr;
        private String typeStr;
        public ProductAdapter(Context context, int res,
                List<ProductEntity> groups)
        {
            super(context, res, groups);
            inflater = LayoutInflater.from(context);
            this.numStr = getString(R.string.common_product_num);
            this.typeStr = getString(R.string.common_product_type);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_choose_product_list, null);
                holder.name = (TextView)convertView.findViewById(R.id.common_choose_list_name);
                holder.num = (TextView)convertView.findViewById(R.id.common_choose_list_num);
                holder.type = (TextView)convertView.findViewById(R.id.common_choose_list_type);
                holder.check = (CheckBox)convertView.findViewById(R.id.common_choose_list_check);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
        	convertView.setId(position);
			ProductEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.check.setChecked(listView.isItemChecked(position));
			// Serial number and category are shown after the localized labels read once in the
			// constructor.
			holder.num.setText(numStr + e.getSerialNumber());
			holder.type.setText(typeStr + e.getCategoryName());
            return convertView;
        }
        
        @Override
		public int getCount() {
			
			return super.getCount();
		}
		/**
		 * Any exception from the base lookup returns a new empty ProductEntity instead of reaching
		 * getView.
		 */
		@Override
		public ProductEntity getItem(int position) {
			ProductEntity item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new ProductEntity();
			}
			return item;
		}
        
        class ViewHolder {
        	TextView name;
        	TextView num;
        	TextView type;
        	CheckBox check;
        }
	}

}

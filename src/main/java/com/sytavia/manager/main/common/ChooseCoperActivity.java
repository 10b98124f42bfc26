/*
 * Lets the user pick copy recipients from one of four lists: people, departments, groups, or by
 * default frequent contacts. The radio group chooses the list and the search bar can narrow it.
 * The chosen names are returned to the caller as one tagged string. refresh asks CommonBll for the
 * checked list and passes the radio id along. The handler compares msg.arg1 with the current
 * selection, so replies for a list that is no longer selected are dropped. Selection lives in the
 * ListView's multiple-choice state, which both getView and send read by position.
 */
package com.sytavia.manager.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CommonBll;
import com.sytavia.manager.entity.common.CoperEntity;
import com.sytavia.manager.tool.custom.MenuBottomPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择抄送人
 */
public class ChooseCoperActivity extends BaseActivity{
	
	private CommonBll bll;
	public AsyncImageLoader asyncImageLoader;
	private View emptyView;
	private ListView listView;
	private List<CoperEntity> list;
	private RadioGroup radiogroup;
	private SearchBar searchBar;
	/**
	 * When true, sendButtonClick skips the copy-or-secret menu and sends a plain copy.
	 */
	private boolean onlyCopy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_coper);
		init();
		bll = new CommonBll();
		asyncImageLoader = new AsyncImageLoader();
		refresh();
	}

	private void init(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// "emp" hides the category switcher and takes precedence, so "onlyCopy" is read only
			// when "emp" is absent.
			if(bundle.containsKey("emp")){
				findViewById(R.id.common_coper_radiogroup).setVisibility(View.GONE);
			} else if(bundle.containsKey("onlyCopy")){
				onlyCopy = true;
				((TextView) findViewById(R.id.toolbar_title)).setText(R.string.copy_direct);
			}
			// A "title" extra is applied last, so it overrides the copy_direct title set just
			// above.
			if(bundle.containsKey("title")){
				TextView title = (TextView) findViewById(R.id.toolbar_title);
				title.setText(bundle.getString("title"));
			}
		}
		
		emptyView = findViewById(R.id.listview_empty);
		listView = (ListView) findViewById(R.id.common_coper_list);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
				if(cb != null) cb.setChecked(!cb.isChecked());
			}
		});
		// In multiple-choice mode a row click also toggles the ListView's checked state, which is
		// the state send reads; the checkbox toggle above only keeps the visible box in step.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		
		radiogroup = (RadioGroup) findViewById(R.id.common_coper_radiogroup);
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changing category clears the search text before reloading, so a filter is never
				// carried over to another list.
				searchBar.empty();
				refresh();
			}
		});
		
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(this.emptyView);
		searchBar.setSearchClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击搜索事件
				refresh();
			}
		});
	}
	
	private void refresh(){
		this.showProgressBar();
		// Hides the empty placeholder while loading; renderCoper shows it again if the result is
		// empty.
		if(this.emptyView.getVisibility() == View.VISIBLE){
			this.emptyView.setVisibility(View.GONE);
		}
		int id = this.radiogroup.getCheckedRadioButtonId();
		String search = this.searchBar.getSearchValue();
		// The same id is passed as the last argument of every call and serves as the reply key
		// checked in the handler.
		if(id == R.id.common_coper_person){
			bll.getEmployeeList(handler, search, 0, id);
		} else if(id == R.id.common_coper_depart){
			bll.getDepartmentList(handler, search, 0, id);
		} else if(id == R.id.common_coper_group){
			bll.getGroupList(handler, search, 0, id);
		} else { //常用联系人
			bll.getOftenContactList(handler, search, 0, id);
		}
	}
	
	private MyHandler handler = new MyHandler(this){

		@SuppressWarnings("unchecked")
		@Override
		protected void dealMsg(Message msg) {
			hideProgressBar();
			if(msg.arg1 != radiogroup.getCheckedRadioButtonId()) return; //忽略非当前选中类别的返回结果
			// An error still falls through to renderCoper, so the list is redrawn from msg.obj
			// (empty if that is null).
			if(msg.what == -1) showErrorMsg(msg);
			renderCoper((List<CoperEntity>) msg.obj);
		}
	};
	
	/**
	 * 显示抄送人
	 */
	private void renderCoper(List<CoperEntity> value){
		// The same list object is reused and refilled, and a new adapter is built over it for
		// every result.
		if(this.list == null) this.list = new ArrayList<CoperEntity>();
		else this.list.clear();
		if(value != null) this.list.addAll(value);
		CoperAdapter adapter = new CoperAdapter(_this, 0, list);
		listView.setAdapter(adapter);
		if(list.size() == 0) emptyView.setVisibility(View.VISIBLE);
		else emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public void sendButtonClick(View v) {
		// Menu item 1 sends with the extra * marker; any other item sends a plain copy.
		if(onlyCopy) send(false);
		else {
			new MenuBottomPop(_this)
			.setItems(R.array.copy_and_secret, new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					send(arg2 == 1);
				} 	
			}).show();
		}
	}
	
	private void send(boolean isPsw){
		StringBuilder params = new StringBuilder();
		// People are tagged "@" and every other list "@@", with "*" added for item 1 of the menu.
		// For example, checked people A and B with the marker give "@*A @*B ".
		String tag = radiogroup.getCheckedRadioButtonId() == R.id.common_coper_person ? "@" : "@@";
		if(isPsw) tag += "*";
		for(int i = 0; list != null && i < list.size(); i++){
			if(listView.isItemChecked(i)){
				params.append(tag + list.get(i).getName() + " ");
			}
		}
		try {
			// A missing extras bundle or class name throws, and the empty catch lets the activity
			// finish without setting a result.
			String className = getIntent().getExtras().getString("class");
			Intent intent = new Intent(_this, Class.forName(className));
			intent.putExtra("params", params.toString());
			setResult(Activity.RESULT_OK, intent);
		} catch (Exception e) {}
		finish();
		this.animationLeftToRight();
	}
	
	class CoperAdapter extends ArrayAdapter<CoperEntity>{
		private LayoutInflater inflater;
		
		public CoperAdapter(Context context, int res, List<CoperEntity> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when there is one; its children are cached in a ViewHolder
			// kept as the row's tag.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_choose_flow_copy_person_list, null);
				
				holder.photo = (ImageView) convertView.findViewById(R.id.common_choose_list_photo);
				holder.name = (TextView) convertView.findViewById(R.id.common_choose_list_name);
				holder.nick = (TextView) convertView.findViewById(R.id.common_choose_list_nick);
				holder.duty = (TextView) convertView.findViewById(R.id.common_choose_list_tag);
				holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The row's view id is set to its position in the list.
			convertView.setId(position);
			
			CoperEntity e = this.getItem(position);
			
			holder.name.setText(e.getName());
			// Only type 0 entries show the nickname (and only when it differs from the name) and
			// the duty line; the other types hide both.
			if(e.getType() == 0){
				if(Util.isEmptyOrNullString(e.getNickName()) || e.getNickName().equals(e.getName())){
					holder.nick.setVisibility(View.GONE);
				} else{
					holder.nick.setText("(" + e.getNickName() + ")");
					holder.nick.setVisibility(View.VISIBLE);
				}
				holder.duty.setText(e.getDuty());
				holder.duty.setVisibility(View.VISIBLE);
			} else {
				holder.nick.setVisibility(View.GONE);
				holder.duty.setVisibility(View.GONE);
			}
			
			// The checkbox is set from the ListView's state every time, so recycled rows never
			// keep a stale tick.
			holder.check.setChecked(listView.isItemChecked(position));
			
			// The placeholder image depends on type: 1 uses the department image, 2 the group
			// image, anything else the default person image.
			int imgId = R.drawable.people_default;
			if(e.getType() == 1){
				imgId = R.drawable.depart;
			} else if(e.getType() == 2){
				imgId = R.drawable.group;
			}
			asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(), imgId);

			return convertView;
		}
		
		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public CoperEntity getItem(int position) {
			CoperEntity item;
			try 
			{
				// A failed lookup, such as an index outside the list, yields a blank entity
				// instead of an exception.
				item = super.getItem(position);
			} catch (Exception e) 
			{
				item = new CoperEntity();
			}
			return item;
		}
		
		/**
		 * One holder is shared by the adapter and reassigned on each getView call, not kept per
		 * row.
		 */
		private ViewHolder holder;
		
		class ViewHolder{
			ImageView photo;
			TextView name;
			TextView nick;
			TextView duty;
			CheckBox check;
		}
	}
}

/*
 * Shows a list of leave types fetched from the server so the user can pick one into a
 * LabelValueView. getView builds the list with a blank header row and starts getData, which posts
 * the request on a worker thread and renders the result on the UI thread. Picking a row writes the
 * name, id and index into the target view, and clear empties it. Cancel or a right swipe closes
 * the dialog without a change.
 */
package com.sytavia.manager.more.flow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlowFilterLeaveTypeDialog extends MyPopDialog {

	private Activity activity;
	/**
	 * Target field whose value, arg2 id and arg1 index are written on pick or clear.
	 */
	private LabelValueView item;
	private View loadView, emptyView;
	private ListView listView;

	public FlowFilterLeaveTypeDialog(Activity activity, LabelValueView item) {
		super(activity);
		this.activity = activity;
		this.item = item;
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}


	@Override
	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.customer_interunit_flter_item, null);
		if (item != null) {
			TextView view_title = (TextView) view.findViewById(R.id.toolbar_title);
			view_title.setText(item.getLabel());
		}
		view.findViewById(R.id.cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.clear).setOnClickListener(clickListener);
		
		loadView = view.findViewById(R.id.loading_view);
		emptyView = view.findViewById(R.id.listview_empty);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The blank header shifts every list position up by one, which the item click handler
		// undoes.
		listView.addHeaderView(new View(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// skip the header view
				position -= 1;
				if(item != null){
					IdNameEntity e = list.get(position);
					item.setValue(e.getName());
					item.arg2 = e.getId();
					// arg1 holds the zero-based index into list; for example, the second row below
					// the header arrives as position 2 and is stored as 1.
					item.arg1 = position;
				}
				cancel();
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getData();
		
		listView.setClickable(true);
		listView.setOnTouchListener(new SwipTouchListener(new SwipTouchListener.SwipListener() {
			@Override
			public void swip(boolean isSwipToRight) {
				if(isSwipToRight){
					cancel();
				}
			}
		}));
		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cancel) {
				cancel();
			} else if (v.getId() == R.id.clear) {
				if(item != null){
					item.setValue("");
					item.arg2 = null;
					// Clear leaves the field with no selection: an empty value, a null id and
					// index -1.
					item.arg1 = -1;
				}
				cancel();
			} 
		}
	};
	
	/**
	 * Filled by renderListView on the UI thread and read by the click handler; it stays null until
	 * the first response has been rendered.
	 */
	private List<IdNameEntity> list;
	

	/**
	 * 从服务器获取数据
	 */
	@SuppressWarnings("unchecked")
	public void getData(){
		// Shows the loading view and hides the empty view before the request starts.
		loadView.setVisibility(View.VISIBLE);
		if(emptyView.getVisibility() == View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		new Thread(){
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<IdNameEntity>>>() {
				}.getType();
				final ResultEntity<List<IdNameEntity>> result = (ResultEntity<List<IdNameEntity>>) WebServer
						.hcPostData("Common/WorkFlow/GetLeaveTypeList", params, type);
				// The result is posted back only while the activity is not finishing; otherwise it
				// is dropped and the loading view stays visible.
				if(activity != null && !activity.isFinishing()){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadView.setVisibility(View.GONE);
							if(result.isError()){
								result.showErrorDialog(activity);
							}else{
								renderListView(result.getValue());
							}
						}
					});
				}
			};
		}.start();
	}
	
	
	/**
	 * 渲染
	 */
	private void renderListView(List<IdNameEntity> value) {
		// Reuses the same list object on later loads and wraps it in a new adapter each time; a
		// null value leaves the list empty and shows the empty view.
		if(list == null){
			list = new ArrayList<IdNameEntity>();
		}else{
			list.clear();
		}
		if(value != null){
			list.addAll(value);
		}
		MyAdapter adapter = new MyAdapter(activity, list);
		listView.setAdapter(adapter);
		
		if(list.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		
		// Checks the first row whose id matches the field's current arg2, so the existing choice
		// is highlighted when the list opens.
		if(item != null && !Util.isEmptyOrNullJSString(item.arg2)){
			for(int i=0; i<list.size(); i++){
				IdNameEntity e =  list.get(i);
				if(item.arg2.equals(e.getId())){
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	/**
	 * Binds each IdNameEntity to a row and reuses row views through a ViewHolder kept as the
	 * view's tag; the row checkbox mirrors the ListView's checked state for that position.
	 */
	class MyAdapter extends ArrayAdapter<IdNameEntity> {
		private LayoutInflater inflater;
		private ViewHolder holder;

		public MyAdapter(Context context, List<IdNameEntity> groups) {
			super(context, 0, groups);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.customer_interunit_filter_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.interunit_filter_list_name);
				
				holder.check = (CheckBox) convertView.findViewById(R.id.interunit_filter_list_check);
				// The photo is shown only when the target field's id is the creator filter's id.
				if (item.getId() == R.id.interunit_filter_creator) {
					holder.photo = (ImageView) convertView.findViewById(R.id.interunit_filter_list_photo);
					holder.photo.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			convertView.setId(position);
			IdNameEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		ImageView photo;
		CheckBox check;
	}

	/**
	 * Exceptions thrown while showing the window are swallowed.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {}
	}

	/**
	 * Dismisses only while showing, and swallows any exception from the window.
	 */
	@Override
	public void cancel() {
		try {
			if(isShowing()){
				dismiss();
			}
		} catch (Exception e) {}
	}
}

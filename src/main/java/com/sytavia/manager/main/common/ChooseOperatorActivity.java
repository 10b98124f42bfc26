/*
 * Shows a single-choice list of operators loaded from the server and hands the tapped one back to
 * the calling screen. onCreate builds the list and calls refresh, which posts to
 * "Common/salePK/GetEmployeeList" on a background thread and passes the reply to renderListView on
 * the UI thread. renderListView rebuilds the adapter and, when the caller passed an "id" extra,
 * checks the matching row and stores its position in checkIndex. A tap sets checkIndex and calls
 * sendButtonClick at once, which puts the chosen id and name on a result Intent and finishes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.OperatorEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择操作人
 *
 */
public class ChooseOperatorActivity extends BaseActivity {
	private List<OperatorEntity> list;
	private ListView listView;
	private View emptyView;
	/**
	 * Position of the chosen row, or -1 before any choice; sendButtonClick refuses -1 and any
	 * position past the end of list.
	 */
	private int checkIndex = -1;
	/**
	 * Id passed by the caller; renderListView checks the first row whose id equals it.
	 */
	private String id;
	
	/* (non-Javadoc)
	 * @see com.sytavia.manager.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		init();	
		refresh();
	}
	
	private void init(){
		String title = getIntent().getStringExtra("title");
		// The toolbar keeps its layout title unless a non-empty "title" extra is passed.
		if(!Util.isEmptyOrNullJSString(title)){
			TextView view_title = (TextView)findViewById(R.id.toolbar_title);
			view_title.setText(title);
		}
		listView = (ListView)findViewById(android.R.id.list); 
		emptyView = findViewById(R.id.listview_empty);
		listView.setEmptyView(emptyView);
		id = getIntent().getStringExtra("id");
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The tapped row's checkbox is ticked by hand because the screen closes straight
				// after, before any redraw.
				CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
				if (cb != null) {
					cb.setChecked(true);
				}
				if (checkIndex != -1 && checkIndex != position) {
					// Rows are looked up by view id, which getView sets to the row position; if
					// the old row is scrolled off, the lookup gives null and nothing is unticked.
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
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// No confirm button is needed, since a tap already returns the result.
		findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
	}
	
	public void refresh(){
		showProgressBar();
		if(emptyView.getVisibility() == View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		// The post runs off the main thread, and only the view updates are posted back through
		// runOnUiThread.
		new Thread(){
			public void run(){
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<OperatorEntity>>>(){}.getType();
				final ResultEntity<List<OperatorEntity>> result = (ResultEntity<List<OperatorEntity>>) WebServer.hcPostData("Common/salePK/GetEmployeeList", params, type);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideProgressBar();
						// After an error dialog the list is still rendered, and renderListView
						// treats a null value as an empty list.
						if(result.isError()){
							result.showErrorDialog(_this);
						}
						renderListView(result.getValue());
					}
				});
			}
		}.start();
	}
	
	private void renderListView(List<OperatorEntity> value){
		// The same list object is reused and refilled, so the new adapter always wraps the current
		// contents.
		if (list == null) {
			list = new ArrayList<OperatorEntity>();
		} else {
			list.clear();
		}
		if (value != null) {
			list.addAll(value);
		}
		OperatorAdapter adapter = new OperatorAdapter(_this, 0, list);
		listView.setAdapter(adapter);
		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if(Util.isEmptyOrNullJSString(id)){
			return ;
		}
		// The old check is cleared before searching; if no row matches the id, checkIndex keeps
		// its old value.
		if(checkIndex != -1){
			listView.setItemChecked(checkIndex, false);
		}
		for(int i = 0; i < list.size(); i++){
			if(id.equals(list.get(i).getId())){
				listView.setItemChecked(i, true);
				checkIndex = i;
				return;
			}
		}
	}

	@Override
	public void sendButtonClick(View v) {
		// For example, checkIndex 5 with 3 rows shows the toast and leaves the screen open.
		if (checkIndex < 0 || checkIndex >= list.size()) {
			Util.toast(_this, R.string.common_choose_empty);
			return;
		}
		// The "class" extra names the Intent target; a missing extra or unknown class throws, the
		// exception is dropped, and the screen still finishes without setting RESULT_OK.
		try{
			Bundle b = getIntent().getExtras();
			String className = b.getString("class");
			Intent intent = new Intent(_this, Class.forName(className));
			intent.putExtra("id", list.get(checkIndex).getId());
			intent.putExtra("name", list.get(checkIndex).getName());
			setResult(RESULT_OK, intent);
		}catch(Exception e){}
		finish();
		animationLeftToRight();
	}
	
	/**
	 * Builds operator rows with photo, name and department, reusing recycled views through
	 * ViewHolder.
	 */
	class OperatorAdapter extends ArrayAdapter<OperatorEntity>{
		private LayoutInflater inflater;
        private ViewHolder holder;
        private AsyncImageLoader asyncImageLoader;
        public OperatorAdapter(Context context, int res,
                List<OperatorEntity> groups)
        {
            super(context, res, groups);
            inflater = LayoutInflater.from(context);
            asyncImageLoader = new AsyncImageLoader();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_choose_flow_copy_person_list, null);
                holder.photo = (ImageView)convertView.findViewById(R.id.common_choose_list_photo);
                holder.name = (TextView)convertView.findViewById(R.id.common_choose_list_name);
                holder.tag = (TextView)convertView.findViewById(R.id.common_choose_list_tag);
                holder.check = (CheckBox)convertView.findViewById(R.id.common_choose_list_check);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
        	// Tags the row with its position so the click handler can find it again with
        	// findViewById.
        	convertView.setId(position);
        	OperatorEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.tag.setText(e.getDepartmentName());
			// The tick comes from the ListView's checked state, so a recycled row does not keep an
			// old tick.
			holder.check.setChecked(listView.isItemChecked(position));
			// The photo loads asynchronously, with people_default as the fallback image.
			asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(), R.drawable.people_default);
            return convertView;
        }
        
        class ViewHolder{
        	TextView name;
        	TextView tag;
        	CheckBox check;
        	ImageView photo;
        }
	}

}

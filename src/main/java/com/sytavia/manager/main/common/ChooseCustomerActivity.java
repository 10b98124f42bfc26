/*
 * Lets the user pick interunits and contacts from two lists, switched by a radio group, and
 * returns the picks to the calling screen. A search click calls refresh, which asks CommonBll for
 * the visible tab's list. The reply comes back through the handler, which copies it into the list
 * and adapter for that tab. Submitting turns every checked entry into a map, serializes the maps
 * to JSON and closes the screen. In single mode a tap picks a row and submits at once, while in
 * multiple mode the user ticks rows and then submits.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CommonBll;
import com.sytavia.manager.entity.common.CustomerEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择单位，联系人界面
 * 
 */
public class ChooseCustomerActivity extends BaseActivity {

	private RadioGroup radiogroup;
	private SearchBar searchBar;
	private List<CustomerEntity> interunitList;
	private InterunitAdapter interunitAdapter;
	/**
	 * Position of the last interunit row tapped in single mode, -1 until then. It doubles as a
	 * view id for finding that row again, because getView sets each row's id to its position.
	 */
	private int interunitCheckIndex = -1;
	private ListView listView_interunit;
	private List<CustomerEntity> contactList;
	private ContactAdapter contactAdapter;
	/**
	 * Contact-list counterpart of interunitCheckIndex.
	 */
	private int contactCheckIndex = -1;
	private ListView listView_contact;
	/**
	 * Read once in init from the isMultiple extra and false when the intent has no extras. It sets
	 * the choice mode, whether the toolbar text button shows, and whether a tap submits straight
	 * away.
	 */
	private boolean isMultiple;
	/**
	 * One empty-state view shared by both lists, so whichever render ran last decides whether it
	 * shows.
	 */
	private View emptyView;
	private CommonBll bll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_choose_customer);
		init();
		// init only registers listeners, so bll is first used in refresh after a search click, and
		// by then it has been assigned.
		this.bll = new CommonBll();
		this.hideProgressBar();
	}

	private void init() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			this.isMultiple = bundle.getBoolean("isMultiple");

		this.emptyView = this.findViewById(R.id.listview_empty);
		this.listView_interunit = (ListView) findViewById(R.id.common_customer_interunit_list);
		this.listView_interunit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ListView has already updated its own checked state for this tap before the
				// listener runs, so only the row's CheckBox is toggled to match. Submission waits
				// for the toolbar button.
				if (isMultiple) {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(!cb.isChecked());
				} else {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(true);
					// Unchecks the earlier choice if its row is still on screen. A row scrolled
					// off screen gets its box reset from isItemChecked when getView binds it
					// again.
					if (interunitCheckIndex != -1
							&& interunitCheckIndex != position) {
						View oldView = listView_interunit
								.findViewById(interunitCheckIndex);
						if (oldView != null) {
							cb = (CheckBox) oldView
									.findViewById(R.id.common_choose_list_check);
							if (cb != null)
								cb.setChecked(false);
						}
					}

					interunitCheckIndex = position;
					// In single mode the choice is returned as soon as it is made.
					sendButtonClick(null);
				}

			}

		});

		this.listView_contact = (ListView) findViewById(R.id.common_customer_contact_list);
		// Same selection logic as the interunit list, but it tracks contactCheckIndex.
		this.listView_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isMultiple) {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(!cb.isChecked());
				} else {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(true);
					if (contactCheckIndex != -1
							&& contactCheckIndex != position) {
						View oldView = listView_contact
								.findViewById(contactCheckIndex);
						if (oldView != null) {
							cb = (CheckBox) oldView
									.findViewById(R.id.common_choose_list_check);
							if (cb != null)
								cb.setChecked(false);
						}
					}

					contactCheckIndex = position;
					sendButtonClick(null);
				}
			}

		});
		if (this.isMultiple) {
			this.listView_interunit
					.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			this.listView_contact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			this.listView_interunit
					.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			this.listView_contact.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Without multiple selection a tap already submits, so the toolbar text button is
			// hidden.
			this.findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
		}

		this.radiogroup = (RadioGroup) findViewById(R.id.common_customer_rg);
		this.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only visibility changes here, so checks on the hidden list are kept and
				// sendButtonClick still collects them.
				if (radiogroup.getCheckedRadioButtonId() == R.id.common_customer_interunit) {
					listView_interunit.setVisibility(View.VISIBLE);
					listView_contact.setVisibility(View.GONE);
				} else {
					listView_interunit.setVisibility(View.GONE);
					listView_contact.setVisibility(View.VISIBLE);
				}
			}

		});

		this.searchBar = new SearchBar(this);
		this.searchBar.setOnTouchListener(emptyView);
		this.searchBar.setHint(R.string.common_customer_search_hint);
		this.searchBar.setSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}

		});
	}

	/**
	 * 更新界面
	 */
	public void refresh() {
		// Only the checked tab's list is fetched, filtered by the search text, and the reply
		// arrives later through handler.
		this.showProgressBar();
		if (emptyView.getVisibility() == View.VISIBLE)
			emptyView.setVisibility(View.GONE);
		if (this.radiogroup.getCheckedRadioButtonId() == R.id.common_customer_interunit)
			this.bll.getInterunitList(this.handler,
					this.searchBar.getSearchValue());
		else
			this.bll.getContactList(this.handler,
					this.searchBar.getSearchValue());
	}

	/**
	 * A what of -1 shows the error, 0 carries the interunit list and 1 the contact list. The
	 * loading hint is hidden after every message, errors included.
	 */
	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			hideProgressBar();
			if (msg.what == -1) {
				this.showErrorMsg(msg);
			} else if (msg.what == 0) {
				renderInterunit((List<CustomerEntity>) msg.obj);
			} else if (msg.what == 1) {
				renderContact((List<CustomerEntity>) msg.obj);
			}
			findViewById(R.id.listview_hint).setVisibility(View.GONE);
		}
	};

	/**
	 * Refills the same list object the adapter was built on, so after the first load
	 * notifyDataSetChanged is enough. clearChoices drops checks whose positions would now point at
	 * different rows. A null value renders as an empty list.
	 */
	private void renderInterunit(List<CustomerEntity> value) {
		if (this.interunitList == null)
			this.interunitList = new ArrayList<CustomerEntity>();
		else
			this.interunitList.clear();
		if (value != null)
			this.interunitList.addAll(value);

		if (this.interunitAdapter == null) {
			this.interunitAdapter = new InterunitAdapter(this, 0,
					this.interunitList);
			this.listView_interunit.setAdapter(this.interunitAdapter);
		} else {
			this.listView_interunit.clearChoices();
			this.interunitAdapter.notifyDataSetChanged();
		}
		if (this.interunitList.size() == 0)
			this.emptyView.setVisibility(View.VISIBLE);
		else
			this.emptyView.setVisibility(View.GONE);
	}

	/**
	 * Contact counterpart of renderInterunit, with the same reuse of the list and adapter.
	 */
	private void renderContact(List<CustomerEntity> value) {
		if (this.contactList == null)
			this.contactList = new ArrayList<CustomerEntity>();
		else
			this.contactList.clear();
		if (value != null)
			this.contactList.addAll(value);

		if (this.contactAdapter == null) {
			this.contactAdapter = new ContactAdapter(this, 0, this.contactList);
			this.listView_contact.setAdapter(this.contactAdapter);
		} else {
			this.listView_contact.clearChoices();
			this.contactAdapter.notifyDataSetChanged();
		}
		if (this.contactList.size() == 0)
			this.emptyView.setVisibility(View.VISIBLE);
		else
			this.emptyView.setVisibility(View.GONE);
	}

	/**
	 * 点击提交按钮
	 */
	@Override
	public void sendButtonClick(View v) {
		// Multiple mode adds every checked row of both lists, interunits first, passing false to
		// toLowerCase for interunits and true for contacts. Single mode adds at most one of each,
		// and only if its stored index is within the current list size. For example, interunit
		// index 2 with three interunits and no contact chosen gives a one-element list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (this.isMultiple) {
			if (this.interunitList != null)
				for (int i = 0; i < this.interunitList.size(); i++) {
					if (this.listView_interunit.isItemChecked(i))
						list.add(this.interunitList.get(i).toLowerCase(false));
				}
			if (this.contactList != null)
				for (int i = 0; i < this.contactList.size(); i++) {
					if (this.listView_contact.isItemChecked(i))
						list.add(this.contactList.get(i).toLowerCase(true));
				}
		} else {
			if (this.interunitList != null && this.interunitCheckIndex != -1
					&& this.interunitCheckIndex < this.interunitList.size())
				list.add(this.interunitList.get(this.interunitCheckIndex)
						.toLowerCase(false));
			if (this.contactList != null && this.contactCheckIndex != -1
					&& this.contactCheckIndex < this.contactList.size())
				list.add(this.contactList.get(this.contactCheckIndex)
						.toLowerCase(true));
		}

		Gson gson = new Gson();
		// The result goes back as a JSON array in the params extra, and an empty selection gives
		// "[]" and still closes the screen.
		String params = gson.toJson(list);

		// The result intent targets the class named by the class extra. If that extra or class is
		// missing, the exception is caught and ignored, no result is set, and the screen still
		// closes.
		try {
			String className = this.getIntent().getExtras().getString("class");
			Intent intent = new Intent(this, Class.forName(className));
			intent.putExtra("params", params);
			this.setResult(RESULT_OK, intent);
		} catch (Exception e) {

		}
		this.finish();
		this.animationLeftToRight();
	}

	/**
	 * Binds a contact row with name, interunit name tag and a photo loaded asynchronously over a
	 * default picture. Its CheckBox is taken from the ListView's checked state, so recycled rows
	 * show the right tick.
	 */
	class ContactAdapter extends ArrayAdapter<CustomerEntity> {

		private LayoutInflater inflater;
		private ViewHolder holder;
		public AsyncImageLoader asyncImageLoader;

		public ContactAdapter(Context context, int res,
				List<CustomerEntity> groups) {
			super(context, res, groups);
			this.inflater = LayoutInflater.from(context);
			this.asyncImageLoader = new AsyncImageLoader();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				this.holder = new ViewHolder();
				convertView = this.inflater.inflate(
						R.layout.common_choose_customer_contact_list, null);

				this.holder.photo = (ImageView) convertView
						.findViewById(R.id.common_choose_list_photo);
				this.holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				this.holder.tag = (TextView) convertView
						.findViewById(R.id.common_choose_list_tag);
				this.holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);

				convertView.setTag(this.holder);

			} else {// 有直接获得ViewHolder
				this.holder = (ViewHolder) convertView.getTag();
			}

			convertView.setId(position);// 为每个ListItem（view）设置一个Id
			CustomerEntity e = this.getItem(position);

			this.holder.name.setText(e.getName());
			this.holder.check.setChecked(listView_contact
					.isItemChecked(position));

			asyncImageLoader.loadDrawable(this.holder.photo,
					e.getHeadPictureOriginal(), R.drawable.people_default);
			this.holder.tag.setText(e.getCoInterunitName());

			return convertView;
		}
	}

	/**
	 * Name-and-checkbox form of ContactAdapter, with no image loading.
	 */
	class InterunitAdapter extends ArrayAdapter<CustomerEntity> {

		private LayoutInflater inflater;
		private ViewHolder holder;

		public InterunitAdapter(Context context, int res,
				List<CustomerEntity> groups) {
			super(context, res, groups);
			this.inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				this.holder = new ViewHolder();
				convertView = this.inflater.inflate(
						R.layout.common_choose_customer_interunit_list, null);

				this.holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				this.holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);

				convertView.setTag(this.holder);

			} else {// 有直接获得ViewHolder
				this.holder = (ViewHolder) convertView.getTag();
			}

			convertView.setId(position);// 为每个ListItem（view）设置一个Id
			CustomerEntity e = this.getItem(position);

			this.holder.name.setText(e.getName());
			this.holder.check.setChecked(listView_interunit
					.isItemChecked(position));

			return convertView;
		}
	}

	/**
	 * Cached child views of a row, kept in the row's tag. Interunit rows fill only name and check.
	 */
	class ViewHolder {
		public ImageView photo;
		public TextView name;
		public CheckBox check;
		public TextView tag;
	}
}

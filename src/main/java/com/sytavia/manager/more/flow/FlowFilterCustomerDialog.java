/*
 * Pop-up picker that lets the user choose either an interunit or a contact and writes the choice
 * back into the LabelValueView it was given. The constructor builds every widget through getView,
 * and a RadioGroup toggles which of the two ListViews is visible. The search button calls refresh,
 * which asks CommonBll for the list matching the checked tab and the search text. Replies arrive
 * on a MyHandler whose message code selects renderInterunit or renderContact. Each render method
 * refills its list and re-checks the row that matches the current selection. Picking a row, Clear,
 * Cancel and a right swipe all end in cancel().
 */
package com.sytavia.manager.more.flow;

import android.app.Activity;
import android.content.Context;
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

import com.sytavia.manager.R;
import com.sytavia.manager.bll.CommonBll;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.common.CustomerEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系单位或联系人选择器
 * 
 */
public class FlowFilterCustomerDialog extends MyPopDialog {

	private Activity activity;
	/**
	 * Receives the choice: the name through setValue, the row position in arg1, the entity id in
	 * arg2 and the type name in the tag; every write is guarded, so with a null item a selection
	 * only closes the dialog.
	 */
	private LabelValueView item;
	private CommonBll bll;
	private SearchBar searchBar;
	private View loadView;
	private View view_hint;
	private ListView listView_interunit;
	private ListView listView_contact;
	/**
	 * Both lists stay null until the first reply for their tab, then are cleared and refilled in
	 * place, so the adapter built on first render keeps working on the same list object.
	 */
	private List<CustomerEntity> interunitList;
	private List<CustomerEntity> contactList;
	private InterunitAdapter interunitAdapter;
	private ContactAdapter contactAdapter;
	private View emptyView;
	private RadioGroup radiogroup;

	public FlowFilterCustomerDialog(Activity activity, LabelValueView item) {
		super(activity);
		this.activity = activity;
		this.item = item;
		bll = new CommonBll();
		// getView assigns loadView, searchBar, emptyView and both lists, so it has to run before
		// refresh or cancel can be used.
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}

	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.flow_filter_customer, null);

		if (item != null) {
			TextView view_title = (TextView) view
					.findViewById(R.id.toolbar_title);
			view_title.setText(item.getLabel());
		}

		loadView = view.findViewById(R.id.loading_view);
		view_hint = view.findViewById(R.id.listview_hint);
		view.findViewById(R.id.cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.clear).setOnClickListener(clickListener);
		emptyView = view.findViewById(R.id.listview_empty);

		listView_interunit = (ListView) view
				.findViewById(R.id.common_customer_interunit_list);
		listView_interunit
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CheckBox cb = (CheckBox) view
								.findViewById(R.id.common_choose_list_check);
						if (cb != null)
							cb.setChecked(true);

						// The size check skips rows beyond the loaded list; the Interunit tag lets
						// renderInterunit restore this check later without matching an id that
						// came from the contact list.
						if (item != null && position < interunitList.size()) {
							item.setValue(interunitList.get(position).getName());
							item.arg1 = position;
							item.arg2 = interunitList.get(position).getId();
							item.setTag(CoObjectType.Interunit.toString());
						}
						cancel();
					}
				});

		listView_contact = (ListView) view
				.findViewById(R.id.common_customer_contact_list);
		listView_contact
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						CheckBox cb = (CheckBox) view
								.findViewById(R.id.common_choose_list_check);
						if (cb != null)
							cb.setChecked(true);

						if (item != null && position < contactList.size()) {
							item.setValue(contactList.get(position).getName());
							item.arg1 = position;
							item.arg2 = contactList.get(position).getId();
							// The Linkman tag keeps renderContact from re-checking a row when arg2
							// holds an interunit id.
							item.setTag(CoObjectType.Linkman.toString());
						}
						cancel();
					}
				});
		// Single choice lets setItemChecked in the render methods mark one row, and the adapters
		// copy isItemChecked into each row's checkbox.
		listView_interunit.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView_contact.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		radiogroup = (RadioGroup) view
				.findViewById(R.id.common_customer_rg);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching tabs only swaps visibility and loads nothing; the hidden list
						// keeps whatever the last refresh for its tab returned.
						if (radiogroup.getCheckedRadioButtonId() == R.id.common_customer_interunit) {
							listView_interunit.setVisibility(View.VISIBLE);
							listView_contact.setVisibility(View.GONE);
						} else {
							listView_interunit.setVisibility(View.GONE);
							listView_contact.setVisibility(View.VISIBLE);
						}
					}
				});

		searchBar = new SearchBar(activity, view);
		searchBar.setOnTouchListener(emptyView);
		searchBar.setSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// The loading view stays hidden until refresh is called, since nothing is requested when
		// the dialog opens.
		loadView.setVisibility(View.GONE);
		listView_interunit.setClickable(true);
		// Only a right swipe closes the dialog; a left swipe is ignored.
		listView_interunit.setOnTouchListener(new SwipTouchListener(
				new SwipTouchListener.SwipListener() {

					@Override
					public void swip(boolean isSwipToRight) {
						if (isSwipToRight) {
							cancel();
						}
					}
				}));

		listView_contact.setClickable(true);
		listView_contact.setOnTouchListener(new SwipTouchListener(
				new SwipTouchListener.SwipListener() {

					@Override
					public void swip(boolean isSwipToRight) {
						if (isSwipToRight) {
							cancel();
						}
					}
				}));
		return view;
	}
	
	/**
	 * The request follows the tab checked at call time, for example the contact tab with search
	 * text "li" calls getContactList(handler, "li"), whose reply is expected with what == 1.
	 */
	public void refresh() {
		loadView.setVisibility(View.VISIBLE);
		if (emptyView.getVisibility() == View.VISIBLE)
			emptyView.setVisibility(View.GONE);

		if (radiogroup.getCheckedRadioButtonId() == R.id.common_customer_interunit) {
			bll.getInterunitList(handler, searchBar.getSearchValue());
		} else {
			bll.getContactList(handler, searchBar.getSearchValue());
		}
	}

	/**
	 * Codes: -1 shows the error, 0 renders interunits and 1 renders contacts; any other code only
	 * hides the loading view and the hint.
	 */
	private MyHandler handler = new MyHandler(null) {

		@Override
		protected void dealMsg(Message msg) {
			loadView.setVisibility(View.GONE);
			if (msg.what == -1) {
				super.showErrorMsg(msg);
			} else if (msg.what == 0) {
				renderInterunit((List<CustomerEntity>) msg.obj);
			} else if (msg.what == 1) {
				renderContact((List<CustomerEntity>) msg.obj);
			}
			view_hint.setVisibility(View.GONE);
		}
	};

	/**
	 * Steps run in order: refill the list, reuse or create the adapter, set the empty view, then
	 * clear and restore the checked row. For example, with arg2 "X", tag Interunit and ids [A, X],
	 * row 1 ends up checked.
	 */
	private void renderInterunit(List<CustomerEntity> value) {
		if (interunitList == null)
			interunitList = new ArrayList<CustomerEntity>();
		else
			interunitList.clear();

		if (value != null)
			interunitList.addAll(value);

		if (interunitAdapter == null) {
			interunitAdapter = new InterunitAdapter(activity, 0, interunitList);
			listView_interunit.setAdapter(interunitAdapter);
		} else
			interunitAdapter.notifyDataSetChanged();

		// emptyView is shared by both tabs, so it shows the state of whichever list was rendered
		// last.
		if (interunitList.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);

		// Clearing first stops a check from a previous result set staying on a row that now holds
		// a different entity.
		listView_interunit.clearChoices();
		// The restore is skipped when Util.isEmptyOrNullJSString reports arg2 as empty, for
		// example after Clear sets it to null.
		if (item != null && !Util.isEmptyOrNullJSString(item.arg2)
				&& CoObjectType.Interunit.toString().equals(item.getTag())) {
			for (int i = 0; i < interunitList.size(); i++) {
				if (item.arg2.equals(interunitList.get(i).getId())) {
					listView_interunit.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	private void renderContact(List<CustomerEntity> value) {
		if (contactList == null)
			contactList = new ArrayList<CustomerEntity>();
		else
			contactList.clear();

		if (value != null)
			contactList.addAll(value);

		if (contactAdapter == null) {
			contactAdapter = new ContactAdapter(activity, 0, contactList);
			listView_contact.setAdapter(contactAdapter);
		} else
			contactAdapter.notifyDataSetChanged();

		if (contactList.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);

		// Same restore as for interunits, matched only when the tag says Linkman.
		listView_contact.clearChoices();
		if (item != null && !Util.isEmptyOrNullJSString(item.arg2)
				&& CoObjectType.Linkman.toString().equals(item.getTag())) {
			for (int i = 0; i < contactList.size(); i++) {
				if (item.arg2.equals(contactList.get(i).getId())) {
					listView_contact.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	/** 联系单位ListView的listAdapter */
	class InterunitAdapter extends ArrayAdapter<CustomerEntity> {
		private LayoutInflater inflater;

		public InterunitAdapter(Context context, int resource,
				List<CustomerEntity> groups) {
			super(context, resource, groups);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Rows are recycled through the ViewHolder tag, and the checkbox is always reset from the
		 * ListView's checked state so a recycled row keeps no stale check.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.common_choose_customer_interunit_list, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			CustomerEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.check.setChecked(listView_interunit
					.isItemChecked(position));
			return convertView;
		}
	}

	/** 联系单位和联系人列表项的ViewHolder */
	class ViewHolder {
		TextView name;
		CheckBox check;
		ImageView photo;
		TextView tag;
	}

	/** 联系人ListView的listAdapter */
	class ContactAdapter extends ArrayAdapter<CustomerEntity> {
		private LayoutInflater inflater;
		public AsyncImageLoader asyncImageLoader;

		public ContactAdapter(Context context, int resource,
				List<CustomerEntity> groups) {
			super(context, resource, groups);
			inflater = LayoutInflater.from(context);
			asyncImageLoader = new AsyncImageLoader();
		}

		/**
		 * Contact rows also load the head picture asynchronously, falling back to people_default,
		 * and show the contact's interunit name in the tag view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.common_choose_customer_contact_list, null);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.common_choose_list_photo);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.tag = (TextView) convertView
						.findViewById(R.id.common_choose_list_tag);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			convertView.setId(position);
			CustomerEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.check.setChecked(listView_contact
					.isItemChecked(position));
			asyncImageLoader.loadDrawable(holder.photo,
					e.getHeadPictureOriginal(), R.drawable.people_default);
			holder.tag.setText(e.getCoInterunitName());
			return convertView;
		}
	}

	/**
	 * Any exception from showing the window is swallowed, and the dialog then simply does not
	 * appear.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * The keyboard is hidden before dismissing, and dismiss runs only while the dialog is showing;
	 * exceptions are swallowed.
	 */
	@Override
	public void cancel() {
		Util.hideKeyboard(activity, searchBar.getSearchView());
		try {
			if (isShowing())
				FlowFilterCustomerDialog.this.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Clear empties the value, nulls arg2 and sets arg1 to -1 as the no-position marker, then
	 * closes.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cancel)
				cancel();
			else if (v.getId() == R.id.clear) {
				if (item != null) {
					item.setValue("");
					item.arg2 = null;
					item.arg1 = -1;
				}
				cancel();
			}
		}
	};
}

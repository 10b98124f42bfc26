/*
 * Searches the address book and lists matching people, groups and departments in three sections.
 * Tapping the search button hides the hint and passes the entered text to
 * ContactBookBll.getSearchData. The result comes back through a handler as a ContactSearchEntity,
 * and render fills each section again. Tapping a person opens ContactMenuPop for them. Tapping a
 * group or department asks the contact book screen to jump to it and then closes this screen.
 */
package com.sytavia.manager.main.contact;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ContactBookBll;
import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.entity.contact.GroupEntity;
import com.sytavia.manager.main.chat.util.ContactSearchEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

public class ContactSearchActivity extends BaseActivity {

	private SearchBar searchBar;
	private View view_empty;
	/**
	 * A new loader is created on every render and is used for the people avatars of that result.
	 */
	public AsyncImageLoader asyncImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_book_search);
		hideProgressBar();

		view_empty = findViewById(R.id.listview_empty);

		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(findViewById(R.id.contact_book_search_parent));

		searchBar.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.contact_search_hint).setVisibility(View.GONE);
				getData(searchBar.getSearchValue());
			}
		});
	}

	/**
	 * Shows progress and hides the empty view before the request. The handler hides progress again
	 * on both error and success.
	 */
	private void getData(String search) {
		showProgressBar();
		view_empty.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		MyHandler handler = new MyHandler(_this) {
			@Override
			protected void dealMsg(Message msg) {
				hideProgressBar();
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					render((ContactSearchEntity) msg.obj);
				}
			}
		};
		ContactBookBll cbb = new ContactBookBll();
		cbb.getSearchData(handler, search);
	}

	private void render(ContactSearchEntity entity) {
		// The empty view shows only when all three lists are null or empty. For example, one
		// matching department with no people or groups still counts as non-empty.
		if (((entity.getContactList() == null || entity.getContactList().size() == 0)
				&& (entity.getGroupList() == null || entity.getGroupList().size() == 0)
				&& (entity.getDepartmentList() == null || entity
						.getDepartmentList().size() == 0))) {
			view_empty.setVisibility(View.VISIBLE);
		} else {
			view_empty.setVisibility(View.GONE);
		}
		
		asyncImageLoader = new AsyncImageLoader();
		LayoutInflater layoutInflater = LayoutInflater.from(_this);

		LinearLayout parent = (LinearLayout) findViewById(R.id.contact_book_search_people_content);
		// Each section clears its container before filling it, so results from an earlier search
		// do not pile up.
		parent.removeAllViews();
		View v = findViewById(R.id.contact_book_search_lay_people);
		if ((entity.getContactList() != null)
				&& entity.getContactList().size() > 0) {
			v.setVisibility(View.VISIBLE);
			for (int i = 0, length = entity.getContactList().size(); i < length; i++) {
				renderPeople(
						layoutInflater,
						parent,
						entity.getContactList().get(i),
						(i == length - 1 ? true : false));
			}
		} else {
			v.setVisibility(View.GONE);
		}

		parent = (LinearLayout) findViewById(R.id.contact_book_search_group_content);
		parent.removeAllViews();
		v = findViewById(R.id.contact_book_search_lay_group);
		if ((entity.getGroupList() != null) && entity.getGroupList().size() > 0) {
			v.setVisibility(View.VISIBLE);
			for (int i = 0, length = entity.getGroupList().size(); i < length; i++) {
				// Groups and departments work the other way from people: a separate divider is
				// inserted before every item except the first. Three groups get two lines.
				if (i != 0) {
					renderLine(parent);
				}
				renderGroup(layoutInflater, parent, entity.getGroupList()
						.get(i), false);
			}
		} else {
			v.setVisibility(View.GONE);
		}

		parent = (LinearLayout) findViewById(R.id.contact_book_search_depart_content);
		parent.removeAllViews();
		v = findViewById(R.id.contact_book_search_lay_depart);
		if ((entity.getDepartmentList() != null)
				&& entity.getDepartmentList().size() > 0) {
			v.setVisibility(View.VISIBLE);
			for (int i = 0, length = entity.getDepartmentList().size(); i < length; i++) {
				if (i != 0) {
					renderLine(parent);
				}
				renderGroup(layoutInflater, parent, entity.getDepartmentList()
						.get(i), true);
			}
		} else {
			v.setVisibility(View.GONE);
		}
	}

	private void renderLine(LinearLayout parent) {
		View line = new View(_this);
		// The line is about 1 dp tall, since density is cast to whole pixels, and it is drawn in
		// opaque light grey.
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) GlobalConfig.getDensity()));
		line.setBackgroundColor(0xFFDDDDDD);
		parent.addView(line);
		// The margin is set after addView. The cast works because LinearLayout.LayoutParams
		// extends MarginLayoutParams, and the left indent is 10 dp.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
		p.leftMargin = (int) (10 * GlobalConfig.getDensity());
		line.setLayoutParams(p);
	}

	private void renderPeople(LayoutInflater layoutInflater,
			LinearLayout parent, final BookPersonEntity entity, boolean isLast) {
		View convertView = layoutInflater.inflate(
				R.layout.contact_book_person_child_list, null);
		parent.addView(convertView);
		ImageView view_img = (ImageView) convertView
				.findViewById(R.id.contact_book_list_img);

		TextView view_name = (TextView) convertView
				.findViewById(R.id.contact_book_list_name);

		TextView view_tag = (TextView) convertView
				.findViewById(R.id.contact_book_list_tag);

		TextView view_duty = (TextView) convertView
				.findViewById(R.id.contact_book_list_duty);

		TextView view_phone = (TextView) convertView
				.findViewById(R.id.contact_book_list_phone);
		
		if (isLast) {
			convertView.findViewById(R.id.contact_book_list_line)
									.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ContactMenuPop(_this, entity).show();
			}
		});

		view_name.setText(entity.getName());
		view_tag.setText(entity.getNickName());
		// Shows the mobile number, falls back to the other phone field, and shows a placeholder
		// text when both are empty.
		String phone = entity.getMobileNo();
		if (Util.isEmptyOrNullString(phone)) {
			phone = entity.getPhone();
		}
		if (Util.isEmptyOrNullString(phone)) {
			phone = getString(R.string.msg_contact_person_phone_empty);
		}
		view_phone.setText(phone);

		view_duty.setText(entity.getDuty());
		asyncImageLoader.loadDrawable(view_img, entity.getHeadPicture(),
				R.drawable.people_default); 
	}

	private void renderGroup(LayoutInflater layoutInflater,
			LinearLayout parent, GroupEntity e, final boolean isdepart) {
		View convertView = layoutInflater.inflate(
				R.layout.contact_book_group_list, null);
		parent.addView(convertView);
		if (isdepart) {
			((ImageView) convertView.findViewById(R.id.contact_grop_list_photo))
					.setImageResource(R.drawable.depart);
		}

		TextView text = (TextView) convertView
				.findViewById(R.id.contact_grop_list_text);

		convertView.findViewById(R.id.contact_grop_list_btn).setVisibility(
				View.GONE);

		// Shows the full name when it is usable, otherwise the short name.
		text.setText(Util.isEmptyOrNullJSString(e.getFullName()) ? e.getName()
				: e.getFullName());
		// The id is stored as the row's tag, and the click handler reads the target from it.
		convertView.setTag(e.getId());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure while jumping, such as no contact book screen existing, is ignored.
				// finish() then runs either way, so the search screen always closes on a tap.
				try {
					if (v.getTag() != null) {
						ContactBookActivity.instance.stepToGroupById(v.getTag()
								.toString(), isdepart);
					}
				} catch (Exception e) {
				}
				finish();
			}
		});
	}
}

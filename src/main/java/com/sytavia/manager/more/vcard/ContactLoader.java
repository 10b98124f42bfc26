/*
 * Loads one address book tab off the main thread and renders the answer. load marks the activity
 * as searching, captures the search text and tag, and runs the matching ContactBookBll query under
 * AddressBookActivity.LOCK; the query answers this handler with the tab's ordinal as what. dealMsg
 * clears the flag, then draws groups or letter sections of people.
 */
package com.sytavia.manager.more.vcard;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.bll.ContactBookBll;
import com.sytavia.manager.entity.vcard.BookExpandableEntity;
import com.sytavia.manager.entity.vcard.BookPersonEntity;
import com.sytavia.manager.entity.vcard.GroupEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads one tab of the address book through ContactBookBll: people come back in letter sections,
 * filtered by the search text; departments and groups as they are. The byte is not used.
 */
public class ContactLoader extends MyHandler {
	private AddressBookActivity activity;

	public ContactLoader(AddressBookActivity activity, byte unused) {
		super(activity);
		this.activity = activity;
	}

	public void load(final ContactTab tab) {
		activity.searching = true;
		// The keyword is captured here, so text typed while the query runs does not affect the
		// filtering done in sections.
		activity.currentKeyword = activity.searchEdit.getText().toString().trim();
		activity.showLoading();
		// The tag is read before the thread starts, so a later change to currentTag cannot alter
		// this query.
		final String tag = activity.currentTag;
		new Thread() {
			@Override
			public void run() {
				// The shared lock means two loads never run their queries at the same time.
				synchronized (AddressBookActivity.LOCK) {
					ContactBookBll bll = new ContactBookBll(ContactLoader.this);
					// The ordinal is the state handed to the query and comes back as msg.what.
					// TOTALMEMBER, like any unlisted tab, loads the whole book.
					int state = tab.ordinal();
					switch (tab) {
					case DEPART:
						bll.getDepartList(state);
						break;
					case GROUP:
						bll.getGroupList(state);
						break;
					case DEPARTMEMBER:
						bll.getAddressBookMemberList(state, tag, null);
						break;
					case GROUPMEMBER:
						bll.getAddressBookMemberList(state, null, tag);
						break;
					case OFTENMEMBER:
						bll.getCommonlyUserMemberList(state);
						break;
					default:
						bll.getAddressBookMemberList(state, null, null);
					}
				}
			}
		}.start();
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.searching = false;
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.what == ContactTab.DEPART.ordinal() || msg.what == ContactTab.GROUP.ordinal()) {
			List<GroupEntity> groups = null;
			if (msg.obj != null) {
				Gson gson = new Gson();
				// The payload is round-tripped through JSON to turn it into typed GroupEntity
				// objects. The depart flag then records which tab answered.
				groups = gson.fromJson(gson.toJson(msg.obj), new TypeToken<List<GroupEntity>>() {
				}.getType());
				for (GroupEntity group : groups)
					group.setDepart(msg.what == ContactTab.DEPART.ordinal());
			}
			activity.showGroupList(groups, msg.what);
		} else {
			activity.showPersonList(sections((List<?>) msg.obj), msg.what);
		}
	}

	/** Letter sections in order; names that do not start with a letter go under "#". */
	private List<BookExpandableEntity> sections(List<?> persons) {
		if (persons == null)
			return null;
		String keyword = activity.currentKeyword == null ? "" : activity.currentKeyword.toLowerCase();
		// TreeMap keeps sections in key order; "#" sorts before "A", so that section comes first.
		Map<String, List<BookPersonEntity>> map = new TreeMap<String, List<BookPersonEntity>>();
		for (Object o : persons) {
			BookPersonEntity person = (BookPersonEntity) o;
			String name = person.getName() == null ? "" : person.getName();
			// Case-insensitive substring match on the name; an empty keyword keeps everyone.
			if (keyword.length() > 0 && !name.toLowerCase().contains(keyword))
				continue;
			// For example, "anna" goes under "A", while an empty name or one starting with "3"
			// ends up under "#". A contact-package entity's own first letter, when it is set,
			// overrides the letter taken from the name.
			String letter = name.length() == 0 ? "#" : name.substring(0, 1).toUpperCase();
			if (person instanceof com.sytavia.manager.entity.contact.BookPersonEntity) {
				String first = ((com.sytavia.manager.entity.contact.BookPersonEntity) person).getFirstLetter();
				if (first != null && first.length() > 0)
					letter = first.substring(0, 1).toUpperCase();
			}
			if (letter.charAt(0) < 'A' || letter.charAt(0) > 'Z')
				letter = "#";
			if (!map.containsKey(letter))
				map.put(letter, new ArrayList<BookPersonEntity>());
			map.get(letter).add(person);
		}
		List<BookExpandableEntity> list = new ArrayList<BookExpandableEntity>();
		for (Map.Entry<String, List<BookPersonEntity>> e : map.entrySet()) {
			BookExpandableEntity section = new BookExpandableEntity();
			section.setType(e.getKey());
			section.setPerson(e.getValue());
			list.add(section);
		}
		return list;
	}
}

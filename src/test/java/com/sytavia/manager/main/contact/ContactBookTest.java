/*
 * Checks the company address book under Robolectric: the people, department, group and
 * frequent-contact tabs, another company's book, the search screen, and marking and unmarking a
 * frequent contact. The list helper polls until a ListView is visible and shows, or lacks, the
 * given names. The names helper reads a person row from its entity and any other row from the view
 * the adapter builds for it. Each test first logs in with demo or as, because the screens load
 * data for the logged-in company.
 */
package com.sytavia.manager.main.contact;

import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.MyCentreSupport.as;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.MyCentreSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytavia.manager.R;
import com.sytavia.manager.bll.ContactBookBll;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.entity.contact.BookPersonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company address book: its tabs, the search and the frequent-contact mark. */
@RunWith(RobolectricTestRunner.class)
public class ContactBookTest {

	/** Waits until the list shows the names, or (shown false) lacks the first one; people or groups by full name. */
	private static ListView list(ContactBookActivity book, int id, boolean shown, String... names) {
		ListView list = (ListView) book.findViewById(id);
		// The visibility check matters because the people list is reused by the department
		// drill-down and the frequent tab, and hidden lists can still hold old rows; with shown
		// false only names[0] is checked.
		assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				&& (shown ? names(list).containsAll(Arrays.asList(names)) : !names(list).contains(names[0]))));
		return list;
	}

	/**
	 * Person rows give their entity's name directly; department and group rows give the label text
	 * of a freshly built row, which is what the user sees.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			out.add(item instanceof BookPersonEntity ? ((BookPersonEntity) item).getName() : row(list, i).text.getText().toString());
		}
		return out;
	}

	private static ContactBookGroupAdapter.ViewHolder row(ListView list, int position) {
		// getView with a null convertView builds a new row on each call; its tag is the adapter's
		// view holder, whose widgets the tests click.
		return (ContactBookGroupAdapter.ViewHolder) list.getAdapter().getView(position, null, list).getTag();
	}

	@Test
	public void tabsListPeopleDepartmentsGroupsAndFrequentContacts() {
		demo();
		ContactBookActivity book = Robolectric.buildActivity(ContactBookActivity.class).setup().get();
		// The people tab is the one that opens first, and all four seeded colleagues must appear
		// on it.
		List<String> people = names(list(book, R.id.contact_list_person, true, "张伟", "李娜", "王芳", "陈杰"));
		// sorted by index letter: C, L, W, Z
		assertTrue(people.indexOf("陈杰") < people.indexOf("李娜") && people.indexOf("王芳") < people.indexOf("张伟"));

		// Switching to the department tab fills the group list with rows labelled by the full
		// company-and-department path.
		book.findViewById(R.id.contact_tab_depart).performClick();
		ListView departs = list(book, R.id.contact_list_group, true, "Sytavia Demo Co./Sales");
		// a department drills down to its members
		row(departs, names(departs).indexOf("Sytavia Demo Co./Sales")).text.performClick();
		// After the drill-down the person list holds exactly the department's two members in index
		// order; comparing the whole list also rules out extra rows.
		assertEquals(Arrays.asList("陈杰", "李娜"), names(list(book, R.id.contact_list_person, true, "陈杰", "李娜")));

		book.findViewById(R.id.contact_tab_group).performClick();
		ListView groups = list(book, R.id.contact_list_group, true, "Lunch");
		// the group's chat button opens its chat
		Intent chat = started(ChatActivity.class, () -> row(groups, names(groups).indexOf("Lunch")).btn.performClick());
		// The chat intent carries the group's chat id, the same hxg_31 that the chat test sends
		// group messages to.
		assertEquals("hxg_31", chat.getStringExtra("HXUserId"));

		book.findViewById(R.id.contact_tab_often).performClick();
		// Before this test changes anything, the frequent tab must already list this colleague.
		list(book, R.id.contact_list_person, true, "李娜");
	}

	@Test
	public void anotherCompanysBookListsItsOwnPeople() {
		as("bbbb", "lei", "654321");
		ContactBookActivity book = Robolectric.buildActivity(ContactBookActivity.class).setup().get();
		// Comparing the whole list with a single name shows that none of the first company's
		// people appear in this book.
		assertEquals(Arrays.asList("王磊"), names(list(book, R.id.contact_list_person, true, "王磊")));
	}

	@Test
	public void searchFindsPeopleAndDepartments() {
		demo();
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_edittext);
		box.setText("sales");
		// Setting the text alone starts no search; the editor's search action does, and results
		// fill two layouts, one for people and one for departments.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		LinearLayout people = (LinearLayout) search.findViewById(R.id.contact_book_search_people_content);
		LinearLayout departs = (LinearLayout) search.findViewById(R.id.contact_book_search_depart_content);
		// 李娜 (Sales lead) and 陈杰 (Sales); the Sales department
		assertTrue(waitFor(() -> people.getChildCount() >= 2 && departs.getChildCount() == 1));
	}

	@Test
	public void menuMarksAColleagueAsFrequentContact() {
		demo();
		ContactBookActivity book = Robolectric.buildActivity(ContactBookActivity.class).setup().get();
		ListView people = list(book, R.id.contact_list_person, true, "王芳");
		BookPersonEntity wang = (BookPersonEntity) people.getAdapter().getItem(names(people).indexOf("王芳"));
		book.findViewById(R.id.contact_tab_often).performClick();
		// The entity is taken from the people tab first; the frequent tab must not list this
		// colleague yet, or the add below would prove nothing.
		list(book, R.id.contact_list_person, false, "王芳");
		// the address book sends its entry id with isEmployee=false
		new ContactMenuPop(book, wang).addCommonlyUser();
		// The pop-up sets the entity's own flag once the server answers, so the test polls that
		// flag before checking the list.
		assertTrue(waitFor(wang::isIsCommonlyUsed));
		list(book, R.id.contact_list_person, true, "王芳");
		// the business card asks with the employee id
		ContactBookBll bll = new ContactBookBll();
		// The business-card path asks by employee id with the true flag and stores the answer as a
		// string field on the Bll, which must read true.
		bll.isCommonlyUser(book, wang.getEmployeeId(), true);
		assertTrue(waitFor(() -> "true".equals(bll.isCommonlyUser)));

		new ContactMenuPop(book, wang).removeCommonlyUser();
		// After the removal the frequent tab must drop the colleague again, closing the round
		// trip.
		list(book, R.id.contact_list_person, false, "王芳");
	}
}

/*
 * Exercises the approval workflow screens against a server started once for the class. The tests
 * open the bill list from the office menu, approve a bill from its detail, save a leave bill,
 * check the rejection rules in the dialog and on the server, filter the add menu by module rights,
 * and use the customer chooser from the editor. Each test logs in itself. It checks that the
 * activity loads the expected asset URL and that this file exists in the source tree. It then
 * posts the page's own requests through TestSupport.pagePost, built with form from name/value
 * pairs. OfficeSupport.notesOf reads a user's notifications, and tests match them by message type
 * number.
 */
package com.sytavia.manager.more.flow;

import static com.sytavia.manager.OfficeSupport.form;
import static com.sytavia.manager.OfficeSupport.notesOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.OfficeSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.flow.ApprovalEntity;
import com.sytavia.manager.main.common.ChooseCustomerActivity;
import com.sytavia.manager.more.OfficeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Builds a detail screen for a bill. The int type selects the bill kind (0 opens the activity
	 * details page), and the class extra names FlowActivity as the screen the detail belongs to.
	 */
	private static FlowDetailActivity detail(String id, int type) {
		Intent intent = new Intent().putExtra("id", id).putExtra("type", type).putExtra("class", FlowActivity.class.getName());
		return Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
	}

	@Test
	public void officeOpensTheListAndApprovingTellsCreatorAndReceiver() throws Exception {
		TestSupport.loggedIn();
		OfficeActivity office = Robolectric.buildActivity(OfficeActivity.class).setup().get();
		// The more section only shows after the office screen finishes loading, so the test
		// advances until it is visible before clicking the flow entry.
		assertTrue(OfficeSupport.waitAdvancing(() -> office.findViewById(R.id.more_lay).getVisibility() == View.VISIBLE));
		office.findViewById(R.id.more_flow).performClick();
		Intent next = OfficeSupport.started(office, FlowActivity.class);

		FlowActivity list = Robolectric.buildActivity(FlowActivity.class, next).setup().get();
		assertEquals("file:///android_asset/page2/workflow/all/list.html", TestSupport.page(list));
		assertTrue(new File("src/main/assets/page2/workflow/all/list.html").exists());
		// These fields mirror what the list page sends for the NeedChecking tab: no object type,
		// no filter, first page of 15. The bill waiting on this user must be in the reply.
		String toCheck = TestSupport.pagePost(list, "Common/WorkFlow/GetBillList",
				form("coObjectType", "", "tab", "NeedChecking", "filter", "{}", "keyword", "", "pageIndex", "1", "pageSize", "15"));
		assertTrue(toCheck, toCheck.contains("Client visit plan"));

		FlowDetailActivity detail = detail("101", 0);
		assertEquals("file:///android_asset/page2/workflow/activity/details.html", TestSupport.page(detail));
		assertTrue(new File("src/main/assets/page2/workflow/activity/details.html").exists());
		// Approving bill 101 with state Pass. A successful reply carries value "1".
		String pass = TestSupport.pagePost(detail, "Common/WorkFlow/Approval",
				form("billType", "Activity", "billId", "101", "state", "Pass", "reason", "Fine by me", "sessionId", "0"));
		assertTrue(pass, pass.contains("\"value\": \"1\""));
		// The bill's state afterwards records the Pass action together with the reason given.
		String state = TestSupport.pagePost(detail, "Common/WorkFlow/GetBillState", form("id", "101", "type", "Activity"));
		assertTrue(state, state.contains("\"Action\": \"Pass\"") && state.contains("Fine by me"));
		// the creator (李娜, 2) hears it passed, the receiver (王芳, 3) that it is to receive
		assertTrue(notesOf("lina").contains("\"SystemMessageType\": 24"));
		assertTrue(notesOf("wangfang").contains("\"SystemMessageType\": 22"));
	}

	@Test
	public void aLeaveIsSavedReadBackAndSentToItsApprover() throws Exception {
		TestSupport.loggedIn();
		// Type 2 opens the leave editor, which loads the leave operation page.
		Intent intent = new Intent().putExtra("type", 2).putExtra("class", FlowActivity.class.getName());
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/page2/workflow/leave/operation.html", TestSupport.page(edit));
		assertTrue(new File("src/main/assets/page2/workflow/leave/operation.html").exists());
		// IsDraft false sends the bill for checking rather than keeping it as a draft. The checker
		// is named in a JSON array, and Id is empty for a new bill.
		String saved = TestSupport.pagePost(edit, "Common/WorkFlow/SaveBill", form("coObjectType", "Leave", "Id", "", "IsDraft", "false",
				"LeaveTypeId", "2", "Title", "Flu and fever", "Content", "Home", "StartTime", "2030-01-02 09:00", "EndTime", "2030-01-03 18:00",
				"Checkers", "[\"李娜\"]", "Receivers", ""));
		assertTrue(saved, saved.contains("\"error\": null"));
		// The user's own bills in Checking state, searched by keyword. The saved leave must come
		// back with the type name for LeaveTypeId 2.
		String mine = TestSupport.pagePost(edit, "Common/WorkFlow/GetBillList",
				form("coObjectType", "Leave", "tab", "MyCreate", "filter", "{\"BillStateType\":\"Checking\"}", "keyword", "flu", "pageIndex", "1", "pageSize", "15"));
		assertTrue(mine, mine.contains("\"Title\": \"Flu and fever\"") && mine.contains("\"LeaveTypeName\": \"Sick\""));
		// Sending the leave notifies the named checker with message type 34.
		assertTrue(notesOf("lina").contains("\"SystemMessageType\": 34"));
	}

	@Test
	public void rejectingNeedsAReasonAndALeaveItsDates() throws Exception {
		TestSupport.loggedIn();
		FlowDetailActivity detail = detail("102", 1);
		// The bill is built by hand, so the dialog opens without loading anything from the server.
		ApprovalEntity bill = new ApprovalEntity();
		bill.setBillType("Fee");
		bill.setBillId("102");
		bill.setBillTitle("Taxi fee");
		ApprovalDialog dialog = new ApprovalDialog(detail, bill);
		dialog.show();
		// Refusing with an empty reason only shows a toast. The next check makes sure no approval
		// javascript reached the page.
		dialog.findViewById(R.id.flow_approval_refuse).performClick();
		assertEquals(detail.getString(R.string.flow_refuse_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(String.valueOf(TestSupport.page(detail)).startsWith("javascript:approval"));
		// The server enforces the reason rule on its own, without the dialog.
		String reject = TestSupport.pagePost(detail, "Common/WorkFlow/Approval",
				form("billType", "Fee", "billId", "102", "state", "Reject", "reason", "", "sessionId", "0"));
		assertTrue(reject, reject.contains("请填写不同意的理由"));
		// An end time before the start time is refused by the server. Here the checker is written
		// in "@name" form.
		String leave = TestSupport.pagePost(detail, "Common/WorkFlow/SaveBill", form("coObjectType", "Leave", "IsDraft", "false", "LeaveTypeId", "1",
				"Title", "Trip", "StartTime", "2030-01-03 09:00", "EndTime", "2030-01-02 09:00", "Checkers", "@李娜"));
		assertTrue(leave, leave.contains("结束时间必须晚于开始时间"));
	}

	@Test
	public void typeMenusFollowTheirOwnRightsAndAddOpensThePickedType() {
		TestSupport.loggedIn();
		// rightData is a static map shared across tests, so it is swapped only while the activity
		// is built and put back in finally even if building throws.
		Map<String, Boolean> saved = ModuleEnableRightBll.rightData;
		Map<String, Boolean> rights = new HashMap<String, Boolean>();
		rights.put("Fee", true);
		rights.put("BusinessTrip", true);
		ModuleEnableRightBll.rightData = rights;
		FlowActivity list;
		try {
			list = Robolectric.buildActivity(FlowActivity.class).setup().get();
		} finally {
			ModuleEnableRightBll.rightData = saved;
		}
		// The original rights are already restored here, yet the menu still offers only the two
		// enabled types.
		list.addButtonClick(list.findViewById(R.id.toolbar_title));
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_pop_lay);
		assertEquals(2, items.getChildCount());
		TextView trip = (TextView) items.getChildAt(1);
		assertEquals("Business trips", trip.getText().toString());
		trip.performClick();
		Intent next = OfficeSupport.started(list, EditActivity.class);
		// The second item, business trips, opens the editor with type 3.
		assertEquals(3, next.getIntExtra("type", -1));
	}

	@Test
	public void aCustomerTickedBeforeANewSearchIsNotSentForAnother() {
		TestSupport.loggedIn();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class,
				new Intent().putExtra("type", 0).putExtra("class", FlowActivity.class.getName())).setup().get();
		// addCustomer starts the chooser for a result, and the test builds it from that started
		// intent.
		TestSupport.phone(edit, "addCustomer", "");
		ChooseCustomerActivity choose = Robolectric.buildActivity(ChooseCustomerActivity.class,
				shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
		ListView rows = (ListView) choose.findViewById(R.id.common_customer_interunit_list);
		EditText search = (EditText) choose.findViewById(R.id.search_edittext);
		// Searching with empty text lists every customer, so the test waits for more than one row
		// before ticking the first.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		search.setText("Blue");
		// A new search narrows the list to one row. The customer ticked earlier is not in it, so
		// sending returns an empty JSON array.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1));
		choose.sendButtonClick(null);
		assertEquals("[]", shadowOf(choose).getResultIntent().getStringExtra("params"));
	}
}

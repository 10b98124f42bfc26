/*
 * Runs the customer-relations screens under Robolectric against the test server. Small helpers
 * open a screen while signed in, check which asset page it shows, call a method of its JavaScript
 * bridge by name through reflection, and post requests through the page, asserting the response
 * has no error. Tests read seeded records such as customer 41 and follow-up 61, and create their
 * own customers, contacts and follow-ups when they need to change something. Screens that move on
 * through delayed posts are waited on with waitClock, which advances the main looper's clock on
 * every try.
 */
package com.sytavia.manager.more.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.customer.InterunitMapEntity;
import com.sytavia.manager.main.common.ChooseInterunitActivity;
import com.sytavia.manager.main.common.ChooseProductActivity;
import com.sytavia.manager.main.common.ProductDetailActivity;
import com.sytavia.manager.more.customer.edit.AddFlowActivity;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.more.customer.edit.EditTrendsActivity;
import com.sytavia.manager.more.customer.edit.UpdateBillTraceStatusActivity;
import com.sytavia.manager.more.flow.EditActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** CRM screens against stubs/server; tests change only records they create, and read the seeds. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	/**
	 * Started once for the class, before any screen is built, because screens send requests as
	 * soon as they are set up.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Signs in before every build, so a test that opens several screens signs in again for each
	 * one.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		TestSupport.loggedIn();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen shows page2/customer/<page>.html (or the given page2 path) and the asset exists. */
	private static void assertPage(BaseActivity screen, String page) {
		String path = page.startsWith("page2/") ? page : "page2/customer/" + page;
		assertEquals("file:///android_asset/" + path + ".html", TestSupport.page(screen));
		assertTrue(path, new File("src/main/assets/" + path + ".html").exists());
	}

	/** Calls a method of the screen's page object, as the page does. */
	private static Object phone(BaseActivity screen, String method, Object... args) throws Exception {
		Field field = screen.myWebView.getClass().getDeclaredField("jsInterface");
		field.setAccessible(true);
		Object phone = field.get(screen.myWebView);
		// Invokes the first public method with that name and that number of arguments. Overloads
		// with the same count are not told apart, and Method.invoke rejects arguments that do not
		// fit the parameter types. If no method matches, it throws NoSuchMethodException.
		for (Method m : phone.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(phone, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/**
	 * Succeeds only if the response contains "error": null, spaced exactly as the server writes
	 * it, and the whole JSON is the failure message. Tests that expect the server to refuse use
	 * TestSupport.pagePost directly.
	 */
	private static String post(BaseActivity screen, String url, String params) throws Exception {
		String json = TestSupport.pagePost(screen, url, params);
		assertTrue(json, json.contains("\"error\": null"));
		return json;
	}

	private static String valueOf(String json) {
		// Takes the first string "value" in the response, so {"error": null, "value": "105"} gives
		// 105. The assertion fails if value is not a quoted string.
		Matcher m = Pattern.compile("\"value\": \"([^\"]*)\"").matcher(json);
		assertTrue(json, m.find());
		return m.group(1);
	}

	private static String newCustomer(BaseActivity screen, String name) throws Exception {
		// An empty Id makes the server create a new customer. TypeId 71 is a customer type, and
		// the new customer's id is returned.
		return valueOf(post(screen, "Common/Customer/SaveInterunit", "Id=&Name=" + name + "&TypeId=71"));
	}

	/** Waits while the main looper's clock runs on (the screens poll with delayed posts). */
	private static boolean waitClock(java.util.function.BooleanSupplier condition) {
		return TestSupport.waitFor(() -> {
			// Each try advances the main looper by 200 ms of virtual time, so handlers posted with
			// a delay get to run before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	private static ListView list(Activity screen, int rows) {
		ListView view = (ListView) screen.findViewById(android.R.id.list);
		// Waits until the list's adapter holds exactly that many rows, so a later click by
		// position reaches a loaded row.
		assertTrue(TestSupport.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows));
		return view;
	}

	private static void click(ListView view, int position) {
		// performItemClick needs a row view, so the view is built from the adapter. The position
		// also serves as the row id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private static String lastJs(BaseActivity screen) {
		return shadowOf(screen.myWebView.getRefreshableView()).getLastLoadedUrl();
	}

	/** What the IM long-poll hands the user now. */
	private static String notesOf(String user) throws Exception {
		// Posts to the message server's new-message handler on channel 2, as the named user. One
		// test calls it once and ignores the answer before writing a comment, then calls it again
		// to see the notice that comment produced.
		return TestSupport.postAs(user, CONSTANT.IM_SERVER + "Handler/NewMessageHandler.ashx", "channelId=2");
	}

	@Test
	public void theHubOpensTheCustomerListThatFiltersAndSearches() throws Exception {
		TestSupport.loggedIn();
		// the first-entry mask belongs to the main tabs, which this test does not build
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_app", 0).edit().putBoolean("Customer", true).commit();
		CustomerActivity hub = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		// The hub's customer entry appears only as the main looper's clock moves on, so the test
		// waits with waitClock before clicking it.
		assertTrue(waitClock(() -> hub.findViewById(R.id.customer_interunit) != null));
		hub.findViewById(R.id.customer_interunit).performClick();
		InterunitActivity list = open(InterunitActivity.class, TestSupport.nextStarted(hub));
		assertPage(list, "interunit/list");
		String acme = post(list, "Common/Customer/GetInterunitList", "myCreate=false&keyword=acme&typeId=&stateId=");
		assertTrue(acme, acme.contains("Acme Trading") && !acme.contains("Blue Sky"));
		// Type 72 with region 8631 selects the other seeded customer and leaves out the first.
		// With myCreate=true the keyword search finds nothing, so Total is 0.
		String normal = post(list, "Common/Customer/GetInterunitList", "myCreate=false&keyword=&typeId=72&regionId=8631");
		assertTrue(normal, normal.contains("Blue Sky") && !normal.contains("Acme"));
		String mine = post(list, "Common/Customer/GetInterunitList", "myCreate=true&keyword=acme");
		assertTrue(mine, mine.contains("\"Total\": 0"));
		// the filter dialog's trade list now reaches the server
		String trades = post(list, "Common/Customer/GetTradeList", "cid=81");
		assertTrue(trades, trades.contains("Machinery"));
	}

	@Test
	public void theDetailShowsTheCustomerAndOpensAllItsContacts() throws Exception {
		InterunitDetailActivity detail = open(InterunitDetailActivity.class, new Intent().putExtra("interunitId", "41"));
		assertPage(detail, "interunit/details");
		String acme = post(detail, "Common/Customer/GetInterunitDetails", "interunitId=41");
		assertTrue(acme, acme.contains("Tom Lee") && acme.contains("\"TypeName\": \"Key account\"") && acme.contains("\"CanUpdate\": true"));
		String dynamics = post(detail, "Common/Customer/GetDynamicList", "interunitId=41&type=dynamic");
		assertTrue(dynamics, dynamics.contains("Visited the buyer."));
		// The page reports the edit right as the strings "true" and "false", and the first one
		// makes the toolbar menu visible.
		phone(detail, "setUpdateRight", "true", "false");
		assertTrue(TestSupport.waitFor(() -> detail.findViewById(R.id.toolbar_btn_menu).getVisibility() == View.VISIBLE));
		// showMoreContact starts the contact list for the same customer, passing interunitId 41.
		phone(detail, "showMoreContact");
		Intent next = TestSupport.nextStarted(detail);
		assertEquals(InterunitContactActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("41", next.getStringExtra("interunitId"));
	}

	@Test
	public void aNewCustomerKeepsItsMapAddressAndItsNameStaysUnique() throws Exception {
		EditInterunitActivity edit = open(EditInterunitActivity.class, new Intent().putExtra("class", InterunitActivity.class.getName()));
		assertPage(edit, "interunit/operation");
		phone(edit, "openMap", "", "", "");
		Intent map = shadowOf(edit).getNextStartedActivityForResult().intent;
		String[] address = { "China", "Shanghai", "Shanghai", "Pudong", "3 Pier Road" };
		// The map screen's reply carries longitude, latitude and a five-part address. The edit
		// screen joins the parts with "|" and passes longitude before latitude to setAddress.
		shadowOf(edit).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("longitude", 121.5).putExtra("latitude", 31.2).putExtra("address", address));
		assertEquals("javascript:setAddress('China|Shanghai|Shanghai|Pudong|3 Pier Road','121.5','31.2')", lastJs(edit));
		String id = valueOf(post(edit, "Common/Customer/SaveInterunit", "Id=&Name=Harbor Foods&TypeId=72&Address=3 Pier Road&Latitude=31.2&Longitude=121.5&ProductIds=92"));
		String back = post(edit, "Common/Customer/GetInterunitDetails", "interunitId=" + id);
		assertTrue(back, back.contains("3 Pier Road") && back.contains("\"Latitude\": \"31.2\"") && back.contains("Label Printer"));
		// The same name in lower case must draw the server's duplicate-name error text, so the
		// uniqueness check ignores case.
		String twice = TestSupport.pagePost(edit, "Common/Customer/SaveInterunit", "Id=&Name=harbor foods");
		assertTrue(twice, twice.contains("客户名称已存在"));
		// A name of a single space on the existing id must draw the server's empty-name error
		// text.
		String blank = TestSupport.pagePost(edit, "Common/Customer/SaveInterunit", "Id=" + id + "&Name= ");
		assertTrue(blank, blank.contains("客户名称不能为空"));
	}

	@Test
	public void nearbyListsTheCustomersAroundTheFix() {
		// The location stub reads a fixed position from the stub.location property. The finally
		// block clears it so later tests get the default again.
		System.setProperty("stub.location", "31.2301,121.4701,上海市");
		try {
			NearByActivity near = open(NearByActivity.class, new Intent());
			ListView rows = (ListView) near.findViewById(android.R.id.list);
			assertTrue(waitClock(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
			InterunitMapEntity first = (InterunitMapEntity) rows.getAdapter().getItem(0);
			// The first row must be the nearby seeded customer, and the loop checks that the other
			// seeded customer appears in no row.
			assertEquals("Blue Sky Ltd", first.getName());
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				assertFalse("Acme Trading".equals(((InterunitMapEntity) rows.getAdapter().getItem(i)).getName()));
			}
		} finally {
			System.clearProperty("stub.location");
		}
	}

	@Test
	public void aContactDetailClosedByItsPageReloadsTheContactList() throws Exception {
		ContactActivity contacts = open(ContactActivity.class, new Intent());
		phone(contacts, "showContactDetails", "9999", "Gone");
		Intent shown = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ContactDetailActivity detail = open(ContactDetailActivity.class, shown);
		// the page's Back link, shown when the contact can't be loaded
		phone(detail, "closeDetail", true);
		// Hands the detail's result code and intent to the list by hand, as the system would when
		// the detail finishes.
		shadowOf(contacts).receiveResult(shown, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("javascript:realodData()", lastJs(contacts));
	}

	@Test
	public void contactsAreAddedReadBackAndBirthdaysListed() throws Exception {
		Intent intent = new Intent().putExtra("interunitId", "41").putExtra("interunitName", "Acme Trading").putExtra("class", ContactActivity.class.getName());
		EditContactActivity add = open(EditContactActivity.class, intent);
		assertPage(add, "contact/operation");
		String id = valueOf(post(add, "Common/Customer/SaveContact", "Id=&Name=Mia Chen&CoInterunitId=41&MobileNo=13900000099&Email=mia@acme.example&Birthday=1990-01-02"));
		ContactActivity contacts = open(ContactActivity.class, new Intent());
		assertPage(contacts, "contact/list");
		String found = post(contacts, "Common/Customer/GetContactList", "keyword=mia&birthday=&interunitId=");
		assertTrue(found, found.contains("Mia Chen") && found.contains("\"CoInterunitName\": \"Acme Trading\""));
		ContactDetailActivity detail = open(ContactDetailActivity.class, new Intent().putExtra("contactId", id));
		assertPage(detail, "contact/details");
		String one = post(detail, "Common/Customer/GetContactDetails", "id=" + id);
		assertTrue(one, one.contains("\"BirthdayDate\": \"1990-01-02\""));
		BirthDayContactActivity birthdays = open(BirthDayContactActivity.class, new Intent());
		assertPage(birthdays, "contact/list");
		// With birthday=3, the list must include the seeded contact and leave out the new one.
		String soon = post(birthdays, "Common/Customer/GetContactList", "keyword=&birthday=3&interunitId=");
		assertTrue(soon, soon.contains("Tom Lee") && !soon.contains("Mia Chen"));
	}

	@Test
	public void followUpsListByStateDaysAndSearch() throws Exception {
		BillTraceActivity list = open(BillTraceActivity.class, new Intent());
		assertPage(list, "billtrace/list");
		ListView states = list(list, 3);
		// The state list has three rows, and row 2 makes the page filter on state 74, as the
		// filterchange call shows.
		click(states, 2);
		assertEquals("javascript:filterchange('true','74','')", lastJs(list));
		String won = post(list, "Common/Customer/GetBillTraceList", "myCreate=false&stateId=74&days=&keyword=");
		assertTrue(won, won.contains("Consulting deal") && !won.contains("\"StateId\": \"73\""));
		((EditText) list.findViewById(R.id.search_edittext)).setText("Q3");
		// Text typed into the search box is what the page gets back from getSearchKey.
		assertEquals("Q3", phone(list, "getSearchKey"));

		BillTraceStatusActivity status = open(BillTraceStatusActivity.class, new Intent());
		// Row 1 of the status screen's six rows starts the stale-customer list with days "7". That
		// list shows follow-ups for that period only.
		click(list(status, 6), 1);
		Intent next = TestSupport.nextStarted(status);
		assertEquals("7", next.getStringExtra("days"));
		BillTraceStatusInterunitActivity stale = open(BillTraceStatusInterunitActivity.class, next);
		assertPage(stale, "billtrace/list");
		String old = post(stale, "Common/Customer/GetBillTraceList", "myCreate=&stateId=&days=7&keyword=");
		assertTrue(old, old.contains("Q3 order") && !old.contains("Consulting deal"));
	}

	@Test
	public void aFollowUpChangesStateWithACommentAndItsOwnerHearsOfComments() throws Exception {
		Intent intent = new Intent().putExtra("requestBack", true).putExtra("class", InterunitDetailActivity.class.getName());
		EditBillTraceActivity add = open(EditBillTraceActivity.class, intent);
		assertPage(add, "interunit/addbilltrace");
		String customer = newCustomer(add, "Trace Co");
		String id = valueOf(post(add, "Common/Customer/SaveBillTrace", "Id=&CoInterunitId=" + customer + "&Title=Renewal&StateId=73&Amount=800&ProductIds=91&Remark="));

		intent = new Intent().putExtra("interunitId", customer).putExtra("billTraceId", id).putExtra("stateId", "73")
				.putExtra("data", "[{\"Id\":\"73\",\"Name\":\"Contacting\"},{\"Id\":\"74\",\"Name\":\"Won\"}]").putExtra("class", InterunitDetailActivity.class.getName());
		UpdateBillTraceStatusActivity update = open(UpdateBillTraceStatusActivity.class, intent);
		// itemClick opens the state picker. The reply's index 1 selects the second entry of the
		// data extra, whose Id is 74 and whose Name is Won.
		update.itemClick(null);
		Intent picker = shadowOf(update).getNextStartedActivityForResult().intent;
		shadowOf(update).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("value", "Won").putExtra("index", 1));
		((EditText) update.findViewById(R.id.customer_bt_intro)).setText("Signed today");
		update.sendButtonClick(new View(update));
		assertTrue(TestSupport.waitFor(update::isFinishing));

		BillTraceDetailActivity detail = open(BillTraceDetailActivity.class, new Intent().putExtra("billTraceId", id).putExtra("interunitId", customer));
		assertPage(detail, "interunit/billtracedetails");
		String back = post(detail, "Common/Customer/GetBillTraceDetails", "billTraceId=" + id);
		assertTrue(back, back.contains("\"StateName\": \"Won\"") && back.contains("Signed today") && back.contains("Office Suite"));
		String customerNow = post(detail, "Common/Customer/GetInterunitDetails", "interunitId=" + customer);
		// Changing the follow-up's state also changes the state name shown on its customer.
		assertTrue(customerNow, customerNow.contains("\"BillTraceStateName\": \"Won\""));

		// The first poll takes whatever is already pending, so the second poll shows the comment
		// on follow-up 61 as a message of type 47.
		notesOf("lina");
		post(detail, "GlobalCommon/WriteComment", "Content=Any news?&CoObjectType=BillTrace&CoObjectId=61&ParentId=");
		assertTrue(notesOf("lina").contains("\"SystemMessageType\": 47"));
	}

	@Test
	public void stateChangesKeepToTheDictionaryAndTheCustomer() throws Exception {
		BillTraceDetailActivity detail = open(BillTraceDetailActivity.class, new Intent().putExtra("billTraceId", "61").putExtra("interunitId", "41"));
		// State 99 is not in the dictionary, so the server refuses it.
		String unknown = TestSupport.pagePost(detail, "Common/Customer/UpdateBillTraceState", "interunitId=41&billTraceId=61&stateId=99");
		assertTrue(unknown, unknown.contains("跟进状态不存在"));
		// Follow-up 61 is not attached to customer 42, so the server refuses the change.
		String other = TestSupport.pagePost(detail, "Common/Customer/UpdateBillTraceState", "interunitId=42&billTraceId=61&stateId=74");
		assertTrue(other, other.contains("跟进记录不属于该客户"));
		// 71 is the customer type used by newCustomer, not a follow-up state, so saving with it is
		// refused.
		String state = TestSupport.pagePost(detail, "Common/Customer/SaveBillTrace", "Id=&CoInterunitId=41&Title=X&StateId=71");
		assertTrue(state, state.contains("跟进状态不存在"));
		String still = post(detail, "Common/Customer/GetBillTraceDetails", "billTraceId=61");
		assertTrue(still, still.contains("\"StateId\": \"73\""));
	}

	@Test
	public void aDynamicIsPublishedWithItsTypeListAndPictures() throws Exception {
		InterunitDetailActivity detail = open(InterunitDetailActivity.class, new Intent().putExtra("interunitId", "41"));
		String customer = newCustomer(detail, "Dynamic Co");
		Intent intent = new Intent().putExtra("interunitId", customer).putExtra("interunitName", "Dynamic Co").putExtra("class", InterunitDetailActivity.class.getName());
		EditTrendsActivity trends = open(EditTrendsActivity.class, intent);
		Field entity = EditTrendsActivity.class.getDeclaredField("entity");
		entity.setAccessible(true);
		// The screen loads its entity after it is built, so the test polls the private field until
		// it is set. The access exception only counts as "not yet".
		assertTrue(TestSupport.waitFor(() -> {
			try {
				return entity.get(trends) != null;
			} catch (IllegalAccessException e) {
				return false;
			}
		}));
		// getDynamicTypeArray is read by reflection, and its second entry must be "Visit".
		Method types = entity.get(trends).getClass().getMethod("getDynamicTypeArray");
		assertEquals("Visit", ((String[]) types.invoke(entity.get(trends)))[1]);
		((EditText) trends.findViewById(R.id.customer_add_content)).setText("Sent the price list");
		trends.saveButtonClick(new View(trends));
		assertTrue(TestSupport.waitFor(trends::isFinishing));
		// The picture field is a "|"-separated value. The dynamic list reports its last part as
		// the FileName.
		post(detail, "Common/Customer/PublishDynamic", "CoInterunitId=" + customer + "&Content=Shop front&picture=http://annex/Annex/Download/7|12|front.jpg");
		String dynamics = post(detail, "Common/Customer/GetDynamicList", "interunitId=" + customer + "&type=dynamic");
		assertTrue(dynamics, dynamics.contains("Sent the price list") && dynamics.contains("\"FileName\": \"front.jpg\""));
		String fresh = post(detail, "Common/Customer/GetInterunitDetails", "interunitId=" + customer);
		assertTrue(fresh, !fresh.contains("\"LastContactDate\": \"\""));
	}

	@Test
	public void remindersAndPatrolListTheRightCustomers() throws Exception {
		// Row 1 of the reminder screen's six rows opens the customer list for seven days without
		// contact. The check screen's contact item opens the list of customers with no contact at
		// all.
		ConnectionActivity reminders = open(ConnectionActivity.class, new Intent());
		click(list(reminders, 6), 1);
		CustomerFilterActivity week = open(CustomerFilterActivity.class, TestSupport.nextStarted(reminders));
		assertPage(week, "interunit/list2");
		String stale = post(week, "Common/Customer/GetRemindInterunitList", "days=7&nocontact=&state=");
		assertTrue(stale, stale.contains("Acme Trading") && !stale.contains("Blue Sky"));
		// openBillTraceList passes days and the customer id. The follow-up list built from that
		// intent ends its page parameters with the customer's id.
		phone(week, "openBillTraceList", "7", "41");
		Intent traces = TestSupport.nextStarted(week);
		assertEquals("7", traces.getStringExtra("days"));
		// the follow-up list shows the customer's follow-ups only
		BillTraceActivity ofCustomer = open(BillTraceActivity.class, traces);
		assertTrue(TestSupport.phone(ofCustomer).getUrlParams().endsWith("&interunitId=41"));

		CustomerCheckActivity check = open(CustomerCheckActivity.class, new Intent());
		check.itemClick(check.findViewById(R.id.customer_check_contact));
		CustomerFilterActivity never = open(CustomerFilterActivity.class, TestSupport.nextStarted(check));
		assertPage(never, "interunit/list2");
		// nocontact=-1 is the value this list is queried with. It must list the seeded customer
		// left out of the seven-day list and not the other one.
		String none = post(never, "Common/Customer/GetRemindInterunitList", "days=&nocontact=-1&state=");
		assertTrue(none, none.contains("Blue Sky") && !none.contains("Acme Trading"));
	}

	@Test
	public void dictionariesAddAndRemoveButKeepEntriesInUse() throws Exception {
		SettingActivity settings = open(SettingActivity.class, new Intent());
		click(list(settings, 5), 2);
		Intent next = TestSupport.nextStarted(settings);
		assertEquals("BillTraceState", next.getStringExtra("type"));
		SettingItemActivity items = open(SettingItemActivity.class, next);
		list(items, 4);
		// menuClick is private, so it is called by reflection. menuClick(0, 1) on a seeded entry
		// shows a dialog instead of removing the entry, and the dialog is dismissed.
		Method menu = SettingItemActivity.class.getDeclaredMethod("menuClick", int.class, int.class);
		menu.setAccessible(true);
		menu.invoke(items, 0, 1);
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ShadowDialog.getLatestDialog().dismiss();

		SettingItemTextActivity text = open(SettingItemTextActivity.class, new Intent().putExtra("type", "BillTraceState").putExtra("name", "States"));
		// a name of an ideographic space is refused by the server; the corrected name is the one returned
		View send = new View(text);
		((EditText) text.findViewById(R.id.setting_edit_text)).setText("\u3000");
		text.sendButtonClick(send);
		assertTrue(TestSupport.waitFor(send::isEnabled));
		((EditText) text.findViewById(R.id.setting_edit_text)).setText("Lost");
		text.sendButtonClick(send);
		assertTrue(TestSupport.waitFor(text::isFinishing));
		Intent saved = shadowOf(text).getResultIntent();
		assertEquals("Lost", saved.getStringExtra("value"));
		// Feeding the saved result to the item screen by hand makes it reload. The list then has
		// five rows, checked as 5 minus 2 equals 3.
		items.onActivityResult(0, Activity.RESULT_OK, saved);
		ListView rows = list(items, 5);
		assertEquals(3, rows.getAdapter().getCount() - 2);
		// menuClick(2, 1) removes the new entry, which no record uses, and the list falls back to
		// four rows.
		menu.invoke(items, 2, 1);
		assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() == 4));
	}

	@Test
	public void statisticsCountAndOpenTheirDetails() throws Exception {
		StatisticsActivity hub = open(StatisticsActivity.class, new Intent());
		assertPage(hub, "statistics/statistics");
		phone(hub, "stepToTotalStatistic");
		StatisticsTotalActivity total = open(StatisticsTotalActivity.class, TestSupport.nextStarted(hub));
		assertPage(total, "statistics/total");
		// LocalDate.now prints as year-month-day, the date format these requests use.
		String year = post(total, "Common/Customer/GetTotalStatistics", "type=y&date=" + java.time.LocalDate.now());
		assertTrue(year, year.contains("\"Id\": \"billtrace\""));
		phone(total, "stepToTotalDetail", "billtrace", "");
		Intent detail = TestSupport.nextStarted(total);
		assertEquals(StatisticsTotalDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("billtrace", detail.getStringExtra("id"));
		assertTrue(new File("src/main/assets/page2/customer/statistics/totalDetail.html").exists());
		String traces = post(total, "Common/Customer/GetStatisticsDetail", "kind=total&id=billtrace");
		assertTrue(traces, traces.contains("Q3 order"));
		// The same detail limited to today's date no longer includes the seeded follow-up that the
		// unlimited query lists.
		String today = post(total, "Common/Customer/GetStatisticsDetail", "kind=total&id=billtrace&type=d&date=" + java.time.LocalDate.now());
		assertFalse(today, today.contains("Q3 order"));

		StatisticsSaleActivity sale = open(StatisticsSaleActivity.class, new Intent());
		assertPage(sale, "statistics/sale");
		((RadioButton) sale.findViewById(R.id.customer_statistics_sale_my)).setChecked(true);
		// Checking the "my" button makes the page filter with scope 0. That scope leaves out the
		// 50000 amount that scope 2 includes.
		assertEquals("javascript:filterchange('0')", lastJs(sale));
		String mine = post(sale, "Common/Customer/GetSaleStatistics", "scope=0");
		String all = post(sale, "Common/Customer/GetSaleStatistics", "scope=2");
		assertTrue(mine + all, !mine.contains("50000") && all.contains("\"Amount\": 50000"));
		assertTrue(new File("src/main/assets/page2/customer/statistics/saleDetail.html").exists());
	}

	@Test
	public void statisticsDetailsCountTheListsPeriod() throws Exception {
		StatisticsPersonalActivity personal = open(StatisticsPersonalActivity.class, new Intent());
		((RadioButton) personal.findViewById(R.id.date_menu_month)).setChecked(true);
		phone(personal, "stepToPersonalDetail", "1", "Demo");
		StatisticsPersonalDetailActivity detail = open(StatisticsPersonalDetailActivity.class, TestSupport.nextStarted(personal));
		// jsHandler is a private field of WebViewActivity, read by reflection to get the detail's
		// page parameters.
		Field page = com.sytavia.manager.WebViewActivity.class.getDeclaredField("jsHandler");
		page.setAccessible(true);
		String params = ((com.sytavia.manager.tool.js.JsInterface) page.get(detail)).getUrlParams();
		assertEquals("id=1&date=" + java.time.LocalDate.now() + "&type=m", params);
	}

	@Test
	public void productsAndCustomersArePickedIntoAFollowUp() throws Exception {
		EditBillTraceActivity edit = open(EditBillTraceActivity.class, new Intent().putExtra("class", BillTraceActivity.class.getName()));
		phone(edit, "openProduct");
		Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
		ChooseProductActivity products = open(ChooseProductActivity.class, request);
		// Row 1 of the product picker's two rows sets a result at once. Passed back to the editor,
		// it makes the page's setProductVal call carry that product.
		click(list(products, 2), 1);
		Intent picked = shadowOf(products).getResultIntent();
		assertNotNull(picked);
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, picked);
		assertTrue(lastJs(edit), lastJs(edit).startsWith("javascript:setProductVal(") && lastJs(edit).contains("Label Printer"));

		phone(edit, "openInterunitSelect");
		request = shadowOf(edit).getNextStartedActivityForResult().intent;
		ChooseInterunitActivity customers = open(ChooseInterunitActivity.class, request);
		ListView rows = (ListView) customers.findViewById(android.R.id.list);
		// Any customer row will do, so the picker only needs at least two rows before row 0 is
		// clicked.
		assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
		click(rows, 0);
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(customers).getResultIntent());
		assertTrue(lastJs(edit), lastJs(edit).startsWith("javascript:setInterunitVal("));

		ProductDetailActivity product = open(ProductDetailActivity.class, new Intent().putExtra("productId", "92"));
		assertPage(product, "page2/product/productdetails");
		String one = post(product, "GlobalCommon/GetProductDetails", "corpId=1001&id=92");
		assertTrue(one, one.contains("\"Price\": \"89\""));
	}

	/** A new customer of that name, made on a detail's page, and its own detail screen showing the name. */
	private static InterunitDetailActivity newCustomersDetail(String name) throws Exception {
		// Customer 41's detail screen is used only to post through its page. The new customer's
		// own detail then gets the name through setInterunitName, as its page would set it.
		String customer = newCustomer(open(InterunitDetailActivity.class, new Intent().putExtra("interunitId", "41")), name);
		InterunitDetailActivity detail = open(InterunitDetailActivity.class, new Intent().putExtra("interunitId", customer));
		phone(detail, "setInterunitName", name);
		return detail;
	}

	@Test
	public void aScheduleAddedOnTheDetailShowsUnderTheCustomer() throws Exception {
		InterunitDetailActivity detail = newCustomersDetail("Schedule Co");
		String customer = detail.getIntent().getStringExtra("interunitId");
		phone(detail, "addSchedule");
		EditScheduleActivity edit = open(EditScheduleActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		Field running = EditScheduleActivity.class.getDeclaredField("isRunning");
		running.setAccessible(true);
		// Waits until the editor's isRunning flag clears before typing. waitClock is used because
		// the editor moves on through delayed posts.
		assertTrue(waitClock(() -> {
			try {
				return !(Boolean) running.get(edit);
			} catch (IllegalAccessException e) {
				return false;
			}
		}));
		((EditText) edit.findViewById(R.id.schedule_add_content)).setText("Call about the offer");
		edit.saveButtonClick(edit.findViewById(R.id.schedule_add_content));
		assertTrue(waitClock(edit::isFinishing));
		// the editor sends the customer as AddInterunitIds; the detail's schedule section lists what is linked
		String schedules = post(detail, "Common/Customer/GetDynamicList", "interunitId=" + customer + "&type=schedule");
		assertTrue(schedules, schedules.contains("Call about the offer"));
	}

	@Test
	public void aDocumentAddedOnTheDetailShowsUnderTheCustomer() throws Exception {
		InterunitDetailActivity detail = newCustomersDetail("Document Co");
		String customer = detail.getIntent().getStringExtra("interunitId");
		phone(detail, "addWorkFlow");
		AddFlowActivity add = open(AddFlowActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		phone(add, "addWorkFlow", "fee");
		// A one-element array lets the lambda keep the intent it found. The poll goes on until the
		// started screen is the flow EditActivity.
		Intent[] next = new Intent[1];
		assertTrue(waitClock(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null
				&& EditActivity.class.getName().equals(next[0].getComponent().getClassName())));
		EditActivity form = open(EditActivity.class, next[0]);
		assertPage(form, "page2/workflow/fee/operation");
		// what flow.js's Flow.save posts: the form's Customers hold the customer the screen passed
		post(form, "Common/WorkFlow/SaveBill", "coObjectType=Fee&Id=&IsDraft=true&Title=Taxi to Document Co&Content=&Amount=&Checkers=&Receivers="
				+ "&Customers=[{\"type\":\"interunit\",\"id\":\"" + customer + "\",\"name\":\"RG9jdW1lbnQgQ28=\"}]&Related=[]&Picture=&AnnexList=");
		// The workflow section of the customer's dynamics lists the draft by its title.
		String documents = post(detail, "Common/Customer/GetDynamicList", "interunitId=" + customer + "&type=workflow");
		assertTrue(documents, documents.contains("Taxi to Document Co"));
	}
}

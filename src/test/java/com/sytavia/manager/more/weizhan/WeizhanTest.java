/*
 * Tests the site-browsing screens under Robolectric against a stub server, resetting WZ before
 * each test because the screens share the values read through WZ.instanse(): CorpId, isAttention,
 * list, mainIndex, isDetail and newsId. The tests open one's own site from the followed-sites list
 * and check which company's site that is for a second account. They also cover search and
 * following, consignee region binding, the empty list, detail menus and the message book. Helpers
 * open the list screen with launcher-style extras, build a company's tab host and wait for its tab
 * list, and collect the labels of the alert dialog a menu press shows.
 */
package com.sytavia.manager.more.weizhan;

import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.more.Modules2Support.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.more.weizhan.trade.OrderEditConsigneeActivity;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.more.weizhan.tab.CompanyMainActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyTrendsActivity;
import com.sytavia.manager.more.weizhan.tab.LeaveWordsActivity;
import com.sytavia.manager.tool.util.WZ;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WeizhanTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void clear() {
		// Clears the shared WZ values so a company id, follow state or tab list from an earlier
		// test cannot carry over.
		WZ.reset();
	}

	/** The extras ModuleEnableRightBll.stepToModule(Wz) sends. */
	private static WeizhanActivity open() {
		// Both flags are set true, as the list screen expects on first entry.
		Intent intent = new Intent().putExtra("enable", true).putExtra("isInit", true);
		return Robolectric.buildActivity(WeizhanActivity.class, intent).setup().get();
	}

	/** The tab host of the site in WZ, once its categories are in. */
	private static void tabsOf(String corpId) {
		// CorpId is set before the tab host is built so it loads that company's tabs; the wait
		// ends once the list is filled in.
		WZ.instanse().CorpId = corpId;
		Robolectric.buildActivity(WeizhanTabActivity.class).setup();
		assertTrue(TestSupport.waitFor(() -> WZ.instanse().list != null));
	}

	/** Presses a menu button and returns the items of the dialog it shows. */
	private static String[] menuItems(Runnable press) {
		press.run();
		// The latest alert dialog's items are turned into plain strings so whole menus can be
		// compared with assertArrayEquals.
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		String[] out = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			out[i] = items[i].toString();
		}
		return out;
	}

	@Test
	public void mySiteOpensItsTabsAndHomePage() throws Exception {
		TestSupport.loggedIn();
		WeizhanActivity list = open();
		ListView followed = (ListView) list.findViewById(android.R.id.list);
		// The followed-sites list loads asynchronously; at least one site must be in it.
		assertTrue(TestSupport.waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getCount() >= 1));
		// "my site", once the own site has loaded
		assertTrue(TestSupport.waitFor(() -> {
			// The click is retried inside the wait because the tab host starts only once the own
			// site has loaded. getNextStartedActivity consumes the intent and stays null until
			// then.
			list.sendButtonClick(null);
			Intent next = shadowOf(list).getNextStartedActivity();
			return next != null && WeizhanTabActivity.class.getName().equals(next.getComponent().getClassName());
		}));
		// The own site has isAttention -1; a searched, unfollowed site gets 0 and a followed one 1
		// below.
		assertEquals(-1, WZ.instanse().isAttention);
		tabsOf(WZ.instanse().CorpId);
		assertEquals("1001", WZ.instanse().CorpId);
		// The site has eight tabs, and mainIndex picks the home tab.
		assertEquals(8, WZ.instanse().list.size());
		assertEquals(CompanyMainActivity.class, WZ.instanse().list.get(WZ.instanse().mainIndex).getCls());

		// tabIndex tells the tab activity which entry of the loaded list it is.
		CompanyMainActivity home = Robolectric.buildActivity(CompanyMainActivity.class,
				new Intent().putExtra("tabIndex", WZ.instanse().mainIndex)).setup().get();
		assertEquals("file:///android_asset/page2/weizhan/home.html", TestSupport.page(home));
		assertTrue(new File("src/main/assets/page2/weizhan/home.html").exists());
		String answer = TestSupport.pagePost(home, "Common/WeiZhan/GetHomeData", "corpId=1001");
		assertTrue(answer, answer.contains("Spring product launch") && answer.contains("Demo Office"));
	}

	@Test
	public void mySiteIsTheSiteOfTheUsersCompany() throws Exception {
		// the second seeded company's user
		TestSupport.loggedIn();
		// Logging in as a user of the second company, then waiting for the session, shows that "my
		// site" follows the logged-in company: 1002 here and 1001 in the test above.
		TestSupport.login("bbbb", "lei", "654321");
		assertTrue(TestSupport.waitFor(() -> "lei".equals(LoginSession.getInstance().getUserAccount())));
		WeizhanActivity list = open();
		assertTrue(TestSupport.waitFor(() -> {
			list.sendButtonClick(null);
			Intent next = shadowOf(list).getNextStartedActivity();
			return next != null && WeizhanTabActivity.class.getName().equals(next.getComponent().getClassName());
		}));
		assertEquals("1002", WZ.instanse().CorpId);
	}

	@Test
	public void searchOpensASiteThatCanBeFollowed() throws Exception {
		TestSupport.loggedIn();
		WeizhanSearchActivity search = Robolectric.buildActivity(WeizhanSearchActivity.class).setup().get();
		assertEquals("file:///android_asset/page2/weizhan/searchRel.html", TestSupport.page(search));
		assertTrue(new File("src/main/assets/page2/weizhan/searchRel.html").exists());
		String answer = TestSupport.pagePost(search, "Common/WeiZhan/SearchSiteList", "keyword=Sytavia&pageIndex=1&pageSize=15");
		// The search finds company 1001 as not followed and leaves 1002 out.
		assertTrue(answer, answer.contains("\"CorpId\": \"1001\"") && answer.contains("\"isAttention\": false") && !answer.contains("1002"));

		// Opening from search with false sets isAttention to 0, which the tab host then offers to
		// follow.
		phone(search, "stepToWeizhan", false, "1001", "Sytavia Demo Site");
		assertEquals(WeizhanTabActivity.class.getName(), started(search).getComponent().getClassName());
		assertEquals(0, WZ.instanse().isAttention);
		WeizhanTabActivity tabs = Robolectric.buildActivity(WeizhanTabActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> WZ.instanse().list != null));
		// the home tab has no tag list, so the tab host's menu is the follow item
		assertArrayEquals(new String[] { "Follow" }, menuItems(() -> tabs.menuButtonClick(null)));
		// Item 0 is the follow action; the wait sees isAttention become 1, and a repeated search
		// shows the server recorded it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(TestSupport.waitFor(() -> WZ.instanse().isAttention == 1));
		answer = TestSupport.pagePost(search, "Common/WeiZhan/SearchSiteList", "keyword=Sytavia&pageIndex=1&pageSize=15");
		assertTrue(answer, answer.contains("\"isAttention\": true"));
	}

	@Test
	public void consigneeRegionsAreLoadedAndBound() throws Exception {
		TestSupport.loggedIn();
		Address address = new Address();
		// The five parts are country, province, district, an empty part and the street, as the
		// checks below read them back.
		address.setAddress("China", "Beijing", "Haidian", "", "No. 1");
		OrderEditConsigneeActivity consignee = Robolectric.buildActivity(OrderEditConsigneeActivity.class,
				new Intent().putExtra("address", address).putExtra("name", "Li").putExtra("phone", "13800000013")).setup().get();
		TextView city = consignee.findViewById(R.id.trade_order_consignee_site_city);
		// Regions load asynchronously. The city field ends up showing the third part, "Haidian",
		// and the province field the second, "Beijing".
		assertTrue(TestSupport.waitFor(() -> "Haidian".equals(city.getText().toString())));
		assertEquals("Beijing", ((TextView) consignee.findViewById(R.id.trade_order_consignee_site_province)).getText().toString());
	}

	@Test
	public void rulesOfListsMenusAndMessages() throws Exception {
		// a user who follows no site gets the empty view
		TestSupport.loggedIn();
		// This account follows no site, so once the adapter is set, the empty view is shown.
		TestSupport.login(TestSupport.CORP, "lina", TestSupport.PASSWORD);
		assertTrue(TestSupport.waitFor(() -> "lina".equals(LoginSession.getInstance().getUserAccount())));
		WeizhanActivity list = open();
		View empty = list.findViewById(R.id.listview_empty);
		ListView followed = (ListView) list.findViewById(android.R.id.list);
		assertTrue(TestSupport.waitFor(() -> followed.getAdapter() != null));
		assertEquals(View.VISIBLE, empty.getVisibility());

		// a news detail opened from the home tab offers "back to list", not a second follow item
		tabsOf("1002");
		// Follow state, detail mode and news id are set before the news tab is built, so it opens
		// on that detail with an unfollow item.
		WZ.instanse().isAttention = 1;
		WZ.instanse().isDetail = true;
		WZ.instanse().newsId = "911";
		CompanyTrendsActivity news = Robolectric.buildActivity(CompanyTrendsActivity.class,
				new Intent().putExtra("tabIndex", 0)).setup().get();
		// In detail mode the screen's status is -1, and its menu offers unfollow plus a way back
		// to the list.
		assertEquals(-1, news.status);
		assertArrayEquals(new String[] { "Unfollow", "Back to list" }, menuItems(() -> news.menuButtonClick(null)));

		// message book: an empty message is refused, a real one is listed
		LeaveWordsActivity book = Robolectric.buildActivity(LeaveWordsActivity.class, new Intent().putExtra("tabIndex", 0)).setup().get();
		assertEquals("file:///android_asset/page2/weizhan/messagebook.html", TestSupport.page(book));
		assertTrue(new File("src/main/assets/page2/weizhan/messagebook.html").exists());
		// A message with empty content is refused with a null value and a prompt, while a filled
		// one is saved and returned by the list.
		String answer = TestSupport.pagePost(book, "Common/WeiZhan/SaveMessage", "corpId=1002&Name=Li&Content=");
		assertTrue(answer, answer.contains("\"value\": null") && answer.contains("请填写留言内容"));
		TestSupport.pagePost(book, "Common/WeiZhan/SaveMessage", "corpId=1002&Name=Li&Content=Shipping");
		assertTrue(TestSupport.pagePost(book, "Common/WeiZhan/GetMessageList", "corpId=1002&pageIndex=1&pageSize=30")
				.contains("\"Content\": \"Shipping\""));
	}
}

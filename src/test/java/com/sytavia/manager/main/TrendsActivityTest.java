/*
 * Drives the feed screens under Robolectric against the test server, which is started once for the
 * class. Each test signs in first, and the session is cleared after every test. A test builds an
 * activity, checks which bundled HTML page its web view loaded, and then calls the web view's
 * JavaScript bridge directly, the way the page would. It reads results back by posting to the
 * server through the page. Only the server's data carries over between tests. Posts a test adds
 * get System.nanoTime in their text, so a later keyword search matches only that test's post.
 */
package com.sytavia.manager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.weibo.EmployeeEntity;
import com.sytavia.manager.main.weibo.edit.EditActivity;
import com.sytavia.manager.main.weibo.edit.EditURLActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.main.weibo.href.GroupActivity;
import com.sytavia.manager.main.weibo.href.TranspondActivity;
import com.sytavia.manager.main.weibo.href.WeiboDetailActivity;
import com.sytavia.manager.main.weibo.href.WeiboStepActivity;
import com.sytavia.manager.main.weibo.href.WeiboTopicActivity;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** The feed: list and filter choices, posting, detail with comments, favourite and forward, topic, person and group pages. */
@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {
	/**
	 * Paging prefix for the first fifteen rows. It ends in "&" so a test can append its own filter
	 * straight after it, as in FIRST + "type=mine".
	 */
	private static final String FIRST = "pageIndex=1&pageSize=15&";

	/**
	 * The activities send requests as soon as they are built, so the server must be running before
	 * any test starts.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Clears the login after each test so no test inherits the previous test's session. Each test
	 * signs in again with TestSupport.loggedIn.
	 */
	@After
	public void logOut() {
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	static <T extends BaseActivity> T open(Class<T> cls, Intent intent, String page) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		assertEquals("file:///android_asset/" + page + ".html", TestSupport.page(activity));
		assertTrue(new File("src/main/assets/" + page + ".html").exists());
		return activity;
	}

	/**
	 * Reads the web view's private jsInterface field by reflection. That object is what the page's
	 * JavaScript calls, so the tests call its methods to stand in for the page.
	 */
	private static WeiboJSInterface phone(BaseActivity activity) throws Exception {
		Field field = activity.myWebView.getClass().getDeclaredField("jsInterface");
		field.setAccessible(true);
		return (WeiboJSInterface) field.get(activity.myWebView);
	}

	/**
	 * Calls from Java into the page are loaded as javascript: URLs, so the last loaded URL of the
	 * inner view is the activity's most recent call into its page.
	 */
	private static String lastJs(BaseActivity activity) {
		return shadowOf(activity.myWebView.getRefreshableView()).getLastLoadedUrl();
	}

	/**
	 * Each row of choices pairs a filter type with the seeded post ids it should list, in the same
	 * order as the popup's radio buttons.
	 */
	@Test
	public void eachFilterChoiceOfTheTitleListsItsPosts() throws Exception {
		TestSupport.loggedIn();
		TrendsActivity feed = open(TrendsActivity.class, new Intent(), "page2/weibo/list");
		// the seeded posts each choice lists for demo: 201 by one he follows and commented on,
		// 7201 mentions and is liked by him, 202 mentions his department
		String[][] choices = {{"all", "201 202 7201"}, {"mine", ""}, {"attention", "201"}, {"at", "7201"},
				{"atgroup", "202"}, {"comment", "201"}, {"praise", "7201"}};
		// A popup is opened on every pass and the latest one is read back. Pass i clicks child i,
		// so choices must follow the radio group's child order; the child-count check fails if a
		// choice is added or removed.
		for (int i = 0; i < choices.length; i++) {
			feed.typeButtonClick(feed.findViewById(R.id.toolbar_title));
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			RadioGroup group = pop.getContentView().findViewById(R.id.trends_type_rg);
			assertEquals(choices.length, group.getChildCount());
			group.getChildAt(i).performClick();
			String type = choices[i][0];
			assertEquals("javascript:filterchange('" + type + "')", lastJs(feed));
			Set<String> seeded = new TreeSet<>();
			// Asks for 100 rows so every seeded post fits on one page. Only the three seeded ids
			// are kept, so posts added by other tests never change the expected set.
			for (JsonElement w : JsonParser.parseString(TestSupport.pagePost(feed, "Common/Weibo/GetList", "pageIndex=1&pageSize=100&type=" + type))
					.getAsJsonObject().getAsJsonArray("value")) {
				String id = w.getAsJsonObject().get("Id").getAsString();
				if (Arrays.asList("201", "202", "7201").contains(id))
					seeded.add(id);
				// With the mine filter, every returned row must have CreatorID 1, whatever else it
				// contains.
				if (type.equals("mine"))
					assertEquals("1", w.getAsJsonObject().get("CreatorID").getAsString());
			}
			// The TreeSet gives the ids in string order, so "all" compares as "201 202 7201". An
			// empty string means no seeded post matched. The type is used as the failure message
			// to name the choice that failed.
			assertEquals(type, choices[i][1], String.join(" ", seeded));
		}
	}

	/**
	 * Shortens an address on the edit screen and takes the short address from the result's "value"
	 * extra. It then opens that address with redirects turned off, expecting 302 with the original
	 * address in the Location header.
	 */
	@Test
	public void aLinkShortenedForAPostOpensItsAddress() throws Exception {
		TestSupport.loggedIn();
		EditURLActivity edit = Robolectric.buildActivity(EditURLActivity.class, new Intent().putExtra("url", "")).setup().get();
		((EditText) edit.findViewById(R.id.edit_url_content)).setText("http://www.example.com/plan?id=7");
		edit.sendButtonClick(null);
		// The result intent is read only once the screen is finishing, so the test polls for that
		// first.
		assertTrue(TestSupport.waitFor(edit::isFinishing));
		String shortUrl = shadowOf(edit).getResultIntent().getStringExtra("value");
		HttpURLConnection c = (HttpURLConnection) new URL(shortUrl).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		assertEquals("http://www.example.com/plan?id=7", c.getHeaderField("Location"));
	}

	/**
	 * Publishes a post with a picture and the located place, then finds it among the user's own
	 * posts.
	 */
	@Test
	public void postWithPictureAndPlaceShowsInTheFeed() throws Exception {
		TestSupport.loggedIn();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		TextView place = edit.findViewById(R.id.edit_map);
		// The place text fills in after the location lookup. Waiting for the seeded street means
		// the post will carry an address.
		assertTrue(TestSupport.waitFor(() -> place.getText().toString().contains("Sample Street")));

		File picture = File.createTempFile("photo", ".png");
		// A blank 64 by 48 RGB PNG in a temp file serves as the picked photo.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		View album = edit.findViewById(R.id.edit_menu_img);
		// The click is retried inside waitFor until a start-for-result request has been recorded.
		// That request is then answered with the file's Uri, as an image picker would answer it.
		assertTrue(TestSupport.waitFor(() -> {
			album.performClick();
			return shadowOf(edit).peekNextStartedActivityForResult() != null;
		}));
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		String text = "Team lunch " + System.nanoTime();
		((EditText) edit.findViewById(R.id.edit_content)).setText(text);
		// photoGridView is private. Sending waits until the grid has stopped loading and holds a
		// result, so the picture is part of the post.
		Field grid = EditActivity.class.getDeclaredField("photoGridView");
		grid.setAccessible(true);
		ImageGridView photos = (ImageGridView) grid.get(edit);
		assertTrue(TestSupport.waitFor(() -> !photos.isLoading() && photos.getResult() != null));
		edit.sendButtonClick(new View(edit));
		assertTrue(TestSupport.waitFor(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		TrendsActivity feed = open(TrendsActivity.class, new Intent(), "page2/weibo/list");
		// The keyword is the unique text, so only this post matches. The response must carry the
		// seeded street address and an annex download link for the picture.
		String mine = TestSupport.pagePost(feed, "Common/Weibo/GetList", FIRST + "type=mine&keyword=" + text);
		assertTrue(mine, mine.contains(text) && mine.contains("\"Address\": \"2 Sample Street") && mine.contains("/Annex/Download/"));
	}

	@Test
	public void detailTakesCommentsFavouritesAndForwards() throws Exception {
		TestSupport.loggedIn();
		WeiboDetailActivity detail = open(WeiboDetailActivity.class, new Intent().putExtra("id", "201"), "page2/weibo/details");
		assertTrue(TestSupport.pagePost(detail, "Common/Weibo/GetWeiboDetails", "id=201").contains("Well done!"));

		WeiboJSInterface phone = phone(detail);
		// replayComment opens the reply dialog, so the newest dialog is the one to fill in.
		phone.replayComment("201", "WeiBo", "", "", "", false, "");
		Dialog box = ShadowDialog.getLatestDialog();
		String text = "Great " + System.nanoTime();
		((EditText) box.findViewById(R.id.reply_et)).setText(text);
		box.findViewById(R.id.reply_btn).performClick();
		// The screen reports a saved comment to the page through Cb_AddComment. Waiting for that
		// call means the server has the comment before it is read back.
		assertTrue(TestSupport.waitFor(() -> lastJs(detail).startsWith("javascript:Cb_AddComment('WeiBo','201',")));
		String after = TestSupport.pagePost(detail, "Common/Weibo/GetWeiboDetails", "id=201");
		assertTrue(after.contains(text));

		// favouriting a favourite keeps it, as the toast says
		phone.favoriteMsg("201", "WeiBo");
		assertTrue(TestSupport.waitFor(() -> detail.getString(R.string.trends_favorite_success).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(TestSupport.pagePost(detail, "Common/Weibo/GetWeiboDetails", "id=201").contains("\"IsFavorite\": true"));

		// The forward starts TranspondActivity. The intent it recorded is used to build that
		// screen, so the screen gets the extras the detail screen set.
		phone.forwadMsg("201", "WeiBo");
		Intent forward = TestSupport.nextStarted(detail);
		assertEquals(TranspondActivity.class.getName(), forward.getComponent().getClassName());
		TranspondActivity transpond = Robolectric.buildActivity(TranspondActivity.class, forward).setup().get();
		((EditText) transpond.findViewById(R.id.transpond_et)).setText("Forwarded " + text);
		transpond.sendButtonClick(new View(transpond));
		assertTrue(TestSupport.waitFor(transpond::isFinishing));
		String mine = TestSupport.pagePost(detail, "Common/Weibo/GetList", FIRST + "type=mine&keyword=Forwarded");
		// The forward shows in the user's own posts with a Transpond object whose Id is 201.
		assertTrue(mine, mine.contains("Forwarded " + text) && mine.contains("\"Transpond\": {\"Id\": \"201\""));
	}

	@Test
	public void topicPersonAndGroupPagesShowTheirPosts() throws Exception {
		TestSupport.loggedIn();
		// A tag written in hashes goes to the step screen, which starts the topic screen. The page
		// parameters carry the name without the hashes, "id=Launch".
		WeiboStepActivity step = Robolectric.buildActivity(WeiboStepActivity.class, new Intent().putExtra("name", "#Launch#")).setup().get();
		WeiboTopicActivity topic = open(WeiboTopicActivity.class, TestSupport.nextStarted(step), "page2/weibo/topic");
		assertEquals("id=Launch", phone(topic).getUrlParams());
		assertTrue(TestSupport.pagePost(topic, "Common/Weibo/GetList", FIRST + "topic=Launch").contains("Alpha ships on Friday"));

		// Person 3's page lists that creator's posts. Clicking the info view switches the same web
		// view to the employee page.
		EmployeeActivity person = open(EmployeeActivity.class, new Intent().putExtra("id", "3"), "page2/baseinfo/employeeweblist");
		assertTrue(TestSupport.pagePost(person, "Common/Weibo/GetList", FIRST + "creatorId=3").contains("Alpha ships on Friday"));
		person.findViewById(R.id.emp_info).performClick();
		assertEquals("file:///android_asset/page2/baseinfo/employee.html", TestSupport.page(person));
		assertTrue(TestSupport.pagePost(person, "Common/BaseInfo/GetMobileEmployeeInfo", "eid=3").contains("wangfang@demo.example"));
		// a person handed in whole: the card button works without a load
		EmployeeEntity fang = new EmployeeEntity();
		fang.setId("3");
		fang.setName("王芳");
		person = open(EmployeeActivity.class, new Intent().putExtra("id", "3").putExtra("entity", fang), "page2/baseinfo/employeeweblist");
		person.phoneButtonClick(null);
		assertEquals("3", TestSupport.nextStarted(person).getStringExtra("empId"));
		// no extras at all: the signed-in user's own page
		EmployeeActivity own = Robolectric.buildActivity(EmployeeActivity.class, new Intent()).setup().get();
		assertEquals("id=" + LoginSession.getInstance().getUserId(), phone(own).getUrlParams());
		TextView ownName = own.findViewById(R.id.emp_name);
		assertTrue(TestSupport.waitFor(() -> LoginSession.getInstance().getName().equals(ownName.getText().toString())));

		// @ a department opens the department, not one of its people
		step = Robolectric.buildActivity(WeiboStepActivity.class, new Intent().putExtra("name", "@Sales")).setup().get();
		Intent dept = TestSupport.nextStarted(step);
		assertEquals(GroupActivity.class.getName(), dept.getComponent().getClassName());
		GroupActivity sales = open(GroupActivity.class, dept, "page2/baseinfo/deptweblist");
		assertEquals("Dept", dept.getStringExtra("type"));
		assertTrue(TestSupport.pagePost(sales, "Common/Weibo/GetList", FIRST + "deptId=" + dept.getStringExtra("id")).contains("Signed Acme Trading today!"));

		// Group 21, opened with type "Group", loads the group page. Its posts include both seeded
		// posts, and its member list comes from GetMemberList.
		GroupActivity group = open(GroupActivity.class, new Intent().putExtra("id", "21").putExtra("type", "Group"),
				"page2/baseinfo/groupweblist");
		String posts = TestSupport.pagePost(group, "Common/Weibo/GetList", FIRST + "groupId=21");
		assertTrue(posts.contains("Signed Acme Trading today!") && posts.contains("Alpha ships on Friday"));
		assertTrue(TestSupport.pagePost(group, "Common/BaseInfo/GetMemberList", "gid=21").contains("王芳"));
	}
}

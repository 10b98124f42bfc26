/*
 * Exercises the messages tab under Robolectric against the test server. Another seeded user posts,
 * saves a schedule or replies as the server's input, and the logged-in user's screens are checked.
 * Message screens are opened with their page and bridge. Bridge methods are called as the HTML
 * page would call them, and the server is queried through TestSupport.pagePost to compare unread
 * counts and lists before and after each action. Because the server's message state builds up
 * across tests, counts are compared with each other rather than with fixed numbers. Every test
 * ends by logging out.
 */
package com.sytavia.manager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.chat.util.ChatMsgEntity;
import com.sytavia.manager.main.im.NotifyStepActivity;
import com.sytavia.manager.main.msg.MsgActivity;
import com.sytavia.manager.main.msg.MsgBbsInteractionActivity;
import com.sytavia.manager.main.msg.MsgScheduleListActivity;
import com.sytavia.manager.main.msg.MsgWeiboActivity;
import com.sytavia.manager.more.schedule.DetailActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The messages tab: the system-message row and its count, the message centre and a category, and IM notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void logOut() {
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	/** Another user (lina) mentions the logged-in user in a post: the server tells him. */
	private static void mentionedByLina(String text) throws Exception {
		// The post must be accepted, or every later check of the unread row would fail for an
		// unrelated reason.
		assertTrue(TestSupport.postAs("lina", CONSTANT.MOBILE_SERVER + "Common/Weibo/PublishWeibo", "content=@张伟 " + text).contains("\"error\": null"));
	}

	private static JsonObject value(String json) {
		// Every server answer read here wraps its payload in a top-level value member, which this
		// unwraps.
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("value");
	}

	private static BaseJSInterface phone(BaseActivity activity) throws Exception {
		Field field = activity.myWebView.getClass().getDeclaredField("jsInterface");
		field.setAccessible(true);
		return (BaseJSInterface) field.get(activity.myWebView);
	}

	private static ChatMsgEntity systemRow(ListView list) {
		ChatMsgEntity first = list.getAdapter().getCount() == 0 ? null : (ChatMsgEntity) list.getAdapter().getItem(0);
		// Yields null both for an empty list and when the first row is an ordinary chat, so
		// callers can wait for the system row to appear or disappear.
		return first != null && first.isSystemMsg() ? first : null;
	}

	@Test
	public void unreadCountLeadsToTheCentreAndReadingACategoryLowersIt() throws Exception {
		TestSupport.loggedIn();
		mentionedByLina("see the plan");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = messages.findViewById(android.R.id.list);
		// The row appears only after the list has loaded, so it is polled.
		assertTrue(TestSupport.waitFor(() -> systemRow(list) != null));

		// Position 0 is the system row, as systemRow has just shown.
		list.performItemClick(null, 0, 0);
		Intent next = TestSupport.nextStarted(messages);
		assertEquals(MsgActivity.class.getName(), next.getComponent().getClassName());
		MsgActivity centre = TrendsActivityTest.open(MsgActivity.class, next, "page2/im/messagelist");
		JsonObject number = value(TestSupport.pagePost(centre, "Common/Message/GetNotReadNumber", ""));
		// The count shown on the row must match the server's overall unread Number.
		assertEquals(systemRow(list).getCount(), number.get("Number").getAsInt());
		assertTrue(TestSupport.pagePost(centre, "Common/Message/GetMessageList", "").contains("\"Type\": \"weibo\""));

		// the page's tap on the feed category
		Method step = phone(centre).getClass().getMethod("stepToSysMsgDetails", String.class, String.class, String.class, String.class,
				String.class, String.class);
		step.setAccessible(true);
		// The arguments are sender corp, receiver corp, receiver id and type, then a second type
		// and a title; the first four reappear below as the category page's URL parameters.
		step.invoke(phone(centre), "1001", "1001", "1", "weibo", "weibo", "Feed");
		MsgWeiboActivity category = TrendsActivityTest.open(MsgWeiboActivity.class, TestSupport.nextStarted(centre), "page2/im/weibolist");
		assertEquals("senderCorpId=1001&receiverCorpId=1001&receiverId=1&sysMsgType=weibo", phone(category).getUrlParams());
		assertTrue(TestSupport.pagePost(category, "Common/Message/GetCategoryMessageList", "sysMsgType=weibo").contains("see the plan"));
		// SetRead clears only the weibo category.
		TestSupport.pagePost(category, "Common/Message/SetRead", "sysMsgType=weibo");
		JsonObject after = value(TestSupport.pagePost(category, "Common/Message/GetNotReadNumber", ""));
		assertEquals(0, after.get("WeiboNotReadNumber").getAsInt());
		// Worked example: with Number 5 of which 2 are weibo before, Number must be 3 after,
		// because the other categories are untouched.
		assertEquals(number.get("Number").getAsInt() - number.get("WeiboNotReadNumber").getAsInt(), after.get("Number").getAsInt());
	}

	@Test
	public void longPollNotificationOpensTheMessageCentre() throws Exception {
		TestSupport.loggedIn();
		mentionedByLina("lunch at noon");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// the long-poll may still be paused from an earlier log-out (10 s) or held for another user (25 s)
		boolean shown = false;
		// Up to three rounds of waiting before the test gives up.
		for (int i = 0; i < 3 && !shown; i++) {
			shown = TestSupport.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		}
		assertTrue(shown);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotifyStepActivity.class.getName(), tap.getComponent().getClassName());
		// The tap carries the object type of the post that caused the notice, here WeiBo.
		assertEquals("WeiBo", tap.getStringExtra("coObjectType"));
		NotifyStepActivity step = Robolectric.buildActivity(NotifyStepActivity.class, tap).setup().get();
		assertEquals(MsgActivity.class.getName(), TestSupport.nextStarted(step).getComponent().getClassName());
		// The step screen only routes to the centre and closes, and it raises the static flag that
		// asks the messages tab to refresh.
		assertTrue(step.isFinishing() && MessageActivity.isRequireRefreshHxMsg);
	}

	@Test
	public void clearingTheSystemRowMarksEverythingRead() throws Exception {
		TestSupport.loggedIn();
		mentionedByLina("one more");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = messages.findViewById(android.R.id.list);
		assertTrue(TestSupport.waitFor(() -> systemRow(list) != null));
		// The long press on row 0 opens a confirmation dialog; the clear only happens on its
		// positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> systemRow(list) == null));
		MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
		// Clearing the row marks every category read, so the centre's overall count drops to 0.
		assertEquals(0, value(TestSupport.pagePost(centre, "Common/Message/GetNotReadNumber", "")).get("Number").getAsInt());
	}

	/** Opens the message centre's list of one message type, as its category row does, on the given page. */
	private static <T extends BaseActivity> T messages(Class<T> screen, String type, String title, String page) {
		// urlParams becomes the page's parameters and title its heading, just as a category row
		// passes them.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("urlParams", "sysMsgType=" + type).putExtra("title", title);
		return TrendsActivityTest.open(screen, open, page);
	}

	@Test
	public void aScheduleDeletedFromItsMessageLeavesTheList() throws Exception {
		TestSupport.loggedIn();
		String id = JsonParser.parseString(TestSupport.postAs("lina", CONSTANT.MOBILE_SERVER + "Common/Plan/SaveSchedule",
				"Content=site visit&CopyList=张伟")).getAsJsonObject().get("value").getAsString();
		MsgScheduleListActivity list = messages(MsgScheduleListActivity.class, "schedule", "Schedule", "page2/im/schedulelist");
		assertTrue(TestSupport.pagePost(list, "Common/Message/GetCategoryMessageList", "sysMsgType=schedule").contains("\"CoObjectId\": \"" + id + "\""));

		// the row's tap opens the detail, whose delete reports back to the list
		TestSupport.phone(list, "stepToDetail", id, "schedule");
		// The detail was started for a result, so its request code is kept to feed the answer back
		// to the list.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started.intent).setup().get();
		TestSupport.phone(detail, "deleteOver");
		// Hands the detail's result back to the list, which reacts by calling deleteSchedule on
		// its page for that id.
		shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("javascript:deleteSchedule('" + id + "')", TestSupport.page(list));
	}

	@Test
	public void aReplyToMyTopicIsAnsweredFromItsMessage() throws Exception {
		TestSupport.loggedIn();
		String rid = JsonParser.parseString(TestSupport.postAs("lina", CONSTANT.MOBILE_SERVER + "Common/Bbs/SaveReplay",
				"tid=161&content=count me in")).getAsJsonObject().get("value").getAsString();
		MsgBbsInteractionActivity list = messages(MsgBbsInteractionActivity.class, "bbstopicrelation", "Forum", "page2/im/bbsinteractionmessage");
		JsonObject replay = null;
		for (JsonElement m : JsonParser.parseString(TestSupport.pagePost(list, "Common/Message/GetCategoryMessageList", "sysMsgType=bbstopicrelation"))
				.getAsJsonObject().getAsJsonArray("value")) {
			// Only the message for this reply is kept; if none matches, replay stays null and the
			// assertion below fails on it.
			if (rid.equals(m.getAsJsonObject().get("CommentId").getAsString())) {
				replay = m.getAsJsonObject().getAsJsonObject("Replay");
			}
		}
		assertEquals(rid, replay.get("CoObjectId").getAsString());

		// the row's Reply link: not deletable, so the reply box opens
		TestSupport.phone(list, "replayComment", replay.get("CoObjectId").getAsString(), replay.get("CoObjectType").getAsString(),
				replay.get("CommentId").getAsString(), replay.get("ReplayerId").getAsString(), replay.get("ReplayerName").getAsString(),
				replay.get("CanDelete").getAsBoolean());
		// replayComment opens the reply box as a dialog, which is filled and sent as a user would.
		Dialog box = ShadowDialog.getLatestDialog();
		String text = "Thanks " + System.nanoTime();
		((EditText) box.findViewById(R.id.reply_et)).setText(text);
		box.findViewById(R.id.reply_btn).performClick();
		// Sending is asynchronous; the list page is told through its Cb_AddComment callback with
		// the reply's id.
		assertTrue(TestSupport.waitFor(() -> TestSupport.page(list).startsWith("javascript:Cb_AddComment('BbsReplay','" + rid + "',")));
		// The reply text is unique per run, so finding it in topic 161 proves this send reached
		// the server.
		assertTrue(TestSupport.pagePost(list, "Common/Bbs/GetTopicDetails", "id=161").contains(text));
	}
}

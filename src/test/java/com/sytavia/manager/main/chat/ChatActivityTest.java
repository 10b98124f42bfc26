/*
 * Runs the chat screens under Robolectric against a test server that is started once for the whole
 * class. A logged-in user sends a text, a file and a group message. A second user then logs in,
 * and the test reads what arrived in that user's conversations. All tests share the chat SDK's
 * singleton and the login session, so the logout after each test keeps one session from leaking
 * into the next. The helpers last and send poll through TestSupport.waitFor because delivery and
 * status changes happen off the test thread.
 */
package com.sytavia.manager.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.sytavia.manager.MyCentreSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.MessageActivity;
import com.sytavia.manager.main.chat.util.Constant;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Every test here logs in through this server, so it must be running before any test
		// method starts.
		TestSupport.startServer();
	}

	@After
	public void logOut() {
		// JUnit runs this even when a test fails, so a test that aborts midway cannot leave the
		// next one logged in.
		LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the newest message of the conversation keyed by hxId, or null when the SDK has no
	 * such conversation yet or it is empty; returning null instead of throwing lets waitFor keep
	 * polling until the first message lands.
	 */
	private static EMMessage last(String hxId) {
		EMConversation c = EMChatManager.getInstance().getAllConversations().get(hxId);
		// The newest message sits at count minus one, so a conversation with 3 messages returns
		// index 2.
		return c == null || c.getMsgCount() == 0 ? null : c.getMessage(c.getMsgCount() - 1);
	}

	/**
	 * Opens a chat screen with the given extras, types the text and taps send, then blocks until
	 * the newest message in hxId reports SUCCESS; the activity is returned open so later steps can
	 * press its other buttons.
	 */
	private static ChatActivity send(Intent intent, String hxId, String text) {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.chat_et)).setText(text);
		chat.findViewById(R.id.chat_btn_send).performClick();
		// The null test comes first in the same expression because last returns null until the SDK
		// creates the conversation; if waitFor gives up, the test fails at this send rather than
		// at a later check.
		assertTrue(TestSupport.waitFor(() -> last(hxId) != null && last(hxId).status == EMMessage.Status.SUCCESS));
		return chat;
	}

	/** A text typed by one user arrives in the other user's conversation through the relay. */
	@Test
	public void textReachesTheOtherUsersConversation() throws Exception {
		TestSupport.loggedIn();
		// The test polls for the chat connection before sending, so the sends below run on a
		// connected client.
		assertTrue(TestSupport.waitFor(() -> EMChatManager.getInstance().isConnected()));
		// nanoTime makes the text unique for each run, so the receiver's checks cannot match a
		// message left over from an earlier run.
		String text = "hello " + System.nanoTime();
		// chatType 1 with empId and corpId opens a one-to-one chat; the hxId argument is the
		// conversation that send watches for SUCCESS.
		ChatActivity chat = send(new Intent().putExtra("empId", "2").putExtra("corpId", "1001").putExtra("chatType", 1), "c_1001_2", text);
		// a file picked from the phone
		File minutes = File.createTempFile("minutes", ".txt");
		Files.write(minutes.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The file button starts a picker for a result; the test answers that exact request with
		// RESULT_OK and a file URI, as a picker app would.
		chat.findViewById(R.id.chat_btn_file).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(minutes)));
		// Waiting here until the file reaches SUCCESS keeps it after the text in the conversation.
		// The receiver's check at count minus two depends on that order.
		assertTrue(TestSupport.waitFor(() -> last("c_1001_2").getType() == EMMessage.Type.FILE
				&& last("c_1001_2").status == EMMessage.Status.SUCCESS));
		// the seeded group "Lunch" (demo, lina and one more) as the message list opens it
		send(new Intent().putExtra("groupId", "31").putExtra("HXUserId", "hxg_31").putExtra("chatType", 2), "hxg_31", "group " + text);

		// the other user logs in on the log-in screen, which logs in to the chat (HXUtils.login)
		LoginSession.getInstance().logout(chat);
		// A non-null next start from the log-in screen shows that the second user's log-in went
		// through.
		assertNotNull(TestSupport.nextStarted(TestSupport.login(TestSupport.CORP, "lina", TestSupport.PASSWORD)));
		// From the receiver's side the conversation is keyed c_1001_1; its newest message must be
		// the file, since the file was sent last.
		assertTrue(TestSupport.waitFor(() -> last("c_1001_1") != null && last("c_1001_1").getType() == EMMessage.Type.FILE));
		NormalFileMessageBody file = (NormalFileMessageBody) last("c_1001_1").getBody();
		assertEquals(minutes.getName(), file.getFileName());
		// The remote URL must point at the relay's file endpoint, showing the file went up to the
		// server and was not passed as a local path.
		assertTrue(file.getRemoteUrl().contains("/EMRelay/File"));
		EMConversation withDemo = EMChatManager.getInstance().getConversation("c_1001_1");
		// Count minus two is the message just before the file, the text; with exactly two messages
		// this reads index 0.
		EMMessage got = withDemo.getMessage(withDemo.getMsgCount() - 2);
		assertEquals(text, ((TextMessageBody) got.getBody()).getMessage());
		assertEquals(EMMessage.Direct.RECEIVE, got.direct);
		// The userId attribute set by the sending side arrives unchanged as the string 1.
		assertEquals("1", got.getStringAttribute("userId", null));
		// The group conversation is keyed by hxg_31 for every member, so the receiver finds it
		// under the same id the sender used.
		assertTrue(TestSupport.waitFor(() -> last("hxg_31") != null));
		assertEquals("group " + text, ((TextMessageBody) last("hxg_31").getBody()).getMessage());

		// The message list is built only after the messages have arrived; its rows load
		// asynchronously, hence the poll for a non-empty adapter.
		MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView rows = list.findViewById(android.R.id.list);
		assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0));
	}

	/** The chat contact picker of the second company's only user lists none of the first company's people. */
	@Test
	public void contactPickerListsOwnCompanyOnly() {
		MyCentreSupport.as("bbbb", "lei", "654321");
		ContactsActivity pick = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = pick.findViewById(android.R.id.list);
		// The picker fills its list in the background, so the test waits for an adapter before
		// counting rows.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
		// his company is himself, left out of his own picker
		assertEquals(0, list.getAdapter().getCount());
		// An adapter with no rows must also switch on the empty-state view.
		assertEquals(View.VISIBLE, pick.findViewById(R.id.listview_empty).getVisibility());
	}

	/** Calls need media servers the stand-in has not: the call screen keeps a call row and closes. */
	@Test
	public void voiceCallEndsCleanly() {
		TestSupport.loggedIn();
		// isComingCall false starts an outgoing call; the screen has already finished by the time
		// setup returns, which isFinishing shows at once.
		VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, new Intent()
				.putExtra("HXUserId", "c_1001_3").putExtra("isComingCall", false)).setup().get();
		assertTrue(call.isFinishing());
		// Even a call that ends at once leaves a message in the callee's conversation, with the
		// voice-call attribute set to the string true.
		assertEquals("true", last("c_1001_3").getStringAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, null));
	}

	/** The chat account signed in elsewhere: the notice logs out to the log-in screen. */
	@Test
	public void loginConflictLogsOut() {
		TestSupport.loggedIn();
		// The conflict extra makes the screen show its notice dialog on creation; the test then
		// taps the positive button as a user would.
		ChatEmptyActivity empty = Robolectric.buildActivity(ChatEmptyActivity.class, new Intent().putExtra("conflict", true))
				.setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = TestSupport.nextStarted(empty);
		// The button must open the log-in screen with exit_login set, end the session and finish
		// this screen; checking all three means a partial logout fails the test.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("exit_login", false));
		assertTrue(!LoginSession.getInstance().isLogined() && empty.isFinishing());
	}
}

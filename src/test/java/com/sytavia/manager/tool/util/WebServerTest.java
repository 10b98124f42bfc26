/*
 * Tests the HTTP layer through WebServer and PostParams against the stub server: URL joining and
 * token parameters, failures turned into ResultEntity messages, paging and save-then-list, and the
 * IM long poll. session() logs in through Login2 and copies the corp id, user id, client key and
 * signing key into LoginSession. PostParams and WebServer take their tokens from that session, so
 * every test calls session() before posting. Private helpers of WebServer are reached by
 * reflection.
 */
package com.sytavia.manager.tool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.LoginEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.CustomerEntity;
import com.sytavia.manager.entity.im.NotifyEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The HTTP layer's rules, through the app's WebServer and PostParams against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	private static String call(String name, String url) throws Exception {
		// The lookup finds a private one-String method by name, and invoke takes a null receiver
		// because the method is static.
		Method m = WebServer.class.getDeclaredMethod(name, String.class);
		m.setAccessible(true);
		return (String) m.invoke(null, url);
	}

	private static int count(String s, String part) {
		// Splitting on the quoted literal with limit -1 keeps trailing empties, so "a=1&a=2" split
		// on "a=" gives 3 pieces and a count of 2.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Logs in as the given user through Login2 and keeps the session the way LoginActivity does. */
	private static LoginEntity session(String user) {
		// false builds parameters without the session tokens, as the empty getParams of
		// PostParams(false) in the first test shows.
		PostParams params = new PostParams(false);
		params.add("corpAccount", TestSupport.CORP);
		params.add("operatorAccount", user);
		params.add("pwd", TestSupport.PASSWORD);
		ResultEntity<LoginEntity> result = WebServer.hcPostData("Common/Account/Login2", params,
				new TypeToken<ResultEntity<LoginEntity>>() {}.getType());
		// A failed login stops here, before the session fields are set from a missing value.
		assertFalse(result.isError());
		LoginSession.getInstance().setCorpId(result.getValue().getCorpId());
		LoginSession.getInstance().setUserId(result.getValue().getOperatorId());
		LoginSession.getInstance().setClientKey(result.getValue().getClientKey());
		LoginSession.getInstance().setWebApiSecuritySignKey(result.getValue().getWebApiSecuritySignKey());
		return result.getValue();
	}

	@Test
	public void urlsJoinTheServerAndCarryEachTokenOnce() throws Exception {
		session("demo");
		// The leading slash is dropped when joining to MOBILE_SERVER, and absolute URLs pass
		// through unchanged.
		assertEquals(CONSTANT.MOBILE_SERVER + "a/b", call("processUrl", "/a/b"));
		assertEquals("http://x.example/a", call("processUrl", "http://x.example/a"));
		// An existing __devflag must not be added a second time, and the session's corp and user
		// tokens are appended exactly once each.
		String url = call("dealToken", "http://x.example/a?__devflag=1");
		assertEquals(1, count(url, "__devflag="));
		assertEquals(1, count(url, "__corpid=1001"));
		assertTrue(url.contains("&__userid=1"));
		// Default PostParams carry the user token in their body, while PostParams(false) have an
		// empty body.
		assertTrue(new PostParams().getParams().contains("__userid=1"));
		assertEquals("", new PostParams(false).getParams());
	}

	@Test
	public void failuresComeBackAsResultErrors() {
		session("demo");
		Type type = new TypeToken<ResultEntity<String>>() {}.getType();
		// The query string is left out of the reported URL, so the 404 message names only the
		// path.
		ResultEntity<String> missing = WebServer.hcPostData("Common/No/Such?x=1", new PostParams(), type);
		assertEquals("服务器错误:404 " + CONSTANT.MOBILE_SERVER + "Common/No/Such", missing.getErrorString());
		// An HTML page where JSON is expected comes back as a result with the parse-error prefix
		// rather than as an exception.
		ResultEntity<String> html = WebServer.hcPostData(CONSTANT.APPFONT_URL + "mobile/aboutproduct", new PostParams(), type);
		assertTrue(html.getErrorString().startsWith("数据解析错误"));
	}

	@Test
	public void listsArePagedAndSavesReadBack() {
		session("demo");
		Type type = new TypeToken<ResultEntity<List<CustomerEntity>>>() {}.getType();
		PostParams first = new PostParams();
		// Pages 1 and 2 are requested with a page size of one. They must hold different records,
		// which shows the paging parameters reach the query.
		first.addPageParams(1, 1);
		List<CustomerEntity> page1 = WebServer.<ResultEntity<List<CustomerEntity>>>hcPostData("GlobalCommon/GetInterunitList2", first, type).getValue();
		PostParams second = new PostParams();
		second.addPageParams(2, 1);
		List<CustomerEntity> page2 = WebServer.<ResultEntity<List<CustomerEntity>>>hcPostData("GlobalCommon/GetInterunitList2", second, type).getValue();
		assertEquals(1, page1.size());
		assertFalse(page2.isEmpty());
		assertFalse(page1.get(0).getId().equals(page2.get(0).getId()));

		PostParams save = new PostParams();
		save.add("Name", "Test lab");
		Type any = new TypeToken<ResultEntity<Object>>() {}.getType();
		// A successful save leaves getError null, and the following list must contain the new
		// name.
		assertNull(WebServer.<ResultEntity<Object>>hcPostData("Common/Department/Save", save, any).getError());
		String list = WebServer.<ResultEntity<Object>>hcPostData("Common/Department/List", new PostParams(), any).getValue().toString();
		assertTrue(list.contains("Test lab"));
	}

	@Test
	public void theLongPollDeliversAQueuedNotification() throws Exception {
		// chenjie: no other test logs in as him, so no app long-poll of earlier tests takes his notes
		LoginEntity to = session("chenjie");
		// This holds the poll thread's result for the test thread to read after the join.
		AtomicReference<List<NotifyEntity>> got = new AtomicReference<List<NotifyEntity>>();
		// The long poll waits until a notification is queued, so it runs on its own thread while
		// the test sends the message.
		Thread poll = new Thread(() -> {
			PostParams params = new PostParams(false);
			params.add("corpId", to.getCorpId());
			params.add("userId", to.getOperatorId());
			params.add("channelId", 2);
			ResultEntity<List<NotifyEntity>> r = WebServer.hcPostData(CONSTANT.IM_SERVER + "Handler/NewMessageHandler.ashx",
					params, new TypeToken<ResultEntity<List<NotifyEntity>>>() {}.getType());
			got.set(r.getValue());
		});
		poll.start();
		// The pause gives the poll time to reach the server before the message is sent. The poll
		// builds its parameters from its own values, so switching LoginSession to the sender
		// afterwards does not affect it.
		Thread.sleep(300);
		session("lina");
		PostParams chat = new PostParams();
		// The recipient is given as corp id and operator id joined by a comma.
		chat.add("to", to.getCorpId() + "," + to.getOperatorId());
		chat.add("val", "hello");
		WebServer.hcPostData("Common/Message/SendChatMessage", chat, new TypeToken<ResultEntity<String>>() {}.getType());
		// The join waits at most 10 seconds; if the poll has not returned by then, got is still
		// null and the next line fails.
		poll.join(10000);
		NotifyEntity note = got.get().get(0);
		// The queued note must be of type 2 and carry the sent text.
		assertEquals(2, note.getType());
		assertEquals("hello", note.getBodyText());
	}
}

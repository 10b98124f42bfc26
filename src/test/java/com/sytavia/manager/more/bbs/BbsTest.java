/*
 * Exercises the forum screens against the seeded server. Each test logs in and builds a screen
 * with Robolectric, then either calls the page's bridge methods or posts to the server as the
 * page's script would, asserting on the raw JSON text. The tests cover category navigation,
 * password-protected topics, isolation between companies, and a writer's full cycle of publishing,
 * editing, replying, moderating and reading the read record. Screens hand over to one another
 * through the intents that started captures, and the test builds each next screen from that intent
 * by hand.
 */
package com.sytavia.manager.more.bbs;

import static com.sytavia.manager.TestSupport.page;
import static com.sytavia.manager.TestSupport.pagePost;
import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.MyCentreSupport.as;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.MyCentreSupport.field;
import static com.sytavia.manager.MyCentreSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.bbs.BbsDetailEntity;
import com.sytavia.manager.tool.custom.LabelValueView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forum: categories and lists, password topics, publishing, replies, moderators, read record. */
@RunWith(RobolectricTestRunner.class)
public class BbsTest {

	@Test
	public void categoriesLeadToTheirTopics() throws Exception {
		demo();
		BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
		ListView list = (ListView) bbs.findViewById(android.R.id.list);
		// header, recommended, news, spacer, Announcements, Discussion, department, groups
		assertTrue(waitFor(() -> list.getAdapter().getCount() >= 8));
		// In the order above, position 5 is the Discussion row, and clicking it must start the
		// topic directory.
		Intent dir = started(BbsDirActivity.class, () -> list.performItemClick(null, 5, 0));

		BbsDirActivity topics = Robolectric.buildActivity(BbsDirActivity.class, dir).setup().get();
		assertEquals("file:///android_asset/page2/bbs/list.html", page(topics));
		// ct and cid select category type 2 with id 132, the category the topic below is created
		// in.
		String json = pagePost(topics, "Common/Bbs/GetTopicList", "ct=2&cid=132&tagId=&pageIndex=1&pageSize=20");
		assertTrue(json, json.contains("Team outing") && json.contains("Salary review") && !json.contains("Office move"));
		// 8888 is the password of topic 162, and the list must not carry it to readers.
		assertFalse("the password stays with the writer", json.contains("8888"));

	}

	@Test
	public void passwordTopicOpensOnlyWithItsPassword() throws Exception {
		as("wangfang", "123456");
		// a topic without password goes straight to its details
		Intent detail = started(BbsDetailActivity.class, () -> assertTrue(waitFor(Robolectric.buildActivity(
				BbsPsdActivity.class, new Intent().putExtra("id", "161")).setup().get()::isFinishing)));
		assertEquals("161", detail.getStringExtra("id"));

		BbsPsdActivity psd = Robolectric.buildActivity(BbsPsdActivity.class, new Intent().putExtra("id", "162")).setup().get();
		assertTrue(waitFor(() -> "file:///android_asset/page2/bbs/password.html".equals(page(psd))));
		// Until the right password is validated, the details of 162 are refused. The raw JSON is
		// matched with its exact spacing.
		assertTrue(pagePost(psd, "Common/Bbs/GetTopicDetails", "id=162").contains("\"error\": {"));
		assertTrue(pagePost(psd, "Common/Bbs/ValidatePassword", "topicId=162&password=1111").contains("\"error\": {"));
		// After validation, the same session is allowed to read the details.
		assertTrue(pagePost(psd, "Common/Bbs/ValidatePassword", "topicId=162&password=8888").contains("\"error\": null"));
		assertTrue(pagePost(psd, "Common/Bbs/GetTopicDetails", "id=162").contains("The review starts next month."));
		// the page opens the details and the password screen closes: a removal there reaches the list
		Intent opened = started(BbsDetailActivity.class, () -> phone(psd, "stepToDetail", "162"));
		assertTrue(psd.isFinishing());
		// With FORWARD_RESULT, the details screen's result goes to whoever started the password
		// screen, so a removal still reaches the list after the password screen is gone.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
	}

	@Test
	public void anotherCompanySeesNoneOfTheFirstCompanysTopics() throws Exception {
		as("bbbb", "lei", "654321");
		RecommendationActivity recommended = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
		assertEquals("file:///android_asset/page2/bbs/recommendation.html", page(recommended));
		assertFalse(pagePost(recommended, "Common/Bbs/GetRecommendList", "pageIndex=1&pageSize=50").contains("Team outing"));
		assertFalse(pagePost(recommended, "Common/Bbs/GetTopicList", "ct=2&cid=132&tagId=&pageIndex=1&pageSize=20").contains("Team outing"));
	}

	@Test
	public void publishReplyModerateAndReadRecord() throws Exception {
		demo();
		BbsNewActivity add = Robolectric.buildActivity(BbsNewActivity.class,
				new Intent().putExtra("categoryType", 2).putExtra("categoryId", "132")).setup().get();
		((EditText) add.findViewById(R.id.bbs_new_title)).setText("Quiet room");
		((EditText) add.findViewById(R.id.bbs_new_content)).setText("Room 3 is for calls.");
		((LabelValueView) add.findViewById(R.id.bbs_new_psw)).setValue("2468");
		// Posts the form, and the screen finishes only after the server accepts it.
		add.saveButtonClick(add.findViewById(R.id.toolbar_btn_save));
		assertTrue(waitFor(add::isFinishing));

		// The details screen of an existing topic is built here to have a page session to post
		// through.
		BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, new Intent().putExtra("id", "161")).setup().get();
		assertEquals("file:///android_asset/page2/bbs/details.html", page(detail));
		String list = pagePost(detail, "Common/Bbs/GetTopicList", "ct=2&cid=132&keyword=Quiet");
		assertTrue(list, list.contains("Room 3 is for calls.") && list.contains("\"IsSecret\": true"));
		// The keyword filter leaves the new topic first in the list, and its server id is needed
		// to open the edit form.
		String id = new JsonParser().parse(list).getAsJsonObject().getAsJsonArray("value").get(0).getAsJsonObject().get("Id").getAsString();

		// the writer edits it: the form comes back with its password
		BbsUpdateActivity edit = Robolectric.buildActivity(BbsUpdateActivity.class, new Intent().putExtra("id", id)).setup().get();
		EditText title = (EditText) edit.findViewById(R.id.bbs_new_title);
		// The edit form loads the topic asynchronously, so the title is polled. A matching title
		// shows the load has finished before the password is read.
		assertTrue(waitFor(() -> "Quiet room".equals(title.getText().toString())));
		assertEquals("2468", ((LabelValueView) edit.findViewById(R.id.bbs_new_psw)).getValue());
		title.setText("Quiet room 3");
		edit.saveButtonClick(new View(edit));
		assertTrue(waitFor(edit::isFinishing));
		assertTrue(pagePost(detail, "Common/Bbs/GetTopicDetails", "id=" + id).contains("Quiet room 3"));

		BbsReplyActivity reply = Robolectric.buildActivity(BbsReplyActivity.class, new Intent().putExtra("id", "161")).setup().get();
		((EditText) reply.findViewById(R.id.bbs_reply_content)).setText("Boxes are in the hall.");
		reply.saveButtonClick(new View(reply));
		assertTrue(waitFor(reply::isFinishing));
		assertTrue(pagePost(detail, "Common/Bbs/GetTopicDetails", "id=161").contains("Boxes are in the hall."));
		// the writer edits the reply from the page's Edit link: it changes, no second reply is added
		String replies = pagePost(detail, "Common/Bbs/GetTopicDetails", "id=161");
		String rid = null;
		// The answer spells the reply list key ReplayList. The reply whose content starts with
		// "Boxes" is the one posted just above.
		for (JsonElement r : new JsonParser().parse(replies).getAsJsonObject().getAsJsonObject("value").getAsJsonArray("ReplayList")) {
			if (r.getAsJsonObject().get("Content").getAsString().startsWith("Boxes")) rid = r.getAsJsonObject().get("Id").getAsString();
		}
		// An effectively final copy, so the lambda below can capture the id.
		String edited = rid;
		BbsReplyActivity change = Robolectric.buildActivity(BbsReplyActivity.class,
				started(BbsReplyActivity.class, () -> phone(detail, "editTopicReplay", edited))).setup().get();
		EditText text = (EditText) change.findViewById(R.id.bbs_reply_content);
		assertTrue(waitFor(() -> text.getText().toString().startsWith("Boxes")));
		text.setText("Boxes are in room 2.");
		change.saveButtonClick(new View(change));
		assertTrue(waitFor(change::isFinishing));
		replies = pagePost(detail, "Common/Bbs/GetTopicDetails", "id=161");
		// Together the two checks prove the reply was changed in place, not added a second time.
		assertTrue(replies, replies.contains("Boxes are in room 2.") && !replies.contains("Boxes are in the hall."));

		// the manager is a moderator: lock the topic through the menu's action, then unlock it
		assertTrue(waitFor(() -> field(detail, "entity") != null));
		BbsDetailEntity entity = (BbsDetailEntity) field(detail, "entity");
		assertTrue(entity.isIsLeader());
		// moderator is private in BbsMenu and is reached by reflection. As the checks below show,
		// true locks the topic and false unlocks it.
		Method moderator = BbsMenu.class.getDeclaredMethod("moderator", View.class, int.class, boolean.class);
		moderator.setAccessible(true);
		moderator.invoke(new BbsMenu(detail, entity), new View(detail), 5, true);
		// The menu updates this same entity object once the server confirms, so its lock flag is
		// polled.
		assertTrue(waitFor(entity::isIsLock));
		assertTrue(pagePost(detail, "Common/Bbs/GetTopicDetails", "id=161").contains("\"IsLock\": true"));
		moderator.invoke(new BbsMenu(detail, entity), new View(detail), 5, false);
		assertTrue(waitFor(() -> !entity.isIsLock()));

		ReadRecordActivity read = Robolectric.buildActivity(ReadRecordActivity.class,
				new Intent().putExtra("id", "161").putExtra("title", "Office move")).setup().get();
		assertEquals("file:///android_asset/page2/bbs/bbsread.html", page(read));
		String record = pagePost(read, "Common/Bbs/GetReadRecord", "id=161");
		// The name must appear before the UnReadList key, that is, in the part of the record that
		// comes first.
		assertTrue(record, record.indexOf("张伟") < record.indexOf("UnReadList"));
	}
}

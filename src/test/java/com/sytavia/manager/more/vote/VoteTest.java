/*
 * Runs the vote screens end to end under Robolectric against a test server started once for the
 * class, with a login before every test. The first test votes on the seeded vote 241 and then
 * creates a vote from the edit screen. The second checks the server's refusals for duplicate
 * options, multiple choices, repeated ballots, edits after voting and ended votes. The third
 * checks that the total tab lists the user's own votes. Each screen is built from the intent the
 * previous one started, and server replies come back as parsed JSON through Pages.post or as a
 * refusal message through Pages.error.
 */
package com.sytavia.manager.more.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	@Test
	public void voteThenCreateOne() throws Exception {
		VoteActivity list = Robolectric.buildActivity(VoteActivity.class).setup().get();
		Pages.assertPage(list, "page2/vote/list");
		assertTrue(Pages.post(list, "Common/Vote/GetVoteList", "isMine=false").toString().contains("team outing"));
		// Opens seeded vote 241 from the list, passing "true" through to the detail.
		TestSupport.phone(list, "stepToDetail", "241", "true");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(detail, "page2/vote/details");
		Pages.assertHandlersPassPageId(detail);
		// SubmitVote replies with the updated vote, so its counts can be checked without another
		// request.
		JsonObject vote = Pages.post(detail, "Common/Vote/SubmitVote", "voteId=241&optionIds=2411").getAsJsonObject();
		assertTrue(vote.get("HasVoted").getAsBoolean());
		// There are 2 voters: this ballot plus one the server already held.
		assertEquals(2, vote.get("VoterCount").getAsInt());
		// Option 2411 has 1 of the 2 votes, so its share is 1 / 2 = 50.0 percent.
		assertEquals("{\"Id\":\"2411\",\"Text\":\"Mountains\",\"Count\":1,\"Percent\":50.0}", vote.getAsJsonArray("Options").get(0).toString());

		list.addButtonClick(null);
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(edit, "page2/vote/operation");
		// Options are sent as a JSON array of labels. IsMulti=true makes it a multiple-choice
		// vote, as the details show below.
		String id = Pages.post(edit, "Common/Vote/SaveVote", "Title=Lunch&Options=[\"Noodles\",\"Rice\"]&IsMulti=true").getAsString();
		assertTrue(Pages.post(list, "Common/Vote/GetVoteList", "isMine=true").toString().contains("Lunch"));
		assertTrue(Pages.post(list, "Common/Vote/GetVoteDetails", "id=" + id).toString().contains("\"IsMulti\":true"));
	}

	@Test
	public void oneBallotOfOneChoiceAndFixedOptionsOnceVoted() throws Exception {
		VoteActivity list = Robolectric.buildActivity(VoteActivity.class).setup().get();
		// Two equal labels count as one, so the vote is refused for having fewer than two distinct
		// options.
		assertEquals("至少需要两个不重复的投票项", Pages.error(list, "Common/Vote/SaveVote", "Title=T&Options=[\"A\",\"A\"]"));
		String id = Pages.post(list, "Common/Vote/SaveVote", "Title=T&Options=[\"A\",\"B\"]").getAsString();
		JsonObject vote = Pages.post(list, "Common/Vote/GetVoteDetails", "id=" + id).getAsJsonObject();
		// Option ids are assigned by the server, so they are read back in order from the details.
		String a = vote.getAsJsonArray("Options").get(0).getAsJsonObject().get("Id").getAsString();
		String b = vote.getAsJsonArray("Options").get(1).getAsJsonObject().get("Id").getAsString();
		// Without IsMulti, sending two option ids is refused.
		assertEquals("只能选择一项", Pages.error(list, "Common/Vote/SubmitVote", "voteId=" + id + "&optionIds=" + a + "," + b));
		Pages.post(list, "Common/Vote/SubmitVote", "voteId=" + id + "&optionIds=" + b);
		// A second ballot from the same user is refused.
		assertEquals("你已经投过票了", Pages.error(list, "Common/Vote/SubmitVote", "voteId=" + id + "&optionIds=" + a));
		// Once someone has voted, changing the options is refused.
		assertEquals("已有人投票，不能修改投票项", Pages.error(list, "Common/Vote/SaveVote", "Id=" + id + "&Title=T&Options=[\"A\",\"C\"]"));
		String ended = Pages.post(list, "Common/Vote/SaveVote", "Title=Old&Options=[\"A\",\"B\"]&EndTime=2020-01-01 10:00").getAsString();
		// An end time in the past means any ballot is refused as ended, even with an option id
		// that does not exist.
		assertEquals("投票已结束", Pages.error(list, "Common/Vote/SubmitVote", "voteId=" + ended + "&optionIds=x"));
	}

	@Test
	public void theTotalTabListsMyVotesToo() throws Exception {
		VoteActivity list = Robolectric.buildActivity(VoteActivity.class).setup().get();
		Pages.post(list, "Common/Vote/SaveVote", "Title=Coffee&Options=[\"Tea\",\"Coffee\"]");
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.vote_radiogroup);
		// Checking the second tab switches the page to the total list.
		tabs.check(tabs.getChildAt(1).getId());
		assertEquals("javascript:filterchange('false')", TestSupport.page(list));
		String all = Pages.post(list, "Common/Vote/GetVoteList", "isMine=false").toString();
		// The total list holds the newly created vote as well as the seeded one.
		assertTrue(all, all.contains("Coffee") && all.contains("team outing"));
	}
}

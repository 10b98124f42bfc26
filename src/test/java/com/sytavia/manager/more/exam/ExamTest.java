/*
 * Drives the exam screens against the test server, which starts once for the class, with a fresh
 * login before each test. The first test goes from the exam list to the detail, question and
 * question-list screens. At each screen it checks the asset page and the URL parameters that page
 * receives. It then hands in answers and follows the update signal back to the list. The second
 * test posts straight to the save-answer endpoint to check the server's rules: one choice for a
 * single-answer question, handing in once the time limit is used, and refusing changes after
 * submission or after the exam has ended.
 */
package com.sytavia.manager.more.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	@BeforeClass
	public static void server() throws Exception {
		// Every test posts to this server, so it must be running before any activity is built.
		TestSupport.startServer();
	}

	@Before
	public void login() {
		// Each activity built after this line finds a logged-in session.
		TestSupport.loggedIn();
	}

	@Test
	public void answerWithTheSavedTimerAndHandIn() throws Exception {
		ExamActivity list = Robolectric.buildActivity(ExamActivity.class).setup().get();
		Pages.assertPage(list, "page2/exam/waitexam");
		assertTrue(Pages.post(list, "Common/Exam/GetExamList", "isPast=false").toString().contains("Product knowledge"));
		// The page passes the exam name to showDetail Base64-encoded over UTF-8, and the detail
		// intent must carry it back as plain text.
		TestSupport.phone(list, "showDetail", "251", Base64.getEncoder().encodeToString("Product knowledge".getBytes(StandardCharsets.UTF_8)));
		Intent open = TestSupport.nextStarted(list);
		assertEquals("Product knowledge", open.getStringExtra("name"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		Pages.assertPage(detail, "page2/exam/details");
		assertEquals("examId=251", TestSupport.phone(detail).getUrlParams());

		TestSupport.phone(detail, "showQuestion", "2511", "0");
		Intent ask = TestSupport.nextStarted(detail);
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, ask).setup().get();
		Pages.assertPage(question, "page2/exam/answer");
		// usedTime is still empty because no clock has been saved for exam 251. The whole string
		// is compared, so the order index, examId, usedTime, questionId matters.
		assertEquals("index=0&examId=251&usedTime=&questionId=2511", TestSupport.phone(question).getUrlParams());
		// the clock the page saved is handed to the page when the exam is opened again
		TestSupport.phone(question, "saveExamTime", "42");
		// Building a second screen from the same intent is what reads the saved clock back, so
		// usedTime now comes out as 42.
		QuestionActivity again = Robolectric.buildActivity(QuestionActivity.class, ask).setup().get();
		assertEquals("index=0&examId=251&usedTime=42&questionId=2511", TestSupport.phone(again).getUrlParams());
		// pageDir is called directly with a null view, so it must not use its argument.
		question.pageDir(null);
		DirectoryActivity dir = Robolectric.buildActivity(DirectoryActivity.class, TestSupport.nextStarted(question)).setup().get();
		Pages.assertPage(dir, "page2/exam/questionlist");
		assertEquals("examId=251&questionId=2511", TestSupport.phone(dir).getUrlParams());

		// Answers map question ids to the chosen options, and isSubmit=true hands the exam in.
		// With these answers the reply's Score is 100.
		JsonObject done = Pages.post(again, "Common/Exam/SaveAnswer",
				"examId=251&answers={\"2511\":[\"a\"],\"2512\":[\"b\",\"a\"]}&usedTime=42&isSubmit=true").getAsJsonObject();
		assertEquals(100, done.get("Score").getAsInt());
		// Closing with true starts the screen back with update=true, which tells it to refresh.
		TestSupport.phone(again, "closeWindow", true);
		Intent back = TestSupport.nextStarted(again);
		assertTrue(back.getBooleanExtra("update", false));
		TestSupport.phone(detail, "notifyUpdate");
		// Once the detail has been told of the update, the saved clock is gone and getExamTime
		// returns an empty string.
		assertEquals("", TestSupport.phone(again, "getExamTime"));
		detail.cancelButtonClick(null);
		// Cancelling the detail ends it with RESULT_OK, which is what makes the list reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The exam handed in above now shows among the past exams, with its score.
		assertTrue(Pages.post(list, "Common/Exam/GetExamList", "isPast=true").toString().contains("\"Score\":100"));
	}

	@Test
	public void timeLimitHandsInAndEndsTheAnswers() throws Exception {
		ExamActivity list = Robolectric.buildActivity(ExamActivity.class).setup().get();
		String url = "Common/Exam/SaveAnswer";
		// Two options for a one-choice question are refused with the server's message. This check
		// must come before the valid save, because after hand-in the refusal would be the
		// submitted error instead.
		assertEquals("第1题只能选一项", Pages.error(list, url, "examId=253&answers={\"2531\":[\"a\",\"b\"]}"));
		// a minute's exam saved after 60 s is handed in and marked
		JsonObject saved = Pages.post(list, url, "examId=253&answers={\"2531\":[\"a\"]}&usedTime=60").getAsJsonObject();
		assertTrue(saved.get("IsSubmit").getAsBoolean());
		assertEquals(10, saved.get("Score").getAsInt());
		// The save above was handed in by the time limit, so any further answer is refused.
		assertEquals("已提交，不能再修改答案", Pages.error(list, url, "examId=253&answers={\"2531\":[\"b\"]}"));
		// Exam 252 has already ended, so even an empty answer set is refused.
		assertEquals("已结束，不能再答题", Pages.error(list, url, "examId=252&answers={}"));
	}
}

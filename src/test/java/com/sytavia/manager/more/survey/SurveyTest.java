/*
 * Runs the survey screens end to end under Robolectric: the list, the detail, the question page,
 * the results and the per-option answer lists. The server is started once for the class and a
 * login is made before each test. Each screen is built from the intent the previous one started
 * after a page-bridge call, and the detail's toolbar menu is checked through Pages.menu by item
 * label. The first test shares survey 261 and submits it, and the second checks the answer and
 * result rules on survey 262.
 */
package com.sytavia.manager.more.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;
import com.sytavia.manager.tool.util.CONSTANT;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	/**
	 * Opens the detail's pop-up menu, anchored on the toolbar title, so that Pages.menu can look
	 * for an item by its label.
	 */
	private static void menu(DetailActivity detail) {
		detail.menuButtonClick(detail.findViewById(R.id.toolbar_title));
	}

	@Test
	public void shareAnswerSubmitAndSeeTheResults() throws Exception {
		SurveyActivity list = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		Pages.assertPage(list, "page2/survey/waitsurvey");
		assertTrue(Pages.post(list, "Common/Survey/GetSurveyList", "isPast=false").toString().contains("Office satisfaction"));
		// showDetail takes the title Base64 encoded from its UTF-8 bytes, so the test encodes it
		// the same way.
		TestSupport.phone(list, "showDetail", "261", Base64.getEncoder().encodeToString("Office satisfaction".getBytes(StandardCharsets.UTF_8)));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(detail, "page2/survey/details");
		// The detail page receives the survey id under the query key suyId.
		assertEquals("suyId=261", TestSupport.phone(detail).getUrlParams());

		// the menu offers sharing only when the page allows it
		String share = detail.getString(R.string.share);
		// The last argument, "false", tells the detail that sharing is not allowed, so the menu
		// has no share item.
		TestSupport.phone(detail, "shareSurvey", "s261", "Office", "false");
		menu(detail);
		assertFalse(Pages.menu(share));
		TestSupport.phone(detail, "shareSurvey", "s261", "Office", "true");
		menu(detail);
		assertTrue(Pages.menu(share));
		// Copying in the share dialog that the menu item opened puts the survey's public link on
		// the clipboard.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// The link is APPFONT_URL plus "Survey?id=" and the share id passed to shareSurvey
		// ("s261"), not the numeric survey id.
		assertEquals(CONSTANT.APPFONT_URL + "Survey?id=s261", clip.getPrimaryClip().getItemAt(0).getText().toString());

		TestSupport.phone(detail, "showQuestion", "2611", "0");
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, TestSupport.nextStarted(detail)).setup().get();
		Pages.assertPage(question, "page2/survey/answer");
		// usedTime is empty here because no survey time has been saved yet, and index=0 points at
		// the first question.
		assertEquals("index=0&suyId=261&usedTime=&questionId=2611", TestSupport.phone(question).getUrlParams());
		// Saves a 30 second clock for the question page to resume from.
		TestSupport.phone(question, "saveSurveyTime", "30");
		String url = "Common/Survey/SaveAnswer";
		// An answer that skips question 2611, the first one, is refused because that question must
		// be answered.
		assertEquals("第1题为必答题", Pages.error(question, url, "suyId=261&answers={\"2612\":[\"b\"]}&usedTime=30&isSubmit=true"));
		// With 2611 answered, the submit is accepted and the reply is marked as submitted.
		assertTrue(Pages.post(question, url, "suyId=261&answers={\"2611\":[\"b\"]}&usedTime=31&isSubmit=true").toString().contains("\"IsSubmit\":true"));
		// submitted: the saved survey clock is cleared
		TestSupport.phone(detail, "notifyUpdate");
		// After notifyUpdate on a submitted survey, getSurveyTime returns an empty string.
		assertEquals("", TestSupport.phone(question, "getSurveyTime"));

		menu(detail);
		assertTrue(Pages.menu(detail.getString(R.string.survey_show_result)));
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, TestSupport.nextStarted(detail)).setup().get();
		Pages.assertPage(result, "page2/survey/reportresult");
		// SubmitCount is 2: this submission plus the one the server already held for survey 261.
		assertTrue(Pages.post(result, "Common/Survey/GetSurveyResult", "suyId=261").toString().contains("\"SubmitCount\":2"));
		TestSupport.phone(result, "showResultDetail", "261", "2611", "b");
		Intent who = TestSupport.nextStarted(result);
		ResultDetailActivity people = Robolectric.buildActivity(ResultDetailActivity.class, who).setup().get();
		Pages.assertPage(people, "page2/survey/reportresultdetails");
		// The three showResultDetail arguments reach the page as suyId, questionId and optionId,
		// in that order.
		assertEquals("suyId=261&questionId=2611&optionId=b", TestSupport.phone(people).getUrlParams());
		assertTrue(Pages.post(people, "Common/Survey/GetResultDetails", "suyId=261&questionId=2611&optionId=b").toString().contains("张伟"));
	}

	@Test
	public void resultsAfterSubmittingAndAnonymousNames() throws Exception {
		SurveyActivity list = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		// Results are refused before the user has submitted survey 262.
		assertEquals("提交问卷后才能查看结果", Pages.error(list, "Common/Survey/GetSurveyResult", "suyId=262"));
		// The submit answers a choice question (2621) with an array and a text question (2622)
		// with a plain string.
		Pages.post(list, "Common/Survey/SaveAnswer", "suyId=262&answers={\"2621\":[\"a\"],\"2622\":\"Quick\"}&isSubmit=true");
		// Once the survey is submitted, any further SaveAnswer is refused, even an empty one.
		assertEquals("已提交，不能再修改答案", Pages.error(list, "Common/Survey/SaveAnswer", "suyId=262&answers={}"));
		// A text question has no option, so optionId is left empty to list its written answers.
		String rows = Pages.post(list, "Common/Survey/GetResultDetails", "suyId=262&questionId=2622&optionId=").toString();
		// The written answer is listed under the anonymous label instead of the user's name.
		assertTrue(rows, rows.contains("{\"Name\":\"匿名\",\"Text\":\"Quick\""));
	}
}

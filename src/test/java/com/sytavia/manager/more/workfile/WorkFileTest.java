/*
 * Exercises the work-file module against the stub server: the home page, the article, document and
 * picture lists, a picture's detail with edit, recommend and delete, and the rule on who may
 * rename. Page-backed screens are checked twice: by the asset URL they load, and by that asset
 * existing under src/main/assets. Their server calls go through TestSupport.pagePost, as the page
 * would make them. The picture tests share addPicture, which creates a fresh picture and returns
 * its server id for the later steps.
 */
package com.sytavia.manager.more.workfile;

import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.more.Modules2Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.main.image.ShowMoreImageActivity;
import com.sytavia.manager.more.workfile.edit.EditArticleActivity;
import com.sytavia.manager.more.workfile.edit.EditFileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WorkFileTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * setup() takes the activity through resume, so its views and page are in place when it is
	 * returned.
	 */
	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void assertPage(BaseActivity activity, String page) {
		assertEquals("file:///android_asset/" + page + ".html", TestSupport.page(activity));
		assertTrue(new File("src/main/assets/" + page + ".html").exists());
	}

	/** Adds a picture through the pictures list, as its upload callback does; returns its id. */
	private static String addPicture(String title) throws Exception {
		// The pictures list is tab 2, as the asset check on the next line confirms.
		WorkFileActivity pictures = build(WorkFileActivity.class, new Intent().putExtra("tab", 2));
		assertPage(pictures, "page2/workfile/picture");
		// The picture value is the annex descriptor that the upload callback passes. The title is
		// appended without encoding, so callers pass plain words.
		String answer = TestSupport.pagePost(pictures, "Common/WorkFile/AddWorkFilePicture",
				"picture=http://annex.mainsite.example/Annex/Download/1|10|t.jpg&title=" + title);
		// The new id is read from "value": "<digits>" in the reply; a reply holding "value": "57"
		// yields the id 57.
		Matcher m = Pattern.compile("\"value\": \"(\\d+)\"").matcher(answer);
		assertTrue(answer, m.find());
		// The new picture must appear in the type 2 list before its id is returned.
		assertTrue(TestSupport.pagePost(pictures, "Common/WorkFile/GetWorkFileList", "type=2&pageIndex=1&pageSize=15").contains(title));
		return m.group(1);
	}

	@Test
	public void homeListsAndPictures() throws Exception {
		TestSupport.loggedIn();
		HomeActivity home = build(HomeActivity.class, new Intent());
		assertPage(home, "page2/workfile/home");
		String answer = TestSupport.pagePost(home, "Common/WorkFile/GetHomeInfo", "");
		// The seeded home info reports one document and includes the picture titled Office front.
		assertTrue(answer, answer.contains("\"DocumentCount\": 1") && answer.contains("Office front"));
		// showImageList, called as the home page calls it, must open the tab activity on its
		// pictures tab.
		phone(home, "showImageList");
		Intent next = started(home);
		assertEquals(WorkFileTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("tab", -1));
		addPicture("Team");
	}

	@Test
	public void detailEditRecommendAndDelete() throws Exception {
		TestSupport.loggedIn();
		// A fresh picture is used so that the edit, recommend and delete below leave the seeded
		// files untouched.
		String id = addPicture("Desk");
		WorkFileDetailActivity detail = build(WorkFileDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("type", "2").putExtra("class", WorkFileActivity.class.getName()));
		assertPage(detail, "page2/workfile/picturedetails");
		// The logged-in user created this picture, so IsCreator is true.
		assertTrue(TestSupport.pagePost(detail, "Common/WorkFile/GetWorkFileDetails", "id=" + id).contains("\"IsCreator\": true"));

		// edit: the detail's edit button opens the file editor, whose page saves and reports back
		phone(detail, "showWorkFileOperation", id, "Desk");
		Intent edit = started(detail);
		assertEquals(EditFileActivity.class.getName(), edit.getComponent().getClassName());
		EditFileActivity editor = build(EditFileActivity.class, edit);
		assertPage(editor, "page2/workfile/fileeditor");
		// The editor page's save is posted first. updateOk then only reports the new title and
		// summary back, finishing the editor with RESULT_OK.
		TestSupport.pagePost(editor, "Common/WorkFile/SaveWorkFileInfo", "id=" + id + "&Title=Front-desk&Summary=Reception");
		phone(editor, "updateOk", "Front-desk", "Reception");
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Reading the details again shows that the new title was stored on the server.
		assertTrue(TestSupport.pagePost(detail, "Common/WorkFile/GetWorkFileDetails", "id=" + id).contains("\"Title\": \"Front-desk\""));

		// recommend from the picture pager
		String data = "[{\"src\":\"\",\"remark\":\"\",\"id\":\"" + id + "\",\"name\":\"Front-desk\",\"isRecommend\":\"false\"}]";
		// data is the JSON list that the pager shows, and index 0 picks its only entry.
		// isRecommend is false, so the public button recommends the picture.
		ShowMoreImageActivity pager = build(ShowMoreImageActivity.class, new Intent().putExtra("data", data).putExtra("index", 0)
				.putExtra("isWorkFilePic", true).putExtra("class", WorkFileActivity.class.getName()));
		pager.tabClick(pager.findViewById(R.id.image_show_more_public));
		// Recommending completes asynchronously, so the details are polled, and a failed post
		// counts as not yet done.
		assertTrue(TestSupport.waitFor(() -> {
			try {
				return TestSupport.pagePost(detail, "Common/WorkFile/GetWorkFileDetails", "id=" + id).contains("\"IsRecommend\": true");
			} catch (Exception e) {
				return false;
			}
		}));

		// After removal, the details request returns a null value.
		TestSupport.pagePost(detail, "Common/WorkFile/RemoveWorkFile", "id=" + id);
		assertTrue(TestSupport.pagePost(detail, "Common/WorkFile/GetWorkFileDetails", "id=" + id).contains("\"value\": null"));
	}

	@Test
	public void addButtonsAndEditRights() throws Exception {
		TestSupport.loggedIn();
		// articles open the native editor, documents and other files the help page
		WorkFileActivity articles = build(WorkFileActivity.class, new Intent().putExtra("tab", 0));
		assertPage(articles, "page2/workfile/article");
		// For articles (tab 0), the add button starts the native article editor.
		articles.sendButtonClick(null);
		assertEquals(EditArticleActivity.class.getName(), started(articles).getComponent().getClassName());
		WorkFileActivity documents = build(WorkFileActivity.class, new Intent().putExtra("tab", 1));
		assertPage(documents, "page2/workfile/document");
		// For documents (tab 1), the add button opens the help page, passed to the common web view
		// as an asset path in url.
		documents.sendButtonClick(null);
		Intent help = started(documents);
		assertEquals(CommonWebViewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("page2/workfile/help", help.getStringExtra("url"));
		assertTrue(new File("src/main/assets/page2/workfile/help.html").exists());

		// only the creator (or a manager) may rename a file
		TestSupport.login(TestSupport.CORP, "wangfang", TestSupport.PASSWORD);
		assertTrue(TestSupport.waitFor(() -> "wangfang".equals(LoginSession.getInstance().getUserAccount())));
		// Document 941 is seeded and was not created by this user; type 1 picks the document
		// detail page.
		WorkFileDetailActivity detail = build(WorkFileDetailActivity.class, new Intent().putExtra("id", "941").putExtra("type", "1"));
		assertPage(detail, "page2/workfile/documentdetails");
		assertTrue(TestSupport.pagePost(detail, "Common/WorkFile/GetWorkFileDetails", "id=941").contains("\"IsCreator\": false"));
		// The rename is refused with the server's no-permission text, which matches IsCreator
		// being false.
		assertTrue(TestSupport.pagePost(detail, "Common/WorkFile/SaveWorkFileInfo", "id=941&Title=Mine&Summary=").contains("没有权限修改"));
	}
}

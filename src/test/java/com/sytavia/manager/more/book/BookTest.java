/*
 * Walks the company book screens from the list to the cover, the directory and a chapter, building
 * each from the intent the previous page's bridge call started. A second test covers page turning
 * inside a chapter. A tap becomes a page command only after the page has reported that a next page
 * exists; otherwise it gives a toast. Server answers are checked as raw JSON text.
 */
package com.sytavia.manager.more.book;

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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/** The screen the page's call opened, built with the intent it was started with. */
	private static <T extends Activity> T next(BaseActivity from, Class<T> cls) {
		Intent intent = started(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void assertPage(BaseActivity activity, String page) {
		assertEquals("file:///android_asset/" + page + ".html", TestSupport.page(activity));
		assertTrue(new File("src/main/assets/" + page + ".html").exists());
	}

	@Test
	public void listCoverDirectoryAndChapter() throws Exception {
		TestSupport.loggedIn();
		BookActivity list = Robolectric.buildActivity(BookActivity.class).setup().get();
		assertPage(list, "page2/books/list");
		assertTrue(TestSupport.pagePost(list, "Common/Book/GetBookList", "pageIndex=1&pageSize=15").contains("Company handbook"));

		phone(list, "stepToBookCover", "961", "Company handbook", "How we work.", "");
		BookCoverActivity cover = next(list, BookCoverActivity.class);
		assertPage(cover, "page2/books/booksdetails");
		// The cover knows its first chapter, 971; the directory then leads on to 972, whose
		// neighbours are 971 and 973.
		assertTrue(TestSupport.pagePost(cover, "Common/Book/GetBookDetails", "id=961").contains("\"FirstChapterId\": \"971\""));

		phone(cover, "stepToBookDirectory", "962");
		DirectoryActivity dir = next(cover, DirectoryActivity.class);
		assertPage(dir, "page2/books/directory");
		String answer = TestSupport.pagePost(dir, "Common/Book/GetDirectory", "bookId=961&dirId=962&chapterId=");
		// Directory 962 holds the first two chapters but not the one that follows them.
		assertTrue(answer, answer.contains("Our story") && answer.contains("Our values") && !answer.contains("Office hours"));

		phone(dir, "stepToBookArticle", "972");
		BookDetailActivity chapter = next(dir, BookDetailActivity.class);
		assertPage(chapter, "page2/books/articledetails");
		answer = TestSupport.pagePost(chapter, "Common/Book/GetArticleDetails", "id=972");
		assertTrue(answer, answer.contains("\"PrevId\": \"971\"") && answer.contains("\"NextId\": \"973\""));

		// past the last page the page opens the next chapter in place of this one
		phone(chapter, "stepToBookArticleNext", "973", true);
		assertTrue(chapter.isFinishing());
		assertEquals("973", started(chapter).getStringExtra("chapterId"));
	}

	@Test
	public void pagesTurnOnlyWhereThePageAllows() throws Exception {
		TestSupport.loggedIn();
		BookDetailActivity chapter = Robolectric.buildActivity(BookDetailActivity.class,
				new Intent().putExtra("bookId", "961").putExtra("chapterId", "973").putExtra("name", "Company handbook")).setup().get();
		// The URL loaded last is recorded to show that a refused tap loads nothing.
		String before = TestSupport.page(chapter);
		// a tap on the right edge before the page reported its buttons: no turn, a toast
		phone(chapter, "bodyOnclick", "300");
		// The bridge call's work reaches the main looper, so the looper must run before the toast
		// can be read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(chapter.getString(R.string.book_last_page), ShadowToast.getTextOfLatestToast());
		assertEquals(before, TestSupport.page(chapter));
		// once the page says there is a next page, the same tap turns it
		phone(chapter, "showPageButton", "false", "true");
		phone(chapter, "bodyOnclick", "300");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The turn goes to the page as a javascript: URL, which TestSupport.page reports as the
		// last load.
		assertEquals("javascript:pageNext()", TestSupport.page(chapter));
		// the contents button opens the directory of the chapter
		phone(chapter, "stepToBookDirectory", "963");
		assertEquals("963", started(chapter).getStringExtra("dirId"));
	}
}

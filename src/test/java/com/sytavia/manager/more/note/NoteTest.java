/*
 * Covers the notes screens: the list, adding, the detail and editing, then the server's period
 * filters and ownership check. The first test threads the id returned by the first save through
 * the detail and the editor. It then reads the note back after updating it. The second test only
 * posts queries, and relies on the seeded notes for today, for the whole period and for another
 * user.
 */
package com.sytavia.manager.more.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.Pages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void login() {
		TestSupport.loggedIn();
	}

	@Test
	public void listAddShowAndEdit() throws Exception {
		NoteActivity list = Robolectric.buildActivity(NoteActivity.class).setup().get();
		Pages.assertPage(list, "page2/note/list");
		// The list opens on the week period, and that is the only parameter it gets.
		assertEquals("type=week", TestSupport.phone(list).getUrlParams());
		assertTrue(Pages.post(list, "Common/Note/GetNoteList", "type=today").toString().contains("Call Acme"));

		list.addButtonClick(null);
		EditActivity add = Robolectric.buildActivity(EditActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(add, "page2/note/operation");
		// A new note's page gets only a numeric height parameter and no id.
		assertTrue(TestSupport.phone(add).getUrlParams().matches("height=\\d+"));
		// SaveNote without an Id creates a note and returns its id as a bare string.
		String id = Pages.post(add, "Common/Note/SaveNote", "Content=Buy paper").getAsString();
		TestSupport.phone(add, "closeWindow", true);
		// Closing with true ends the editor with RESULT_OK, which is what the list reacts to.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		TestSupport.phone(list, "showDetail", id);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, TestSupport.nextStarted(list)).setup().get();
		Pages.assertPage(detail, "page2/note/details");
		Pages.assertHandlersPassPageId(detail);
		// The detail's own page parameters are posted unchanged, so they must already form a valid
		// GetNoteDetails query.
		assertTrue(Pages.post(detail, "Common/Note/GetNoteDetails", TestSupport.phone(detail).getUrlParams()).toString().contains("Buy paper"));
		TestSupport.phone(detail, "editNote", id);
		Intent edit = TestSupport.nextStarted(detail);
		EditActivity update = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		// Opening the editor for an existing note appends &id= with that id after the other
		// parameters.
		assertTrue(TestSupport.phone(update).getUrlParams().endsWith("&id=" + id));
		// Giving Id makes SaveNote update that note instead of adding one, so the detail then
		// reads the new content.
		Pages.post(update, "Common/Note/SaveNote", "Id=" + id + "&Content=Buy more paper");
		assertTrue(Pages.post(detail, "Common/Note/GetNoteDetails", "id=" + id).toString().contains("Buy more paper"));
	}

	@Test
	public void periodsAndOwnership() throws Exception {
		NoteActivity list = Robolectric.buildActivity(NoteActivity.class).setup().get();
		// today's note is neither yesterday's nor another user's to read
		assertFalse(Pages.post(list, "Common/Note/GetNoteList", "type=yestoday").toString().contains("Call Acme"));
		assertTrue(Pages.post(list, "Common/Note/GetNoteList", "type=total").toString().contains("Prepare the year report"));
		// Note 323 belongs to another user, so asking for it returns the server's permission error
		// instead of data.
		assertEquals("没有权限", Pages.error(list, "Common/Note/GetNoteDetails", "id=323"));
	}
}

/*
 * Checks LoginRecordBll's stored list through its asynchronous add, read and update calls. Since
 * writes land in the background, readUntil keeps reading with a new LoginRecordBll each time until
 * the list has the wanted size, and each read waits for the handler message that carries the list.
 */
package com.sytavia.manager.bll;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.LoginRecordEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Login records: one per user, the latest first, kept across instances. */
@RunWith(RobolectricTestRunner.class)
public class LoginRecordBllTest {
	private final List<LoginRecordEntity> read = new ArrayList<LoginRecordEntity>();

	private static LoginRecordEntity record(String userId, String company) {
		LoginRecordEntity e = new LoginRecordEntity();
		e.setUserId(userId);
		e.setCompanyName(company);
		return e;
	}

	@SuppressWarnings("unchecked")
	private List<LoginRecordEntity> readUntil(int size) {
		// The outer wait repeats whole reads; its failure is ignored and the last list read is
		// returned, so the assertions report any mismatch.
		TestSupport.waitFor(() -> {
			read.clear();
			boolean[] done = new boolean[1];
			new LoginRecordBll(RuntimeEnvironment.getApplication()).asynGetLoginRecord(new MyHandler(null) {
				@Override
				protected void dealMsg(Message msg) {
					// A null list counts as empty.
					if (msg.obj != null) read.addAll((List<LoginRecordEntity>) msg.obj);
					done[0] = true;
				}
			});
			TestSupport.waitFor(() -> done[0]);
			return read.size() == size;
		});
		return read;
	}

	@Test
	public void aUserKeepsOneRecordAndTheLatestComesFirst() {
		LoginRecordBll bll = new LoginRecordBll(RuntimeEnvironment.getApplication());
		bll.asynAddLoginRecord(record("1", "old"));
		readUntil(1);
		bll.asynAddLoginRecord(record("2", "other"));
		readUntil(2);
		// Adding user 1 again replaces the old record: the size stays 2 and the new record moves
		// first, ahead of user 2.
		bll.asynAddLoginRecord(record("1", "new"));
		// The size is already 2 before the replacement is written, so the wait is on the company
		// name instead.
		TestSupport.waitFor(() -> "new".equals(readUntil(2).get(0).getCompanyName()));
		assertEquals("new", read.get(0).getCompanyName());
		assertEquals("2", read.get(1).getUserId());
		// Updating with an empty list clears every record.
		bll.asynUpdateLoginRecord(new ArrayList<LoginRecordEntity>());
		assertEquals(0, readUntil(0).size());
	}
}

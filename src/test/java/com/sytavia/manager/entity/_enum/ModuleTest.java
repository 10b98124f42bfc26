/*
 * Checks Module.getModuleActivity: a key in exact case gives its screen class, other keys or null
 * give null, and the CheckOn key follows LoginSession's check-v2 switch.
 */
package com.sytavia.manager.entity._enum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sytavia.manager.more.bbs.BbsActivity;
import com.sytavia.manager.more.checkon.CheckOnActivity;
import com.sytavia.manager.more.checkon.CheckOnOldActivity;
import com.sytavia.manager.tool.util.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module keys the server names, mapped to their screens. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

	@Test
	public void keysMapToScreensAndUnknownKeysToNothing() {
		assertEquals(BbsActivity.class, Module.getModuleActivity("Bbs"));
		// Keys are case-sensitive.
		assertNull(Module.getModuleActivity("bbs"));
		assertNull(Module.getModuleActivity(null));
		// CardScan maps to no screen.
		assertNull(Module.getModuleActivity("CardScan"));
		// The same key changes screen with the session flag, so both settings are tried; the flag
		// is left false afterwards.
		LoginSession.getInstance().setIsOpenCheckV2(true);
		assertEquals(CheckOnActivity.class, Module.getModuleActivity("CheckOn"));
		LoginSession.getInstance().setIsOpenCheckV2(false);
		assertEquals(CheckOnOldActivity.class, Module.getModuleActivity("CheckOn"));
	}
}

/*
 * A lazily created singleton that copies the company id from WZ when it is created. reset drops
 * it, so the next getInstance copies the current value.
 */
package com.sytavia.manager.tool.util;

/**
 * Where the user is in the shop screens: the company whose shop is open (the weizhan company
 * being browsed).
 */
public class Navigator {
	private static Navigator instance;
	public String companyId;

	private Navigator() {
		companyId = WZ.instanse().CorpId;
	}

	public static synchronized Navigator getInstance() {
		if (instance == null)
			instance = new Navigator();
		return instance;
	}

	/** Forgets the shop; the next getInstance takes the company browsed then. */
	public static synchronized void reset() {
		instance = null;
	}

	/** Url parameters the shop pages are opened with. */
	public String getSessionData() {
		// A null company gives "companyId=" rather than "companyId=null".
		return "companyId=" + (companyId == null ? "" : companyId);
	}
}

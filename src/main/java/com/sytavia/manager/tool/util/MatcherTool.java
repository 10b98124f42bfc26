/*
 * Holds precompiled, case-insensitive patterns that check web addresses and take the key parameter
 * from card links, plus a regex-based cleaner that turns html into plain text.
 */
package com.sytavia.manager.tool.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks and clean-up done with regular expressions.
 */
public class MatcherTool {
	/**
	 * An optional http, https or ftp scheme, at least one dotted host part, an optional port and a
	 * path without spaces. "a.b:8080/x" matches and "ab" does not.
	 */
	private static final Pattern WEB_SITE = Pattern.compile(
			"^((https?|ftp)://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?$", Pattern.CASE_INSENSITIVE);
	/**
	 * The value runs up to the next & or #, and must follow ? or &, so "?id=1&key=abc#top" gives
	 * "abc".
	 */
	private static final Pattern CARD_KEY = Pattern.compile("[?&]key=([^&#]+)", Pattern.CASE_INSENSITIVE);

	/** Whether url looks like a web address, with or without its scheme. */
	public boolean matchWebSite(String url) {
		return url != null && WEB_SITE.matcher(url.trim()).matches();
	}

	/** The "key" parameter of a card link, e.g. ".../card/home/index2?key=abc" gives "abc"; null if none. */
	public String matchCardKey(String url) {
		if (url == null)
			return null;
		Matcher m = CARD_KEY.matcher(url);
		return m.find() ? m.group(1) : null;
	}

	/** Plain text of html: line breaks become new lines, other tags are dropped and common entities decoded. */
	public String ClearHtmlTag(String html) {
		if (html == null)
			return "";
		// Line breaks are replaced before tags are stripped; otherwise they would be lost with the
		// other tags.
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n");
		text = text.replaceAll("<[^>]*>", "");
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
	}
}

/*
 * Twelve int constants numbered consecutively from 1000001 to 1000012, each naming a decode,
 * encode, focus, preview, quit, result or search event. Every value is distinct, so any two can be
 * told apart by value alone.
 */
package com.sytavia.manager.tool.qrcode.decoding;

public class Ids {
	public static final int auto_focus = 1000001;
	public static final int decode = 1000002;
	public static final int decode_failed = 1000003;
	public static final int decode_succeeded = 1000004;
	public static final int encode_failed = 1000005;
	public static final int encode_succeeded = 1000006;
	public static final int launch_product_query = 1000007;
	public static final int quit = 1000008;
	public static final int restart_preview = 1000009;
	public static final int return_scan_result = 1000010;
	public static final int search_book_contents_failed = 1000011;
	public static final int search_book_contents_succeeded = 1000012;
	
}

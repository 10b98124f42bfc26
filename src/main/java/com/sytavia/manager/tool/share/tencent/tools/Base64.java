/*
 * Encodes bytes to Base64 text and decodes it back, using the standard alphabet with '=' padding.
 * encode takes 3 bytes at a time through encodeBlock, which maps each 6-bit group with getChar.
 * decode reverses this with getValue, four characters at a time.
 */
package com.sytavia.manager.tool.share.tencent.tools;

/**
 * 基于Base64的编码和解码实现
 */
public class Base64 {

	public static String encode(byte[] bs) {
		StringBuffer codes = new StringBuffer();
		// Each step turns up to 3 bytes into 4 characters.
		for (int i = 0; i < bs.length; i = i + 3) {
			codes.append(encodeBlock(bs, i));
		}
		return codes.toString();
	}

	protected static char[] encodeBlock(byte[] bs, int offset) {
		char[] chs = new char[4];
		// 缓冲区
		int buffer = 0;
		// 剩余byte长度减一
		int bsLen = bs.length - offset - 1;
		// 遍历源数据中当前位置开始的三个字节
		for (int i = 0; i <= (bsLen >= 2 ? 2 : bsLen); i++) {
			// Negative bytes are made unsigned (-1 becomes 255) and packed from the top of a
			// 24-bit buffer.
			buffer += (bs[offset + i] >= 0 ? bs[offset + i]
					: (bs[offset + i] + 256)) << ((2 - i) * 8);
		}
		// 类型转换为4个字符
		for (int i = 0; i < 4; i++) {
			// Masking with 0x3f keeps codes in 0..63, so getChar's '?' fallback is not reached
			// from here.
			chs[i] = getChar((buffer >>> (3 - i) * 6) & 0x3f);
		}
		// 补足的“=”符号
		if (bsLen <= 0) {
			// Example: the single byte 77 ('M') gives groups 19 and 16, so "TQ" followed by "==".
			chs[2] = chs[3] = '=';
		} else if (bsLen <= 1) {
			chs[3] = '=';
		}
		return chs;
	}

	// Base64获取字符
	protected static char getChar(int code) {
		char ch = '?';
		if (code >= 0 && code <= 25) {
			ch = (char) ('A' + code);
		} else if (code >= 26 && code <= 51) {
			ch = (char) ('a' + (code - 26));
		} else if (code >= 52 && code <= 61) {
			ch = (char) ('0' + (code - 52));
		} else if (code == 62) {
			ch = '+';
		} else if (code == 63) {
			ch = '/';
		}
		return ch;
	}

	public static byte[] decode(String msg) {
		int count = 0;
		// Counts the trailing '=' padding characters.
		for (int i = msg.length() - 1; msg.charAt(i) == '='; i--) {
			count++;
		}
		// Example: "TQ==" gives 4*6/8 - 2 = 1 byte.
		byte[] data = new byte[msg.length() * 6 / 8 - count];
		int bits = 0;
		int tmp = 0;

		for (int i = 0; i < msg.length(); i += 4) {
			tmp = (getValue(msg.charAt(i)) << 18)
					+ (getValue(msg.charAt(i + 1)) << 12)
					+ (getValue(msg.charAt(i + 2)) << 6)
					+ (getValue(msg.charAt(i + 3)));
			// The bound on data.length drops the bytes that come only from padding.
			for (int j = 0; j < 3 && bits + j < data.length; j++) {
				data[bits + j] = (byte) ((tmp >> (8 * (2 - j))) & 0xFF);
			}
			bits += 3;
		}
		return data;
	}

	protected static int getValue(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			// '=' is read as zero bits, so padded groups still decode.
			return 0;
		default:
			return -1;
		}
	}
}

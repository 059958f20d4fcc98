/*
 * Hashes text with MD5 after encoding it in the given charset, or in the platform default when
 * charset is null or empty. Each of the 16 digest bytes becomes two lowercase hex digits, giving
 * 32 characters, and b & 0xff makes a byte of -1 print as ff.
 */
package com.belvodex.fortunetelling.utils;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 按给定编码计算MD5，返回小写十六进制字符串
	 */
	public static String MD5Encode(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = charset == null || charset.isEmpty() ? text.getBytes()
					: text.getBytes(charset);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Both checks return false for null. String.matches must cover the whole string, so a valid phone
 * with a twelfth digit fails, and an empty string fails isChinese because its pattern needs at
 * least one character.
 */
package com.belvodex.fortunetelling.utils;

/**
 * 输入检查
 */
public class CheckUtils {

	/**
	 * 大陆手机号：1开头的11位数字，第二位为3-9
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 是否全是中文字符
	 */
	public static boolean isChinese(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5]+");
	}
}

/*
 * getNowDate formats the device's current date in its default time zone, with a US locale so the
 * digits stay ASCII. getFormatDate keeps the first ten characters of a longer string, returns a
 * string of ten or fewer characters unchanged, and throws on null.
 */
package com.belvodex.fortunetelling.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 今天，格式yyyy-MM-dd
	 */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * 服务器日期的yyyy-MM-dd部分，空字符串仍为空
	 */
	public static String getFormatDate(String date) {
		return date.length() > 10 ? date.substring(0, 10) : date;
	}
}

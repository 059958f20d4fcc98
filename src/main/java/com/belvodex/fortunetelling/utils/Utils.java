/*
 * getUuid returns a random UUID stored under "uuid" in the private "device_info" preferences. The
 * first call creates it and saves it with commit, which writes synchronously, so later calls and
 * later launches return the same value until app data is cleared.
 */
package com.belvodex.fortunetelling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utils {

	/**
	 * 本次安装的唯一标识，首次调用时生成并保存
	 */
	public static String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}

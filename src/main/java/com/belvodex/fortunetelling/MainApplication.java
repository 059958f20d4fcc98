/*
 * Saves the running Application in static fields during onCreate, so other code can reach it or
 * its Context without being passed one.
 */
package com.belvodex.fortunetelling;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
	public static Context applicationContext;
	private static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static MainApplication getInstance() {
		return instance;
	}
}

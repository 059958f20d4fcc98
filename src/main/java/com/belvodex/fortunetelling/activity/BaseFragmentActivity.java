/*
 * A FragmentActivity base whose onCreate only hands off to the superclass, adding no setup of its
 * own.
 */
package com.belvodex.fortunetelling.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}

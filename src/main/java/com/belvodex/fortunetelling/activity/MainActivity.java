/*
 * Shows the activity_main layout, and changeToIndex switches to the home tab by simulating a click
 * on its footer view, so the tab bar's own click handling does the switch.
 */
package com.belvodex.fortunetelling.activity;

import android.os.Bundle;

import com.belvodex.fortunetelling.R;

/**
 * 主界面：底部标签栏（TabsFragment）切换首页和我的
 */
public class MainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * 回到首页，走标签栏首页标签的点击
	 */
	public void changeToIndex() {
		findViewById(R.id.ll_foot_home).performClick();
	}
}

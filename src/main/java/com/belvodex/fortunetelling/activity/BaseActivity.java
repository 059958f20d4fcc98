/*
 * Declares no behaviour beyond Activity; the four fields stay null until a subclass looks them up,
 * so any code that reads them must run after that lookup.
 */
package com.belvodex.fortunetelling.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 所有界面的基类：顶部栏的返回、标题、右侧按钮和加载中视图，由子类在init()中查找
 */
public class BaseActivity extends Activity {

	public ImageView back;
	public TextView title;
	public Button btn_top;
	public View loading;
}

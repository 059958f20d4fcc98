/*
 * Lets the user pick a sex and save it. The boolean "sex" intent extra, which defaults to true,
 * sets the first selection. Tapping either row updates the int sex and moves the checkmark.
 * Confirm posts PSex with the stored ticket, and on a positive Result writes the matching boolean
 * to "user_info" and closes. The mapping of 0 to true and 1 to false is applied in onCreate, in
 * the request and in the success callback.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SexChoiceActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout male, female;

	/**
	 * 0 is the male row and 1 the female row; it becomes the string "true" or "false" for PSex and
	 * the boolean saved under "sex".
	 */
	private int sex = 0;

	private ImageButton ib_male, ib_female;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_choice);

		init();

		// A missing extra gives true and leaves sex at 0; only an explicit false switches to 1 and
		// moves the checkmark to the female row.
		boolean psex = getIntent().getBooleanExtra("sex", true);

		if (!psex) {
			sex = 1;
			// A resource id of 0 clears the background, removing the checkmark from the male
			// button.
			ib_male.setBackgroundResource(0);
			ib_female.setBackgroundResource(R.drawable.choiced);
		}
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.sex);

		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.confirm);
		btn_top.setOnClickListener(this);

		loading = findViewById(R.id.loading_sex);

		// The whole rows take the clicks; the image buttons inside them have no listener and only
		// show the checkmark.
		male = (LinearLayout) findViewById(R.id.ll_sex_choice_male);
		male.setOnClickListener(this);
		female = (LinearLayout) findViewById(R.id.ll_sex_choice_female);
		female.setOnClickListener(this);

		ib_male = (ImageButton) findViewById(R.id.ib_sex_choice_male);
		ib_female = (ImageButton) findViewById(R.id.ib_sex_choice_female);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sex_choice_male:
			sex = 0;
			ib_male.setBackgroundResource(R.drawable.choiced);
			ib_female.setBackgroundResource(0);
			break;

		case R.id.ll_sex_choice_female:
			sex = 1;
			ib_male.setBackgroundResource(0);
			ib_female.setBackgroundResource(R.drawable.choiced);
			break;

		case R.id.top_view_back:// 返回按钮
			finish();
			break;

		case R.id.top_view_share:// 确认按钮
			// The spinner is hidden in both callbacks.
			loading.setVisibility(View.VISIBLE);
			httpUpdateSex();
			break;
		}
	}

	// 提交性别修改
	private void httpUpdateSex() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		SharedPreferences myInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		// Because sex is only ever set to 0 or 1 in this class, exactly one of these branches runs
		// and PSex is always sent.
		if (sex == 0) {
			params.put("PSex", "true");
		} else if (sex == 1) {
			params.put("PSex", "false");
		}

		// Same endpoint as the real-name screen, but with UpdateState=1 and PSex in place of
		// UserName.
		mHttp.post("https://www.fortune-api.example/api/Auth/ajaxUpdateUser?UpdateState=1",
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String content) {
						Log.i("UPDATE_USER_INFO_SEX", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int result = jsonObject.getInt("Result");
							// 更新个人信息
							if (result > 0) {
								SharedPreferences sharedPreferences = SexChoiceActivity.this
										.getSharedPreferences(
												"user_info",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = sharedPreferences
										.edit();

								// The field is read when the response arrives, not when confirm
								// was tapped, so a row tap made while the request is pending
								// changes what is stored.
								if (sex == 0) {
									edit.putBoolean("sex", true);
								} else if (sex == 1) {
									edit.putBoolean("sex", false);
								}
								// Written synchronously before finish, so the saved boolean is in
								// place when the screen closes.
								edit.commit();

								finish();
							} else {
								String resultMsg = jsonObject
										.getString("ResultDesc");
								Toast.makeText(SexChoiceActivity.this,
										resultMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(SexChoiceActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}
						// Runs after the success branch, the error branch and the catch.
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						loading.setVisibility(View.GONE);
						// Failure feedback is left to HttpResult.httpFailed, which receives the
						// library's error number.
						HttpResult.httpFailed(SexChoiceActivity.this,
								errorNo);
					}
				});
	}
}

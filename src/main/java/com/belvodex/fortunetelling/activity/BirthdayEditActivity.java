/*
 * Lets the user pick a birthday and save it to the server. onCreate shows the birthday passed in
 * the launching intent. Tapping the text opens a SelectDate popup, which sends the chosen date
 * back through a Handler message. The confirm button posts the current birthday with the stored
 * formatTicket as Authorization. On a positive Result the birthday is written to the user_info
 * preferences and the screen closes; otherwise the server's ResultDesc or a generic failure toast
 * is shown.
 */
package com.belvodex.fortunetelling.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.utils.DateUtils;
import com.belvodex.fortunetelling.utils.HttpResult;
import com.belvodex.fortunetelling.view.SelectDate;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息修改
 */
public class BirthdayEditActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Holds the date being edited; it is set from the intent, the text view or the popup, and read
	 * by httpUpdateBirthday when confirm is pressed.
	 */
	private String birthday;

	private TextView tv_birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_edit);
		init();
		
		//如果有生日，则显示
		birthday = getIntent().getStringExtra("birthday");
		tv_birthday.setText(birthday);
	}

	private void init() {
		// back, title, btn_top and loading are not declared in this class, so they come from
		// BaseActivity.
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.user_birthday);
		
		// The top-right button is reused as the confirm action on this screen.
		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.confirm);
		btn_top.setOnClickListener(this);
		
		loading = findViewById(R.id.loading_birthday);
		
		tv_birthday = (TextView) findViewById(R.id.tv_birthday_edit);
		tv_birthday.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back: {
			finish();
			break;
		}
		case R.id.top_view_share: {
			// The spinner is shown before the request and hidden again in both callbacks.
			loading.setVisibility(View.VISIBLE);
			httpUpdateBirthday();
			break;
		}
		case R.id.tv_birthday_edit:
			birthday = tv_birthday.getText().toString();
			// An empty field seeds the picker with today's date from DateUtils.getNowDate, so the
			// popup never opens on an empty value.
			if ("".equals(birthday)) {
				birthday = DateUtils.getNowDate();
			}
			
			// A message with what 1 carries the picked date under the "birthday" key; other
			// messages are ignored. Returning false lets the Handler's own handling run as well.
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what == 1) {
						Bundle bd = msg.getData();
						birthday = bd.getString("birthday");
						tv_birthday.setText(birthday);
					}
					return false;
				}
			});
			// The popup starts at the current birthday and is anchored to the bottom of the root
			// view.
			SelectDate birth = new SelectDate(BirthdayEditActivity.this, handler, birthday);
			birth.showAtLocation(findViewById(R.id.root),
					Gravity.BOTTOM, 0, 0);

			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求服务器修改用户生日
	 */
	private void httpUpdateBirthday() {
		FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        SharedPreferences myInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket","");
		mHttp.addHeader("Authorization", authorization);
		AjaxParams params = new AjaxParams();
		params.put("Birthday", birthday);
		
		// The UpdateState=2 query parameter is sent as given, while the birthday goes in the form
		// body.
		mHttp.post("https://www.api-host.example/api/Auth/ajaxUpdateUser?UpdateState=2", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				Log.i("UPDATE_USER_INFO_BIRTHDAY", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					// Only the birthday key is updated locally, and only after the server accepts
					// it, so the cached profile follows the server.
					if (result>0) {
						//userId,phone,pwd,createDate,realName,sex,birthday,expireDate(,formatTicket)
						SharedPreferences sharedPreferences = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putString("birthday", birthday);
						edit.commit();
						finish();
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(BirthdayEditActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BirthdayEditActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// Reached after success, server error or parse failure alike, so the spinner hides
				// in each of these cases.
				loading.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				// Feedback for each error number is left to HttpResult.httpFailed.
				HttpResult.httpFailed(BirthdayEditActivity.this, errorNo);
			}
		});
		
	}
}

/*
 * Lets a signed-in user change their password. The submit handler checks the new password's length
 * and that it matches the confirmation, then shows the loading view and POSTs the old, new and
 * repeated passwords with the stored ticket as Authorization. On a positive Result it clears all
 * of the "user_info" preferences, opens LoginActivity and finishes. Otherwise it toasts the
 * server's message.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUpdateActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_old, et_new, et_confirm;
	private Button btn_submit;
	/**
	 * These are filled from the inputs on each submit and read by httpUpdatePassword.
	 */
	private String oldPassword, newPassword, confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_update);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.update_password);
		loading = findViewById(R.id.loading_update_pwd);
		et_old = (EditText) findViewById(R.id.et_password_old);
		et_new = (EditText) findViewById(R.id.et_password_new);
		et_confirm = (EditText) findViewById(R.id.et_password_new_confirm);
		btn_submit = (Button) findViewById(R.id.btn_password_sunmit);
		btn_submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_password_sunmit:
			oldPassword = et_old.getText().toString();
			newPassword = et_new.getText().toString();
			confirmPassword = et_confirm.getText().toString();
			// The new password must be 6 to 20 characters inclusive: 5 or 21 characters are
			// rejected, while 6 and 20 pass. The old password is not checked locally.
			if (newPassword.length() > 20
					|| newPassword.length() < 6) {
				Toast.makeText(PasswordUpdateActivity.this,
						R.string.password_length_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				// This is reached only when the length is valid, so the length message takes
				// priority over the mismatch message.
				if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(PasswordUpdateActivity.this,
							R.string.password_error, Toast.LENGTH_SHORT).show();
				} else {
					// The loading view is shown before the request and hidden in both callbacks.
					loading.setVisibility(View.VISIBLE);
					httpUpdatePassword();
				}
			}

			break;

		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void httpUpdatePassword() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		// 授权
		SharedPreferences sp = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String authorization = sp.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		params.put("OldPwd", oldPassword);
		params.put("Pwd", newPassword);
		params.put("rePwd", confirmPassword);

		String url = "https://www.fortune-api.example/api/Auth/ajaxUpdateUserPwd";

		// This overload sends params as the POST form body rather than in the URL.
		mHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("UPDATE_PASSWORD", content);

				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result > 0) {
						Toast.makeText(PasswordUpdateActivity.this,
								R.string.update_pwd_success,
								Toast.LENGTH_SHORT).show();
						// 清除SP数据
						SharedPreferences sp = getSharedPreferences("user_info",
								Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						// clear removes every key, including the Authorization ticket. commit
						// writes synchronously before LoginActivity starts, so the user must sign
						// in again.
						editor.clear();
						editor.commit();
						// 转到登录页面
						Intent intent = new Intent(PasswordUpdateActivity.this,
								LoginActivity.class);
						startActivity(intent);
						PasswordUpdateActivity.this.finish();
					} else {
						String resultMsg = jsonObject
								.getString("ResultDesc");
						Toast.makeText(PasswordUpdateActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PasswordUpdateActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// This also runs after a JSON error, so the loading view is hidden on every
				// response.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				HttpResult.httpFailed(PasswordUpdateActivity.this, errorNo);
			}
		});

	}

}

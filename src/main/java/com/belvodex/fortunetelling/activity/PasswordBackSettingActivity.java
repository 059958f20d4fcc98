/*
 * Takes the phone number passed by the previous screen in the "phone" extra, checks on the device
 * the new password entered twice, then posts account and password to the find-password endpoint.
 * On a positive Result the user goes back to LoginActivity with the screens above it cleared.
 * Otherwise the server's ResultDesc or a generic failure message is shown, and the screen stays
 * open for another try.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Intent;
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
import com.belvodex.fortunetelling.constant.Constant;
import com.belvodex.fortunetelling.constant.HttpParams;
import com.belvodex.fortunetelling.constant.UrlUtils;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：设置新密码
 */
public class PasswordBackSettingActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_pwd, et_repwd;
	private Button btn_confirm;
	/**
	 * phone comes from the intent once; password and confirmPassword are captured on each confirm
	 * click, and httpFindPwd builds its request from them.
	 */
	private String phone, password, confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_back_setting);
		init();
		// Read after init(); a missing extra leaves phone null, and that null is what params.put
		// receives as the account.
		phone = getIntent().getStringExtra("phone");
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.password_back);
		et_pwd = (EditText) findViewById(R.id.et_back_pwd_pwd);
		et_repwd = (EditText) findViewById(R.id.et_back_pwd_repwd);
		btn_confirm = (Button) findViewById(R.id.btn_back_confirm);
		btn_confirm.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_confirm:
			password = et_pwd.getText().toString();
			confirmPassword = et_repwd.getText().toString();
			// Length is checked before equality, so a bad length reports the length error even
			// when the two fields also differ; 6 to 20 characters inclusive pass, e.g. 5 fails and
			// 20 passes.
			if (password.length() > 20 || password.length() < 6) {
				Toast.makeText(this, R.string.password_length_error,
						Toast.LENGTH_SHORT).show();
			} else if (!password.equals(confirmPassword)) {
				Toast.makeText(this, R.string.password_error,
						Toast.LENGTH_SHORT).show();
			} else {
				httpFindPwd();
			}
			break;

		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void httpFindPwd() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset(Constant.CHARSET);

		AjaxParams params = new AjaxParams();
		params.put(HttpParams.ACCOUNT, phone);
		params.put(HttpParams.PWD, password);

		// The callback runs after the request completes, and the Toasts and startActivity below
		// use this activity as their context.
		mHttp.post(UrlUtils.FIND_PWD, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("FIND_PWD", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// getInt throws JSONException when Result is missing or not a number, which
					// lands in the catch below and shows the generic failure toast.
					int result = jsonObject.getInt("Result");
					if (result > 0) {
						Toast.makeText(PasswordBackSettingActivity.this,
								R.string.update_pwd_success, Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(
								PasswordBackSettingActivity.this,
								LoginActivity.class);
						// CLEAR_TOP returns to an existing LoginActivity in the task and removes
						// the recovery screens above it, rather than stacking a new login screen
						// on top of them.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						// Any Result of zero or below counts as a refusal, and the server's own
						// message is shown unchanged.
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(PasswordBackSettingActivity.this,
								resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PasswordBackSettingActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network and HTTP errors are handed to HttpResult.httpFailed with the error
				// number, and the screen stays open.
				HttpResult.httpFailed(PasswordBackSettingActivity.this, errorNo);
			}
		});
	}
}

/*
 * Registers a new account by phone number. onCreate draws a picture captcha from CodeUtil and
 * keeps its text in mCode. The get-code button checks the phone and the captcha, asks the server
 * whether the phone is already registered, and requests an SMS code only if it is not. The submit
 * button checks every field in turn and posts the account. The fields phone and mCode are shared
 * between onClick and the HTTP methods. The top-right button switches to LoginActivity.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.CodeUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	// 手机，密码，确认密码，图片验证码，短信验证码EdiText
	private EditText et_phone, et_password, et_password_confirm, et_code,
			et_sms_code;

	private Button btn_get_code, btn_register;

	private ImageView iv_code;

	/**
	 * Each click copies the inputs into these fields and the HTTP methods read them from here;
	 * mCode is the expected captcha text, refreshed by every createCode call.
	 */
	private String phone, password, confirmPassword, mCode, editCode, smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		init();

		// Makes the first captcha, so mCode matches the image the user sees before any check runs.
		createCode();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.user_register);

		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.login);
		btn_top.setOnClickListener(this);

		loading = findViewById(R.id.loading_register);

		iv_code = (ImageView) findViewById(R.id.iv_register_code);
		iv_code.setOnClickListener(this);
		btn_get_code = (Button) findViewById(R.id.btn_register_get_code);
		btn_get_code.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_register_phone);
		et_password = (EditText) findViewById(R.id.et_register_password);
		et_password_confirm = (EditText) findViewById(R.id.et_register_password_confirm);

		et_code = (EditText) findViewById(R.id.et_register_code);
		et_sms_code = (EditText) findViewById(R.id.et_register_sms_code);

		btn_register = (Button) findViewById(R.id.btn_register_submit);
		btn_register.setOnClickListener(this);
	}

	// 图片验证码生成初始化
	private void createCode() {
		// The code is read straight after the bitmap is made, from the same CodeUtil instance;
		// tapping the image calls this again and replaces both.
		iv_code.setImageBitmap(CodeUtil.getInstance().createBitmap());
		mCode = CodeUtil.getInstance().getCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_register_code:
			// 刷新图片验证码
			createCode();
			break;

		case R.id.btn_register_get_code:
			// 获取用户手机号码
			phone = et_phone.getText().toString();
			// 获取用户输入的验证码
			editCode = et_code.getText().toString();
			// 判断验证手机号码是否合法
			if (CheckUtils.isPhone(phone)) {
				// 判断验证输入验证码是否正确
				if (!editCode.isEmpty()) {
					// The comparison ignores case, so typing "ab3k" matches a code of "AB3K".
					if (editCode.equalsIgnoreCase(mCode)) {
						// 判断是否为已注册用户
						httpIsPhoneExist();
					} else {
						Toast.makeText(this, R.string.code_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.input_code,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		// The checks run in this order, and the first failure shows its toast and stops. For
		// example, a 5-character password gets password_length_error even if the confirmation also
		// differs.
		case R.id.btn_register_submit:
			// 获取用户输入的信息
			phone = et_phone.getText().toString();
			password = et_password.getText().toString();
			confirmPassword = et_password_confirm.getText().toString();
			editCode = et_code.getText().toString();
			smsCode = et_sms_code.getText().toString();

			// 对用户信息进行验证
			if (CheckUtils.isPhone(phone)) {
				if (password.length() <= 20 && password.length() >= 6) {
					if (password.equals(confirmPassword)) {
						// Unlike the get-code path, there is no separate empty check on the
						// captcha here, so any mismatch gives code_error.
						if (editCode.equalsIgnoreCase(mCode)) {
							if (!smsCode.isEmpty()) {
								loading.setVisibility(View.VISIBLE);
								httpRegister();
							} else {
								Toast.makeText(this, R.string.sms_code_empty,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, R.string.code_error,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, R.string.password_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.password_length_error,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.top_view_back:
			finish();
			break;

		// finish removes this screen, so going back from login does not return to registration.
		case R.id.top_view_share:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;
		}
	}

	// 判断是否为已注册号码
	private void httpIsPhoneExist() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");

		AjaxParams params = new AjaxParams();
		params.put("Account", phone);

		// Account travels in the query string, and the post carries no body params.
		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/ajaxIsUserExist", params);

		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("IS_PHONE_EXIST", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");

					// 已注册用户
					if (result == -2) {
						// -2 means the phone is already registered and a positive value moves on
						// to the SMS request; any other value shows nothing. This flow never shows
						// or hides the loading view.
						Toast.makeText(RegisterActivity.this,
								R.string.phone_exist, Toast.LENGTH_SHORT)
								.show();
					} else if (result > 0) {
						// 未注册，请求验证码发送
						httpGetSmsCode();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure a generic toast is shown, without HttpResult.
				Toast.makeText(RegisterActivity.this, R.string.http_failed,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 获取短信验证码
	private void httpGetSmsCode() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");

		AjaxParams params = new AjaxParams();
		// The same phone field that passed the isPhone check in onClick is sent, together with
		// codeType 1 for a registration code.
		params.put("mobilePhone", phone);
		// 验证码类型：注册验证码
		params.put("codeType", "1");

		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/ajaxSendValidateCode", params);

		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("GET_SMS_CODE", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");

					// A non-positive Result gives no message at all, and the user only sees
					// code_sended on success.
					if (result > 0) {
						Toast.makeText(RegisterActivity.this,
								R.string.code_sended, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(RegisterActivity.this, R.string.http_failed,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 注册请求
	private void httpRegister() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");

		AjaxParams params = new AjaxParams();
		params.put("Account", phone);
		// Both passwords are sent, although onClick has already required them to be equal.
		params.put("Pwd", password);
		params.put("RePwd", confirmPassword);
		// On the client the SMS code is only checked for being non-empty.
		params.put("PhoneValidate", smsCode);

		mHttp.post("https://www.fortune-api.example/api/Auth/ajaxUserReg", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String content) {
						Log.i("REGISTER", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int result = jsonObject.getInt("Result");

							// 注册成功
							if (result > 0) {
								Toast.makeText(RegisterActivity.this,
										R.string.register_success,
										Toast.LENGTH_SHORT).show();
								
								// Closes registration after success without logging in or
								// switching screens.
								finish();
							} else {
								String resultMsg = jsonObject
										.getString("ResultDesc");
								Toast.makeText(RegisterActivity.this,
										resultMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RegisterActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}
						// Hides the spinner that onClick showed before calling httpRegister,
						// whatever the response was.
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(RegisterActivity.this,
								R.string.http_failed, Toast.LENGTH_SHORT)
								.show();
						loading.setVisibility(View.GONE);
					}
				});
	}
}

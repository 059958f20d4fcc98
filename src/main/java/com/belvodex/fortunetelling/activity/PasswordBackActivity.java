/*
 * Handles the first step of password recovery by phone. On open it draws a picture code and keeps
 * its text in mCode; tapping the image draws a new one. The get-code button sends an SMS only
 * after the phone passes CheckUtils.isPhone and the typed picture code matches mCode, ignoring
 * case. The next button sends the phone and SMS code for checking, and a positive Result opens
 * PasswordBackSettingActivity with the phone as an extra. Both requests carry no Authorization
 * header and use codeType "2".
 */
package com.belvodex.fortunetelling.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.CodeUtil;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordBackActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_next, btn_get_code;
	private EditText et_phone, et_code, et_sms_code;
	private ImageView iv_code;
	/**
	 * mCode holds the text of the image currently shown. phone, code and smsCode are copied from
	 * the inputs on each click and read by the request methods.
	 */
	private String mCode, phone, code, smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_back);
		init();
		// This must run after init because it writes into iv_code.
		createCode();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.password_back);
		btn_next = (Button) findViewById(R.id.btn_password_back_next);
		btn_next.setOnClickListener(this);
		iv_code = (ImageView) findViewById(R.id.iv_password_back_code);
		iv_code.setOnClickListener(this);
		btn_get_code = (Button) findViewById(R.id.btn_password_back_get_code);
		btn_get_code.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_password_back_phone);
		et_sms_code = (EditText) findViewById(R.id.et_pwd_back_sms_code);
		et_code = (EditText) findViewById(R.id.et_pwd_back_code);
	}

	private void createCode() {
		Bitmap bitmap = CodeUtil.getInstance().createBitmap();
		iv_code.setImageBitmap(bitmap);
		// The expected text is read from the same CodeUtil instance right after createBitmap, and
		// the typed code is compared against it.
		mCode = CodeUtil.getInstance().getCode();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The checks run in order: a bad phone is reported first, then a picture-code mismatch.
		// For example, a typed "ab3k" against "AB3K" passes, because the comparison ignores case.
		case R.id.btn_password_back_get_code:
			phone = et_phone.getText().toString();
			code = et_code.getText().toString();
			if (!CheckUtils.isPhone(phone)) {
				Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT)
						.show();
			} else if (!code.equalsIgnoreCase(mCode)) {
				Toast.makeText(this, R.string.code_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				httpGetSmsCode();
			}
			break;

		case R.id.iv_password_back_code:
			// Tapping the image replaces both the picture and mCode, so a code typed earlier may
			// no longer match.
			createCode();
			break;

		case R.id.btn_password_back_next:
			// Both values are read fresh here because httpVerifySmsCode takes them from the
			// fields, not from the views.
			smsCode = et_sms_code.getText().toString();
			phone = et_phone.getText().toString();
			httpVerifySmsCode();
			break;

		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void httpGetSmsCode() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");

		AjaxParams params = new AjaxParams();
		params.put("mobilePhone", phone);
		params.put("codeType", "2");

		// The parameters go into the query string, and the POST below sends no form body of its
		// own.
		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/ajaxSendValidateCode",
				params);
		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("GET_SMS_CODE", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					// A positive Result shows code_sended; any other value toasts the server's
					// ResultDesc.
					if (result > 0) {
						Toast.makeText(PasswordBackActivity.this,
								R.string.code_sended, Toast.LENGTH_SHORT)
								.show();
					} else {
						String resultMsg = jsonObject
								.getString("ResultDesc");
						Toast.makeText(PasswordBackActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PasswordBackActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpResult.httpFailed(PasswordBackActivity.this, errorNo);
			}
		});

	}

	private void httpVerifySmsCode() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");

		AjaxParams params = new AjaxParams();
		params.put("mobilePhone", phone);
		params.put("smsCode", smsCode);
		params.put("codeType", "2");

		// Unlike the send request, this one passes params to get, which attaches them to the URL
		// itself.
		mHttp.get("https://www.fortune-api.example/api/Auth/ajaxVerifySMSCode",
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String content) {
						Log.i("VERIFY_SMS_CODE", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int result = jsonObject.getInt("Result");
							if (result > 0) {
								Intent intent = new Intent(
										PasswordBackActivity.this,
										PasswordBackSettingActivity.class);
								// The verified phone travels on as the "phone" extra. This screen
								// is not finished, so it stays in the back stack.
								intent.putExtra("phone", phone);
								startActivity(intent);
							} else {
								String resultMsg = jsonObject
										.getString("ResultDesc");
								Toast.makeText(PasswordBackActivity.this,
										resultMsg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PasswordBackActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Transport errors are reported through HttpResult with the error number.
						HttpResult.httpFailed(PasswordBackActivity.this,
								errorNo);
					}
				});

	}
}

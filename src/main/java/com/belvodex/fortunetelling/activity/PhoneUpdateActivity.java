/*
 * Changes the account's phone number using an SMS code. The get-code button validates the current
 * phone and requests a code with codeType "3". The submit button validates both the current and
 * the new phone, then POSTs the new number and the SMS code with the stored ticket as
 * Authorization. A positive Result saves the new number under "phone" in "user_info" and finishes
 * the screen. The loading view is shown before each request and hidden in every callback.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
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
import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUpdateActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_phone, et_sms_code, et_new_phone;
	private Button btn_get_code, btn_submit;
	/**
	 * These are copied from the inputs on each click and read by the request methods.
	 */
	private String phone, newPhone, phoneCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_update);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.update_phone_num);
		loading = findViewById(R.id.loading_phone_update);
		btn_get_code = (Button) findViewById(R.id.btn_phone_edit_get_code);
		btn_get_code.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_phone_edit_submit);
		btn_submit.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone_edit_phone);
		et_new_phone = (EditText) findViewById(R.id.et_phone_edit_new_phone);
		et_sms_code = (EditText) findViewById(R.id.et_phone_edit_sms_code);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone_edit_get_code:
			phone = et_phone.getText().toString();
			// The loading view appears only when the phone is valid, so an invalid number gives
			// just the toast.
			if (CheckUtils.isPhone(phone)) {
				loading.setVisibility(View.VISIBLE);
				httpGetSmsCode();
			} else {
				Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.btn_phone_edit_submit:
			phone = et_phone.getText().toString();
			newPhone = et_new_phone.getText().toString();
			phoneCode = et_sms_code.getText().toString();
			// Both numbers must pass CheckUtils.isPhone. The SMS code field is not checked here
			// and goes to the server as typed.
			if (CheckUtils.isPhone(phone) && CheckUtils.isPhone(newPhone)) {
				loading.setVisibility(View.VISIBLE);
				httpUpdatePhone();
			} else {
				Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT)
						.show();
			}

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
		// codeType "3" sets this request apart from the password-recovery send, which uses "2"
		// against the same endpoint.
		params.put("codeType", "3");

		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/ajaxSendValidateCode",
				params);
		// The parameters travel in the query string, and the POST sends no form body.
		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("GET_SMS_CODE", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result > 0) {
						Toast.makeText(PhoneUpdateActivity.this,
								R.string.code_sended, Toast.LENGTH_SHORT)
								.show();
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(PhoneUpdateActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PhoneUpdateActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				// A transport failure here shows the http_failed toast directly, rather than going
				// through HttpResult as the submit request does.
				Toast.makeText(PhoneUpdateActivity.this, R.string.http_failed,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void httpUpdatePhone() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		// 授权
		SharedPreferences sp = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String authorization = sp.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		// The new number is sent under the key "account", together with the SMS code.
		params.put("account", newPhone);
		params.put("smsCode", phoneCode);

		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/ajaxUpdateMobilePhone",
				params);

		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("UPDATE_PHONE", content);

				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result > 0) {
						SharedPreferences sp = getSharedPreferences("user_info",
								Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						// Only the "phone" key is replaced; the rest of "user_info", including the
						// ticket, is kept. commit writes the value before finish closes the
						// screen.
						editor.putString("phone", newPhone);
						editor.commit();
						finish();
					} else {
						String resultMsg = jsonObject
								.getString("ResultDesc");
						Toast.makeText(PhoneUpdateActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PhoneUpdateActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// This runs after both the parsed and the catch paths, so the loading view is
				// hidden on every response.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				// Transport failures on submit go to HttpResult with the error number.
				HttpResult.httpFailed(PhoneUpdateActivity.this, errorNo);
			}
		});
	}

}

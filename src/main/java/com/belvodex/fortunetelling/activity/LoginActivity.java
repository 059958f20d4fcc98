/*
 * Logs the user in by phone and password after checking a captcha drawn on the device. onCreate
 * draws a captcha image and keeps its text in mCode; tapping the image redraws it. On submit, the
 * phone must pass CheckUtils.isPhone and the typed code must match mCode, ignoring case, before
 * httpLogin posts Account and Pwd. A positive Result copies the returned User fields and
 * FormatTicket into the user_info preferences, which the other screens read for their
 * Authorization header. The screen then closes.
 */
package com.belvodex.fortunetelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.belvodex.fortunetelling.model.UserInfo;
import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.CodeUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private TextView forget_pass;

	// 验证码图片
	private ImageView iv_code;
	private EditText et_phone;
	private EditText et_password;
	// 验证码
	private EditText et_code;
	private Button btn_login;

	/**
	 * Read from the inputs only when submit is pressed; httpLogin sends phone and password from
	 * these fields.
	 */
	private String phone, password, editCode;

	// 本地生成的验证码
	private String mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
		createCode();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.user_login);
		
		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.register);
		btn_top.setOnClickListener(this);
		
		loading = findViewById(R.id.loading_login);
		
		forget_pass = (TextView) findViewById(R.id.tv_forget_password);
		forget_pass.setOnClickListener(this);
		
		iv_code = (ImageView) findViewById(R.id.iv_login_code);
		iv_code.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_code = (EditText) findViewById(R.id.et_login_code);
		et_password = (EditText) findViewById(R.id.et_login_password);
		
		btn_login = (Button) findViewById(R.id.btn_login_submit);
		btn_login.setOnClickListener(this);
	}

	/**
	 * 生成验证码
	 */
	private void createCode() {
		// createBitmap is called before getCode, and both go through the same CodeUtil instance
		// that mCode is read from.
		iv_code.setImageBitmap(CodeUtil.getInstance().createBitmap());
		mCode = CodeUtil.getInstance().getCode();
	}

	/**
	 * 请求服务器 登录
	 */
	private void httpLogin() {
		// No Authorization header is sent here, because the ticket is only saved once this call
		// succeeds.
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		AjaxParams params = new AjaxParams();
		params.put("Account", phone);
		params.put("Pwd", password);
		String url = "https://www.api-host.example/api/Auth/ajaxLogin";
		mHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result > 0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						// userId,phone,pwd,createDate,realName,sex,birthday,expireDate(,formatTicket)
						JSONObject user = data.getJSONObject("User");
						UserInfo userInfo = new UserInfo();
						// A missing or mistyped field makes getInt, getString or getBoolean throw
						// JSONException. Control then drops to the generic failure toast before
						// commit, so nothing is saved.
						userInfo.setUserId(user.getInt("UserID"));
						userInfo.setPhone(user.getString("Account"));
						userInfo.setPwd(user.getString("Pwd"));
						userInfo.setCreateDate(user.getString("CreateDate"));
						userInfo.setRealName(user.getString("UserName"));
						userInfo.setSex(user.getBoolean("PSex"));
						userInfo.setBirthday(user.getString("Birthday"));
						userInfo.setExpireDate(user.getString("ExpireDate"));
						
						SharedPreferences sharedPreferences = getSharedPreferences(
								"user_info", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = sharedPreferences
								.edit();
						edit.putInt("userId", userInfo.getUserId());
						edit.putString("phone", userInfo.getPhone());
						edit.putString("createDate", userInfo.getCreateDate());
						// The password the user typed is stored, not the Pwd value read into
						// userInfo above.
						edit.putString("pwd", password);
						edit.putString("realName", userInfo.getRealName());
						edit.putBoolean("sex", userInfo.getSex());
						edit.putString("birthday", userInfo.getBirthday());
						edit.putString("expireDate", userInfo.getExpireDate());
						// FormatTicket is read from Data, not from User; it is the value the other
						// screens send as Authorization.
						edit.putString("formatTicket",
								data.getString("FormatTicket"));
						// commit writes synchronously, so the values are saved before finish
						// closes the screen.
						edit.commit();
						Toast.makeText(LoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(LoginActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// Hidden after success, server error and parse failure alike.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent backIntent;
		switch (v.getId()) {
		case R.id.top_view_back: {
			finish();
			break;
		}
		case R.id.top_view_share: {
			Intent regIntent = new Intent(this, RegisterActivity.class);
			startActivity(regIntent);
			// Login is finished when registration opens, so going back from there does not return
			// here.
			finish();
			break;
		}
		case R.id.iv_login_code:
			createCode();
			break;
		case R.id.tv_forget_password:
			backIntent = new Intent(this, PasswordBackActivity.class);
			startActivity(backIntent);
			break;
		case R.id.btn_login_submit:
			phone = et_phone.getText().toString();
			password = et_password.getText().toString();
			editCode = et_code.getText().toString();
			// The phone is checked first, then the captcha, and the request goes out only when
			// both pass. The match ignores case: mCode "aB3x" accepts "AB3X". A wrong code keeps
			// the same image.
			if (!CheckUtils.isPhone(phone)) {
				Toast.makeText(LoginActivity.this, R.string.phone_error,
						Toast.LENGTH_SHORT).show();
			} else if (!editCode.equalsIgnoreCase(mCode)) {
				Toast.makeText(LoginActivity.this, R.string.code_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// The spinner stays visible until one of httpLogin's callbacks hides it.
				loading.setVisibility(View.VISIBLE);
				httpLogin();
			}
			break;

		default:
			break;
		}

	}
}

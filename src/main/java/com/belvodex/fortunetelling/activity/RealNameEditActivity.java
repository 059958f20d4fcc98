/*
 * Lets the user edit their real name and save it to the server and to local preferences. onCreate
 * fills the text box from the "name" intent extra. The confirm button checks the text and posts it
 * with the stored "formatTicket" as the Authorization header. On a positive Result the name is
 * saved under "realName" in "user_info" and the screen closes. The name field is the shared state:
 * onClick sets it and the success callback persists it.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class RealNameEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name;// 真实姓名编辑框

	private ImageButton ib_delete;// 删除按钮
	
	/**
	 * Starts as the intent value and is replaced by the checked input on confirm; httpUpdateName
	 * and its callback read it, so onClick must assign it before the request starts.
	 */
	private String name;// 真实姓名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_edit);

		// Must run before setText below, because et_name is only assigned inside init.
		init();

		name = getIntent().getStringExtra("name");
		et_name.setText(name);
	}

	private void init() {
		// back, title, btn_top and loading are not declared in this class, so they are inherited
		// fields of BaseActivity and are filled in here.
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.user_setting_name);

		// The shared top bar's right-hand button serves as the confirm action, so onClick tells it
		// apart by its id.
		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.confirm);
		btn_top.setOnClickListener(this);

		loading = findViewById(R.id.loading_update_name);

		et_name = (EditText) findViewById(R.id.et_name_real_name);

		ib_delete = (ImageButton) findViewById(R.id.ib_name_delete);
		ib_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_name_delete:// 删除输入框内容
			et_name.setText("");
			break;

		case R.id.top_view_back:// 返回按钮
			finish();
			break;

		// Checks run in order and the first failure shows name_error. For example, a two-character
		// name passes the length range of 2 to 10 if CheckUtils.isChinese accepts it, but a
		// one-character or eleven-character entry is rejected.
		case R.id.top_view_share:// 确认按钮
			// 获取用户输入的真实姓名
			name = et_name.getText().toString();
			// 真实姓名须是全中文字符串,长度为2-10位
			if (CheckUtils.isChinese(name) && name.length() >= 2
					&& name.length() <= 10) {
				// The spinner is hidden again in both onSuccess and onFailure.
				loading.setVisibility(View.VISIBLE);
				httpUpdateName();
			} else {
				Toast.makeText(this, R.string.name_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	// 提交真实姓名修改
	private void httpUpdateName() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		SharedPreferences myInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no ticket is stored, so the request is then sent with
		// an empty Authorization header.
		String authorization = myInfo.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		params.put("UserName", name);

		// SexChoiceActivity posts to the same endpoint with UpdateState=1 and a PSex field; here
		// UpdateState=0 is sent with UserName.
		mHttp.post("https://www.fortune-api.example/api/Auth/ajaxUpdateUser?UpdateState=0", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String content) {
						Log.i("UPDATE_USER_INFO", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// getInt throws JSONException when Result is missing or not a number,
							// which sends control to the catch block and its http_failed toast.
							int result = jsonObject.getInt("Result");
							// 更新个人信息
							if (result > 0) {
								SharedPreferences sharedPreferences = RealNameEditActivity.this
										.getSharedPreferences(
												"user_info",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = sharedPreferences
										.edit();
								edit.putString("realName", name);
								// commit writes synchronously, so the new name is stored before
								// finish closes the screen.
								edit.commit();

								finish();
							} else {
								// A missing ResultDesc also throws and falls into the catch below.
								String resultMsg = jsonObject
										.getString("ResultDesc");
								Toast.makeText(RealNameEditActivity.this,
										resultMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RealNameEditActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}
						// Runs after the success branch, the error branch and the catch alike, so
						// the spinner is hidden whatever the response contained.
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						loading.setVisibility(View.GONE);
						Log.e("errorNo:", errorNo + "");
						// Failure feedback is left to HttpResult.httpFailed, which receives the
						// error number from the HTTP library.
						HttpResult.httpFailed(RealNameEditActivity.this,
								errorNo);
					}
				});
	}
}

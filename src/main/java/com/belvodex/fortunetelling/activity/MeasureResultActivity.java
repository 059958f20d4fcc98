/*
 * Shows a name-test result for the name and birthday passed in through the starting Intent.
 * onCreate reads the two extras, binds the views through init, shows the loading view and sends
 * one authorized GET. The response callback either fills the result text and, for non-members,
 * offers a recharge dialog, or shows the server's message in a toast. The loading view is hidden
 * on every callback path, including a body that fails to parse.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.dialog.RechargeDialog;
import com.belvodex.fortunetelling.utils.HttpResult;
import com.belvodex.fortunetelling.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureResultActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * tv_result gets either the combined analysis text or the no-result message, and
	 * tv_result_bottom gets the matching success or failure line.
	 */
	private TextView tv_name, tv_birthday, tv_result, tv_result_bottom;
	/**
	 * These come from the Intent extras and are later sent as query parameters. getStringExtra
	 * gives null when an extra is missing.
	 */
	private String name, birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measure_result);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		birthday = intent.getStringExtra("birthday");
		// init must run before the setText calls below, since it assigns the views they use,
		// including the inherited loading view.
		init();
		tv_name.setText(name);
		tv_birthday.setText(birthday);
		loading.setVisibility(View.VISIBLE);
		httpMeasure();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.measure_result);
		loading = findViewById(R.id.loading_measure);
		tv_name = (TextView) findViewById(R.id.tv_measure_result_name);
		tv_birthday = (TextView) findViewById(R.id.tv_measure_result_birthay);
		tv_result = (TextView) findViewById(R.id.tv_measure_result_content);
		tv_result_bottom = (TextView) findViewById(R.id.tv_measure_result_bottom);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void httpMeasure() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		// 授权
		SharedPreferences sp = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// The ticket stored under "formatTicket" in the "user_info" preferences becomes the
		// Authorization header. An empty string is sent when nothing is stored.
		String authorization = sp.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		params.put("UserName", name);
		params.put("UserBirthday", birthday);
		params.put("measureCodeType", "2");
		params.put("measureCode", Utils.getUuid(this));

		// All four parameters are folded into the URL's query string, so the GET below carries
		// them there.
		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Measure/ajaxGetMeasureResult",
				params);

		mHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("MEASURE_RESULT", content);

				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					// Any positive Result counts as success. Zero or a negative value falls to the
					// else branch, which toasts ResultDesc.
					if (result > 0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						int loginMeasureNum = data
								.getInt("LoginMeasureNum");
						data.getInt("NoLoginMeasureNum");
						boolean isMember = data.getBoolean("IsMember");

						// 测算结果解析
						JSONObject measureObject = data
								.getJSONObject("MeasureResult");
						String wordResults = measureObject
								.getString("WordResults");
						String bdayResults = measureObject
								.getString("BdayResults");
						String strokesResults = measureObject
								.getString("StrokesResults");

						// 测算结果
						String meaResult = name + "，您好，以下是金易通为您进行的姓名测试分析：" + "\n"
								+ "姓名：" + name + "\n" + "\n";

						// org.json's getString turns a JSON null into the text "null", so both
						// Java null and that text are skipped. Each part that is present is
						// appended on its own line after the greeting header.
						if (wordResults != null && !"null".equals(wordResults)) {
							meaResult += wordResults + "\n";
						}

						if (bdayResults != null && !"null".equals(bdayResults)) {
							meaResult += bdayResults + "\n";
						}

						if (strokesResults != null && !"null".equals(strokesResults)) {
							meaResult += strokesResults + "\n";
						}

						// The no-result layout is chosen only when all three parts are empty
						// strings. For example, "", "", "" gives the centered no_result text,
						// while "", "x", "" shows the header followed by x.
						if ("".equals(wordResults) && "".equals(bdayResults)
								&& "".equals(strokesResults)) {
							tv_result.setText(getResources().getString(
									R.string.no_result));
							tv_result.setTextSize(26);
							tv_result.setGravity(Gravity.CENTER_HORIZONTAL);
							tv_result_bottom.setText(getResources().getString(
									R.string.measure_result_failed));
						} else {
							tv_result.setText(meaResult);
							tv_result_bottom.setText(getResources().getString(
									R.string.measure_result_success));
						}

						// Non-members get the recharge dialog, and its message includes
						// LoginMeasureNum. For example, a value of 3 is inserted as the count in
						// the message.
						if (!isMember) {
							final RechargeDialog rechargeDialog = new RechargeDialog();

							rechargeDialog
									.showdialog(
											MeasureResultActivity.this,
											"您还有" + loginMeasureNum
													+ "次免费测算次数，充值年卡，获得更多测算次数。",
											"立即充值");
							// The OK listener is attached after showdialog. When tapped, it opens
							// ConfirmPaymentActivity and then dismisses the dialog.
							rechargeDialog.getBtnOk().setOnClickListener(
									new OnClickListener() {

										public void onClick(View v) {
											Intent intent = new Intent(
													MeasureResultActivity.this,
													ConfirmPaymentActivity.class);
											startActivity(intent);
											rechargeDialog.getDialog()
													.dismiss();
										}
									});
						}

					} else {
						String resultMsg = jsonObject
								.getString("ResultDesc");
						Toast.makeText(MeasureResultActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A missing key or a body that cannot be parsed lands here and shows the
					// generic http_failed toast.
					e.printStackTrace();
					Toast.makeText(MeasureResultActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// This runs after both the success path and the catch path, so the loading view
				// never stays up once a response has arrived.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				// Transport failures are passed to HttpResult together with the error number.
				HttpResult.httpFailed(MeasureResultActivity.this, errorNo);
			}
		});
	}

}

/*
 * Shows the user's membership status and recharge history. onCreate binds an empty list to the
 * adapter, shows the spinner and sends a single request for page 0 using the stored ticket. The
 * callback turns each Data entry into a RechargeRecord, or shows the empty-state text when there
 * are none. It then compares the stored expiry date with today to choose the member label. The
 * top-right button opens ConfirmPaymentActivity.
 */
package com.belvodex.fortunetelling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.adapter.RechargeRecordAdapter;
import com.belvodex.fortunetelling.model.RechargeRecord;
import com.belvodex.fortunetelling.utils.DateUtils;
import com.belvodex.fortunetelling.utils.HttpResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * tv_type holds the membership label, tv_expiry is made visible only for an unexpired
	 * membership, tv_expiry_time shows the formatted expiry, and tv_none is the empty-history
	 * message.
	 */
	private TextView tv_type, tv_expiry, tv_expiry_time, tv_none;

	/**
	 * Read from preferences when the request is built, then replaced in the callback by the form
	 * DateUtils.getFormatDate returns.
	 */
	private String expireDate;

	private ListView lv_record;

	/**
	 * The callback appends to this list, which was handed to the adapter, and then calls
	 * notifyDataSetChanged.
	 */
	private List<RechargeRecord> recordList;

	private RechargeRecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_record);

		// init must come first, because lv_record is assigned there and is used just below.
		init();

		recordList = new ArrayList<RechargeRecord>();
		recordAdapter = new RechargeRecordAdapter(this, recordList);
		lv_record.setAdapter(recordAdapter);

		// Hidden again in both onSuccess and onFailure.
		loading.setVisibility(View.VISIBLE);

		httpRechargeRecord();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.recharge_record);

		btn_top = (Button) findViewById(R.id.top_view_share);
		btn_top.setText(R.string.recharge);
		btn_top.setOnClickListener(this);

		tv_type = (TextView) findViewById(R.id.tv_recharge_user_type);
		tv_expiry = (TextView) findViewById(R.id.tv_recharge_expiry);
		tv_expiry_time = (TextView) findViewById(R.id.tv_recharge_expiry_time);
		tv_none = (TextView) findViewById(R.id.tv_recharge_none);

		loading = findViewById(R.id.loading_recharge_record);

		lv_record = (ListView) findViewById(R.id.lv_recharge_record);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;

		// The top-bar button works as a recharge shortcut here; this screen stays on the back
		// stack beneath the payment screen.
		case R.id.top_view_share:
			Intent rechargeIntent = new Intent(this,
					ConfirmPaymentActivity.class);
			startActivity(rechargeIntent);
			break;
		}
	}

	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			String date = "";
			list.add(date);
		}
		return list;
	}

	private void httpRechargeRecord() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset("utf-8");
		SharedPreferences myInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket", "");
		// The expiry is taken from local preferences, not from the response; the success callback
		// formats and compares it.
		expireDate = myInfo.getString("expireDate", "");
		mHttp.addHeader("Authorization", authorization);

		AjaxParams params = new AjaxParams();
		// Only page index 0 is requested in this class, so no further pages are ever loaded.
		params.put("pageIndex", "0");

		// The parameters are encoded into the URL query string, and post is called with the URL
		// alone, without a params body.
		String url = FinalHttp.getUrlWithQueryString(
				"https://www.fortune-api.example/api/Auth/UserRechargeRecord", params);
		Log.i("urlllll", url);

		mHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String content) {
				Log.i("GET_RECHARGE_RECORD", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");

					// 获取充值记录
					if (result > 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("Data");
						// A missing Data key throws JSONException before this point, so in
						// practice the else branch handles an empty array.
						if (jsonArray != null && jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject recordJson = (JSONObject) jsonArray
										.get(i);
								RechargeRecord record = new RechargeRecord();
								record.setTime(recordJson
										.getString("UpdateDate"));
								record.setMoney(recordJson.getString("Fee"));
								// Every record gets the same fixed description, whatever its Fee.
								record.setDesc("一年会员");
								recordList.add(record);
							}
							recordAdapter.notifyDataSetChanged();
						} else {
							// This label may be replaced straight away by the expiry check below,
							// which sets tv_type in both of its branches.
							tv_type.setText( getResources().getText(R.string.ordinary_member));
							tv_none.setVisibility(View.VISIBLE);
							lv_record.setVisibility(View.GONE);
						}

						// 设置会员界面显示值
						String nowDate = DateUtils.getNowDate();
						// compareTo compares strings character by character, so this only orders
						// dates correctly if both strings come from DateUtils in the same
						// fixed-width format. Equal strings, meaning an expiry of today, give 0
						// and count as a year member, because only a result below 0 means
						// ordinary.
						expireDate = DateUtils.getFormatDate(expireDate);
						if (expireDate.compareTo(nowDate) < 0) {
							tv_type.setText(getResources().getText(R.string.ordinary_member));
						} else {
							tv_type.setText(getResources().getText(R.string.year_member));
							tv_expiry.setVisibility(View.VISIBLE);
							tv_expiry_time.setText(expireDate);
						}

					} else {
						// A non-positive Result shows the server's ResultDesc and leaves the list
						// and labels unchanged.
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(RechargeRecordActivity.this, resultMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RechargeRecordActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
				// Runs after every success-path outcome, including the catch block.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loading.setVisibility(View.GONE);
				HttpResult.httpFailed(RechargeRecordActivity.this, errorNo);
			}
		});
	}
}

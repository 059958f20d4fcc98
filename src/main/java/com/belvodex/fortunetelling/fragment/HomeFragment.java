/*
 * Collects a name and birthday for a fortune measure and validates them locally. It then asks the
 * server how many measures the logged-in user has left. The birthday field opens a date picker,
 * which reports back through a Handler message. The measure button checks the stored userId,
 * validates the input, and calls httpUserMeasureNum. That callback either opens the result screen
 * with the saved name and birthday or shows a RechargeDialog that leads to payment.
 */
package com.belvodex.fortunetelling.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.activity.ConfirmPaymentActivity;
import com.belvodex.fortunetelling.activity.LoginActivity;
import com.belvodex.fortunetelling.activity.MeasureResultActivity;
import com.belvodex.fortunetelling.constant.Constant;
import com.belvodex.fortunetelling.constant.HttpParams;
import com.belvodex.fortunetelling.constant.UrlUtils;
import com.belvodex.fortunetelling.dialog.RechargeDialog;
import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.DateUtils;
import com.belvodex.fortunetelling.utils.HttpResult;
import com.belvodex.fortunetelling.utils.Utils;
import com.belvodex.fortunetelling.view.SelectDate;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个fragment
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private Button btn_measure; // 测算结果
	private View loading; // 加载中
	private EditText et_name; // 姓名
	private EditText et_birthday; // 生日
	/**
	 * Kept as fields because the asynchronous request callback reads them later to fill the result
	 * intent.
	 */
	private String name;
	private String birthday;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The super call runs BaseFragment's setup first, so this.title is assigned before init
		// uses it.
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		init(view);
	}

	private void init(View view) {
		this.title.setText(R.string.fragment_home_title);
		loading = view.findViewById(R.id.loading_home);
		et_name = (EditText) view.findViewById(R.id.et_home_name);
		et_birthday = (EditText) view.findViewById(R.id.et_home_birthday);
		et_birthday.setOnClickListener(this);
		btn_measure = (Button) view
				.findViewById(R.id.btn_fragment_home_measure);
		btn_measure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_home_birthday:
			String selectBirFormat = et_birthday.getText().toString();
			// An empty field starts the picker at today's date; otherwise the picker opens on the
			// date already chosen.
			if ("".equals(selectBirFormat)) {
				selectBirFormat = DateUtils.getNowDate();
			}
			// The picker reports a choice as message what == 1, with the date under "birthday" in
			// its data bundle. Any other what value is ignored.
			Handler mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						Bundle bd = msg.getData();
						et_birthday.setText(bd.getString("birthday"));
					}
					return false;
				}
			});
			// 时间选择器
			SelectDate birth = new SelectDate(getActivity(), mHandler,
					selectBirFormat);
			// Anchors the popup to the activity's view with id root, so the hosting activity's
			// layout must define it.
			birth.showAtLocation(getActivity().findViewById(R.id.root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_fragment_home_measure:
			// 姓名
			name = et_name.getText().toString();
			// 生日
			birthday = et_birthday.getText().toString();
			SharedPreferences user_info = getActivity().getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			// userId 0, the default when nothing is stored, means not logged in. The login screen
			// opens and nothing is validated or sent.
			int userId = user_info.getInt("userId", 0);
			if (userId == 0) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				return;
			}

			// Checks run in order and stop at the first failure with its own toast: empty,
			// non-Chinese, length outside 2..10, empty birthday. For example, a single Chinese
			// character passes the Chinese check but fails on length.
			if (name.isEmpty()) {
				Toast.makeText(getActivity(), R.string.name_none,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!CheckUtils.isChinese(name)) {
				Toast.makeText(getActivity(), R.string.name_chinese,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (name.length() < 2 || name.length() > 10) {
				Toast.makeText(getActivity(), R.string.name_error2,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (birthday.isEmpty()) {
				Toast.makeText(getActivity(), R.string.birthday_none,
						Toast.LENGTH_SHORT).show();
				return;
			}
			httpUserMeasureNum();
			break;

		}
	}

	// 网络请求获取用户免费测算次数
	private void httpUserMeasureNum() {
		FinalHttp mHttp = new FinalHttp();
		mHttp.configCharset(Constant.CHARSET);
		SharedPreferences user_info = getActivity().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// An empty string is sent as the header value when no ticket is stored.
		String authorization = user_info.getString("formatTicket", "");
		mHttp.addHeader(Constant.AUTHORIZATION, authorization);
		AjaxParams params = new AjaxParams();
		params.put(HttpParams.MEASURE_CODE_TYPE, "2");
		params.put(HttpParams.MEASURE_CODE, Utils.getUuid(getActivity()));
		Log.i("uuid", Utils.getUuid(getActivity()));
		// The parameters go into the URL's query string, since this is a GET request.
		String url = FinalHttp.getUrlWithQueryString(UrlUtils.MEASURE_NUM,
				params);
		mHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				Log.i("MEASURE_NUM", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					// A positive Result means success, with counts under Data; zero or below falls
					// to the ResultDesc branch.
					if (result > 0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						int loginMeasureNum = data.getInt("LoginMeasureNum");
						data.getInt("NoLoginMeasureNum");
						boolean isMember = data.getBoolean("IsMember");
						// Members always get the result screen; non-members need at least one
						// remaining logged-in measure.
						if (isMember || loginMeasureNum > 0) {
							Intent it = new Intent(getActivity(),
									MeasureResultActivity.class);
							it.putExtra("name", name);
							it.putExtra("birthday", birthday);
							startActivity(it);
						} else {
							if (loginMeasureNum <= 0) {
								// Final so the button's anonymous listener can reach it to dismiss
								// the dialog.
								final RechargeDialog rechargeDialog = new RechargeDialog();
								rechargeDialog
										.showdialog(
												getActivity(),
												"您的免费测算次数已用完，充值年卡，获得更多测算次数。",
												"立即充值");
								// The button exists only after showdialog, so the listener is set
								// afterwards.
								rechargeDialog.getBtnOk().setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												Intent intent = new Intent(
														getActivity(),
														ConfirmPaymentActivity.class);
												startActivity(intent);
												// The payment screen opens first, and only then is
												// the dialog closed.
												rechargeDialog.getDialog()
														.dismiss();
											}
										});
							}
						}
					} else {
						// The server's description is only logged, so the user sees no message on
						// this path.
						String resultMsg = jsonObject.getString("ResultDesc");
						Log.i("resultMsg", resultMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// HttpResult handles the user feedback for the failed request's error number.
				HttpResult.httpFailed(getActivity(), errorNo);
			}
		});
	}
}

/*
 * Shows the recharge fee and starts a payment. onCreate registers the WeChat API, selects WeChat
 * as the default method and calls httpGetUserRecharge, which fills the fee label from the server's
 * AnnualFee. The two payment rows toggle payMethod and the selection images. For the WeChat
 * choice, the confirm button posts PaymentType to VerifyPaymentByApp, builds a PayReq from the
 * returned Data and hands it to the WeChat API; the alipay choice only shows a not-opened toast.
 * Every request sends the stored formatTicket as Authorization and treats a Result above zero as
 * success.
 */
package com.belvodex.fortunetelling.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.constant.Constant;
import com.belvodex.fortunetelling.utils.HttpResult;
import com.belvodex.fortunetelling.utils.MD5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认充值界面
 */
public class ConfirmPaymentActivity extends BaseActivity implements
		OnClickListener {

	/** 选择支付方式 */
	private LinearLayout alipay, wechat;

	private ImageButton ib_alipay, ib_wechat;

	private Button btn_payment;

	/**
	 * payMethod takes one of these codes, and the same number is sent to the server as
	 * PaymentType: 0 for WeChat, 1 for alipay.
	 */
	private final int WECHAT_CODE = 0, ALIPAY_CODE = 1;

	/**
	 * Starts as WECHAT_CODE in onCreate and is changed only by the two payment rows.
	 */
	private int payMethod;

	/**
	 * out_trade_no and total_fee are filled from the OrderNum and Fee fields of the verify and
	 * unified-order responses.
	 */
	private String out_trade_no;

	private String total_fee;

	private TextView tv_fee;

	/**
	 * Set from the recharge response's AnnualFee and shown in tv_fee.
	 */
	private double annualFee;

	/** 微信支付的API */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_payment);

		// Created before init, so the API exists before any click can reach api.sendReq.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 初始化控件
		init();
		// 设置默认支付方式
		payMethod = WECHAT_CODE;
		// These images match the default payMethod, so the field and the selection agree before
		// the user taps.
		ib_alipay.setBackgroundResource(R.drawable.selected_no);
		ib_wechat.setBackgroundResource(R.drawable.selected);

		// 请求服务器，获取数据
		httpGetUserRecharge();
	}

	private void init() {

		// 标题栏
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.confirm_payment);

		alipay = (LinearLayout) findViewById(R.id.ll_payment_method_alipay);
		alipay.setOnClickListener(this);

		wechat = (LinearLayout) findViewById(R.id.ll_payment_method_wechat);
		wechat.setOnClickListener(this);

		ib_alipay = (ImageButton) findViewById(R.id.ib_payment_method_alipay);
		ib_wechat = (ImageButton) findViewById(R.id.ib_payment_method_wechat);

		btn_payment = (Button) findViewById(R.id.btn_confirm_payment);
		btn_payment.setOnClickListener(this);

		tv_fee = (TextView) findViewById(R.id.tv_confirm_recharge_fee);
	}

	/** 控件的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.ll_payment_method_alipay:
			payMethod = ALIPAY_CODE;
			// Each row sets the field and swaps both images, so exactly one method shows as
			// selected.
			ib_alipay.setBackgroundResource(R.drawable.selected);
			ib_wechat.setBackgroundResource(R.drawable.selected_no);
			break;
		case R.id.ll_payment_method_wechat:
			payMethod = WECHAT_CODE;
			ib_alipay.setBackgroundResource(R.drawable.selected_no);
			ib_wechat.setBackgroundResource(R.drawable.selected);
			break;
		case R.id.btn_confirm_payment:
			// payMethod only ever holds the two codes, so these branches cover every case; only
			// WeChat sends a request.
			if (payMethod == WECHAT_CODE) {
				FinalHttp mHttp = new FinalHttp();
		        mHttp.configCharset("utf-8");
		        SharedPreferences myInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
				String authorization = myInfo.getString("formatTicket","");
				mHttp.addHeader("Authorization", authorization);
				
				AjaxParams params = new AjaxParams();
				params.put("PaymentType", String.valueOf(payMethod));
				// PaymentType goes into the URL query string, and the post itself carries no body
				// parameters.
				String url = FinalHttp.getUrlWithQueryString("https://www.api-host.example/api/Payment/VerifyPaymentByApp", params);
				mHttp.post(url, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String content) {
						Log.i("weixin", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int result = jsonObject.getInt("Result");
							if (result>0) {
								// Every PayReq field, sign included, is copied from Data; this
								// path computes no signature of its own.
								JSONObject json = jsonObject.getJSONObject("Data");
								
								PayReq req = new PayReq();
								
								req.appId = json.getString("appId");
								req.partnerId = json.getString("partnerId");
								req.prepayId = json.getString("prepayId");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp =  json.getString("timeStamp");
								req.packageValue = json.getString("packageValue");
								req.sign = json.getString("sign");
								
								// sendReq hands the request to the WeChat app; the payment result
								// does not come back through this callback.
								api.sendReq(req);
							} else {
								String resultMsg = jsonObject.getString("ResultDesc");
								Toast.makeText(ConfirmPaymentActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						HttpResult.httpFailed(ConfirmPaymentActivity.this, errorNo);
					}
				});
				
			} else if (payMethod == ALIPAY_CODE){
				Toast.makeText(ConfirmPaymentActivity.this, R.string.yet_opened, Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}

	}
	
	/**
	 * Builds an uppercase MD5 signature. The sorted map is walked in key order, and k=v& is
	 * appended for each entry that passes the filter below; the key= pair is appended last and the
	 * whole string is hashed in the given encoding. Example: {appid=a, body=, nonce=n} becomes
	 * "appid=a&nonce=n&key=…" before hashing, since body is empty.
	 */
	public String createSign(String characterEncoding,
			SortedMap<String, String> parameters) {
		StringBuffer sb = new StringBuffer();
		Set<?> es = parameters.entrySet();
		Iterator<?> it = es.iterator();
		while (it.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			// Null and empty values are skipped, and the sign and key entries are left out,
			// because key is appended separately at the end.
			if (null != v && !"".equals(v) && !"sign".equals(k)
					&& !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		sb.append("key=YOUR_API_KEY");
		// The MD5Encode result is upper-cased before it is returned.
		String sign = MD5Util.MD5Encode(sb.toString(),
				characterEncoding).toUpperCase();
		return sign;
	}
	
	/** 请求用户充值页面的数据*/
	private void httpGetUserRecharge() {
		FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        // Declared final so the failure callback can clear these preferences on a 409.
        final SharedPreferences myInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket", "");
		mHttp.addHeader("Authorization", authorization);
		
		mHttp.post("https://www.api-host.example/api/Payment/UserRecharge", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				Log.i("WX_USER_RECHARGE", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result>0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						annualFee = data.getDouble("AnnualFee");
						// The double is concatenated directly, so an AnnualFee of 365 shows as "￥
						// 365.0".
						tv_fee.setText("￥ "+annualFee);
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(ConfirmPaymentActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("error", "t" + t + ";errorNo" + errorNo + ";strMsg" + strMsg);
				// 407 only warns of a device conflict. 409 also clears every user_info preference,
				// which drops the login, and pops the fragment back stack.
				if (errorNo == Constant.ERROR_CODE_407) {
					Toast.makeText(ConfirmPaymentActivity.this, R.string.device_conflict, Toast.LENGTH_SHORT).show();
				} else if (errorNo == Constant.ERROR_CODE_409) {
					Toast.makeText(ConfirmPaymentActivity.this, R.string.device_conflict, Toast.LENGTH_SHORT).show();
					SharedPreferences.Editor edit = myInfo.edit();
					edit.clear();
					edit.commit();
					getFragmentManager().popBackStack();
				}
				// Runs after those branches for every error number, 407 and 409 included, so a
				// second toast follows them.
				Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/** 请求验证订单的数据*/
	private void httpVerifyPayment() {
		// Posts PaymentType as a query parameter to VerifyPayment. On a positive Result it stores
		// OrderNum and Fee in out_trade_no and total_fee; any failure only shows a toast.
		FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        SharedPreferences myInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket","");
		mHttp.addHeader("Authorization", authorization);
		
		AjaxParams params = new AjaxParams();
		params.put("PaymentType", String.valueOf(payMethod));
		String url = FinalHttp.getUrlWithQueryString("https://www.api-host.example/api/Payment/VerifyPayment", params);
		mHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				Log.i("WX_VERIFY_PAYMENT", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result>0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						out_trade_no = data.getString("OrderNum");
						total_fee = data.getString("Fee");
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(ConfirmPaymentActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/** 请求微信支付APP统一下单的数据*/
	private void httpAppUnifiedPayment() {
		// Same flow as httpVerifyPayment, but against AppUnifiedOrder, filling the same two fields
		// and logging under the same tag.
		FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        SharedPreferences myInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String authorization = myInfo.getString("formatTicket","");
		mHttp.addHeader("Authorization", authorization);
		
		AjaxParams params = new AjaxParams();
		params.put("PaymentType", String.valueOf(payMethod));
		String url = FinalHttp.getUrlWithQueryString("https://www.api-host.example/api/Payment/AppUnifiedOrder", params);
		mHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String content) {
				Log.i("WX_VERIFY_PAYMENT", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int result = jsonObject.getInt("Result");
					if (result>0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						out_trade_no = data.getString("OrderNum");
						total_fee = data.getString("Fee");
					} else {
						String resultMsg = jsonObject.getString("ResultDesc");
						Toast.makeText(ConfirmPaymentActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(ConfirmPaymentActivity.this, R.string.http_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

/*
 * Stand-in for WeChat's WXAPIFactory (billing service, not rebuilt): the API it makes pays
 * nothing; sendReq logs the request under the tag "WXAPI" and answers false (unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Fixed true whatever the appId, unlike the WeChat SDK's, which can fail.
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.i("WXAPI", "stand-in, not paid: appId=" + req.appId + " partnerId="
						+ req.partnerId + " prepayId=" + req.prepayId + " noncestr=" + req.nonceStr
						+ " timeStamp=" + req.timeStamp + " package=" + req.packageValue
						+ " sign=" + req.sign);
				return false;
			}
		};
	}
}

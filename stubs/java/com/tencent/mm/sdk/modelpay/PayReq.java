/*
 * Stand-in for WeChat's PayReq (billing service, not rebuilt): the fields of a pay request.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Unlike the WeChat SDK's PayReq, this has no BaseReq parent and no checkArgs.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}

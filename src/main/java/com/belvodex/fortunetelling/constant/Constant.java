/*
 * Holds app-wide constants: payment identifiers, string and integer result and error codes,
 * request codes, and keys grouped under a nested class. HomeFragment passes CHARSET to
 * FinalHttp.configCharset and sends its stored login ticket under the AUTHORIZATION header name.
 */
package com.belvodex.fortunetelling.constant;

/**
 * 常量类
 * 
 */
public class Constant {

	// 文件读写地址
	public static final String LOCAL_IMAGE_PATH = "";

	// 微信appID
	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static final String PARTNER_KEY="YOUR_PARTNER_KEY";
	// 微信商户号
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	
	/**
	 * These result codes are strings, so compare them with equals rather than with an int.
	 */
	public static final String HTTP_RESULT_SUCCESS = "200";
	public static final String HTTP_RESULT_FAILED = "300";

	public static final String CHARSET = "utf-8";
	public static final String AUTHORIZATION = "Authorization";
	public static final int RESULT_CODE_FIRST = 1;
	public static final int RESULT_CODE_SECOND = 2;
	// 启动相机
	public static final int RESULT_CODE_TAKE_PICTURE = 101;
	public static final int RESULT_CODE_CHOOSE_PICTURE = 102;
	
	
	public static final int ERROR_CODE_401 = 401;
	public static final int ERROR_CODE_425 = 425;
	public static final int ERROR_CODE_407 = 407;
	public static final int ERROR_CODE_409 = 409;

	/**
	 * Nested holder, so its keys are referenced as Constant.ShowMsgActivity.STitle and so on,
	 * apart from the top-level constants.
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

}

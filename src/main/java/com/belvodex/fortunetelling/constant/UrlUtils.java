/*
 * Builds each server endpoint as a compile-time constant by appending a relative path to one base
 * URL. The three user-update endpoints share one path and differ only in the UpdateState query
 * value they carry: 0 for name, 1 for sex, 2 for birthday. Callers such as HomeFragment pass a
 * constant to FinalHttp, optionally adding a query string first.
 */
package com.belvodex.fortunetelling.constant;

public class UrlUtils {

	/**
	 * Every endpoint below is this value plus a path with no leading slash, so the trailing slash
	 * here is required. For example, URL + "api/Auth/ajaxLogin" gives ".../api/Auth/ajaxLogin".
	 * Changing the host changes every endpoint at once.
	 */
	public static final String URL = "https://www.fortune-api.example/";

	// 检查版本更新接口
	public static final String GET_APP_VERSION = URL
			+ "api/basicinfo/GetVersionInfo";
	// 获取短信验证码接口
	public static final String GET_SMS_CODE = URL
			+ "api/Auth/ajaxSendValidateCode";
	// 验证验证码是否正确接口
	public static final String VERIFY_SMS_CODE = URL
			+ "api/Auth/ajaxVerifySMSCode";
	// 验证手机号是否存在接口
	public static final String IS_PHONE_EXIST = URL + "api/Auth/ajaxIsUserExist";

	// 注册接口
	public static final String REGISTER = URL + "api/Auth/ajaxUserReg";
	// 登录接口
	public static final String LOGIN = URL + "api/Auth/ajaxLogin";
	// 找回密码接口
	public static final String FIND_PWD = URL + "api/Auth/ajaxFindPwd";
	// 修改用户名称接口
	public static final String UPDATE_USER_INFO_NAME = URL
			+ "api/Auth/ajaxUpdateUser?UpdateState=0";
	// 修改用户性别接口
	public static final String UPDATE_USER_INFO_SEX = URL
			+ "api/Auth/ajaxUpdateUser?UpdateState=1";
	// 修改用户生日接口
	public static final String UPDATE_USER_INFO_BIRTHDAY = URL
			+ "api/Auth/ajaxUpdateUser?UpdateState=2";
	// 修改用户手机号接口
	public static final String UPDATE_PHONE = URL
			+ "api/Auth/ajaxUpdateMobilePhone";
	// 修改用户密码接口
	public static final String UPDATE_PASSWORD = URL
			+ "api/Auth/ajaxUpdateUserPwd";
	// 退出登录
	public static final String LOGINOUT = URL
			+ "api/Auth/LoginOut";
	// 微信APP统一下单接口
	public static final String WX_APP_UNIFIED_ORDER = URL
			+ "api/Payment/AppUnifiedOrder";
	// 微信APP支付确认,用户充值到账接口
	public static final String WX_PAYMENT = URL
			+ "api/Payment/VerifyPaymentByApp";
	// 微信统一下单接口
	public static final String WX_UNIFIED_ORDER = URL
			+ "api/Payment/UnifiedOrder";
	// 微信支付确认,用户充值到账接口
	public static final String WX_VERIFY_PAYMENT = URL
			+ "api/Payment/VerifyPayment";
	// 用户充值记录接口
	public static final String GET_RECHARGE_RECORD = URL
			+ "api/Auth/UserRechargeRecord";
	// 微信用户充值接口
	public static final String WX_USER_RECHARGE = URL
			+ "api/Payment/UserRecharge";
	// 获取用户免费测算次数接口
	public static final String MEASURE_NUM = URL
			+ "api/Measure/ajaxGetMeasureNum";
	// 获取测算结果数据接口
	public static final String MEASURE_RESULT = URL
			+ "api/Measure/ajaxGetMeasureResult";
}

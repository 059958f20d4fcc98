/*
 * Defines the parameter and key names that requests send to the server. Several constants share
 * one value: "Account" three times, "Pwd" three times, "UserName" and "smsCode" twice each.
 * Changing one constant leaves the others as they are.
 */
package com.belvodex.fortunetelling.constant;

public class HttpParams {
	public static final String REGISTER_PHONE = "Account";
	public static final String REGISTER_PWD = "Pwd";
	public static final String REGISTER_REPWD = "RePwd";
	public static final String REGISTER_SMS_CODE = "PhoneValidate";

	/**
	 * Same value as REGISTER_PHONE and ACCOUNT, but a separate constant, so each can change on its
	 * own.
	 */
	public static final String LOGIN_ACCOUNT = "Account";
	public static final String LOGIN_PWD = "Pwd";

	public static final String ACCOUNT = "Account";
	public static final String SEX = "PSex";
	public static final String BIRTHDAY = "Birthday";
	/**
	 * Same name as the UpdateState query value that UrlUtils builds into its three user-update
	 * URLs.
	 */
	public static final String UPDATE_STATE = "UpdateState";
	public static final String USER_NAME = "UserName";
	public static final String USER_INFO = "UserInfo";
	
	
	/**
	 * Differs only in case from REGISTER_REPWD ("RePwd"), as UPDATE_PHONE_ACCOUNT ("account") does
	 * from ACCOUNT. Keep the exact spelling each endpoint expects.
	 */
	public static final String REPWD = "rePwd";
	public static final String OLD_PWD = "OldPwd";
	public static final String PWD = "Pwd";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String SMS_CODE = "smsCode";
	public static final String UPDATE_PHONE_ACCOUNT = "account";
	public static final String UPDATE_PHONE_SMSCODE = "smsCode";
	
	public static final String PAGE_INDEX = "pageIndex";
	public static final String ORDER_NUM = "orderNum";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String USER_ID = "userID";
	public static final String MEASURE_USER_NAME = "UserName";
	public static final String MEASURE_USER_BIRTHDAY = "UserBirthday";
	/**
	 * HomeFragment sends MEASURE_CODE_TYPE as "2" and MEASURE_CODE as the device uuid, both as
	 * query parameters of the MEASURE_NUM request.
	 */
	public static final String MEASURE_CODE = "measureCode";
	public static final String MEASURE_CODE_TYPE = "measureCodeType";
	public static final String CODE_TYPE = "codeType";
}

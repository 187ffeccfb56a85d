/*
 * Holds shared constants for the phone-login flow: string tags for login modes and display states,
 * error codes, type ids and a dialog value. Some codes are strings ("-1", "-2") and others are
 * ints (401, 9114, 9115), so each must be compared using its own type.
 */
package com.callaren.phonelogin.verifyphonenum.ui;

import com.callaren.phonelogin.data.Bean;

public class Constant implements Bean {

	public static final String PL_ONE_KEY_ALI_FAIL_CODE = "-2";

	public static final String PL_PHONE_SHOW_DIRE_OPEN = "dire_open";
	public static final String PL_PHONE_SHOW_ONE_LOGIN_OPEN = "one_login_open";

	public static final String PL_ONE_KEY_LOGIN = "one_key_login";
	public static final String PL_SMS_LOGIN = "sms_login";

	public static final String PL_NET_ERR = "net_err";
	public static final String PL_NET_ERR_CODE = "-1";

	// 常量统一管理
	// 无意义，默认值
	public static final int PL_NO_RES = -1;

	/**
	 * type 统一常量
	 **/
	public static final int TYPE_PHONE = 7;
	public static final int TYPE_SMS = 8;


	public static final int DIALOG_BOTTOM = 14;


	public static final String GET_MSG_CODE_T_I_S_INFO="H4002";
	public static final int GET_MSG_CODE_FREQUENT_SENDING=9114;
	public static final int GET_MSG_CODE_T_I_S_C=401;
	public static final int GET_MSG_CODE_PHONE_FORMAT_ERR=9115;

	@Deprecated
	public static final String THEME_KEY="theme";

}

package com.belvodex.fortunetelling;

/**
 * Wrapper class for the resources.
 */
public final class R {
	/**
	 * Attribute and Styleables
	 */
	public static final class attr {
	}

	/**
	 * Layout Resources
	 */
	public static final class layout {
		public static final int activity_main = 0x7f030000;

		public static final int birthday_edit = 0x7f030001;
		public static final int confirm_payment = 0x7f030002;
		public static final int dialog_recharge = 0x7f030003;
		public static final int dialog_two_btn = 0x7f030004;
		public static final int fragment_home = 0x7f030005;
		public static final int fragment_user = 0x7f030006;

		public static final int loading = 0x7f030007;
		public static final int login = 0x7f030008;
		public static final int measure_result = 0x7f030009;
		public static final int password_back = 0x7f03000a;
		public static final int password_back_setting = 0x7f03000b;
		public static final int password_update = 0x7f03000c;
		public static final int payment_result = 0x7f03000d;
		public static final int phone_update = 0x7f03000e;
		public static final int real_name_edit = 0x7f03000f;
		public static final int recharge_record = 0x7f030010;
		public static final int recharge_record_item = 0x7f030011;
		public static final int register = 0x7f030012;
		public static final int select_date = 0x7f030013;
		public static final int sex_choice = 0x7f030014;
		public static final int splash = 0x7f030015;
		public static final int toolbar = 0x7f030016;
		public static final int top_view = 0x7f030017;
		public static final int update_download_notification_layout = 0x7f030018;
	}

	/**
	 * Style Resources
	 */
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int AppSplash = 0x7f080002;
	}

	/**
	 * Drawable Resources
	 */
	public static final class drawable {
		public static final int alipay = 0x7f020000;
		public static final int app_icon = 0x7f020001;

		public static final int arrow_bottom = 0x7f020002;
		public static final int arrow_right = 0x7f020003;
		public static final int btn_circle_frame = 0x7f020004;
		public static final int btn_home = 0x7f020005;
		public static final int choiced = 0x7f020006;
		public static final int circle_frame_home = 0x7f020007;
		public static final int com_ttshrk_view_scroll_picker_background = 0x7f020008;
		public static final int com_ttshrk_view_scroll_picker_bar = 0x7f020009;
		public static final int dialog_close = 0x7f02000a;
		public static final int dialog_progress_color = 0x7f02000b;
		public static final int fragment_home_bg = 0x7f02000c;
		public static final int fragment_home_btn_normal = 0x7f02000d;
		public static final int fragment_home_btn_press = 0x7f02000e;
		public static final int fragment_home_top = 0x7f02000f;
		public static final int fragment_normal = 0x7f020010;
		public static final int fragment_press = 0x7f020011;
		public static final int fragment_user_btn_normal = 0x7f020012;
		public static final int fragment_user_btn_press = 0x7f020013;
		public static final int ic_launcher = 0x7f020014;
		public static final int img_back = 0x7f020015;
		public static final int mm_title_act_btn_disable = 0x7f020016;
		public static final int mm_title_act_btn_focused = 0x7f020017;
		public static final int mm_title_act_btn_normal = 0x7f020018;
		public static final int mm_title_act_btn_pressed = 0x7f020019;
		public static final int mm_title_btn_focused = 0x7f02001a;

		public static final int mm_title_btn_normal = 0x7f02001b;
		public static final int mm_title_btn_pressed = 0x7f02001c;
		public static final int selected = 0x7f02001d;
		public static final int selected_no = 0x7f02001e;
		public static final int splash_bg = 0x7f02001f;
		public static final int success = 0x7f020020;
		public static final int top_bg = 0x7f020021;
		public static final int wechat = 0x7f020022;
		public static final int wheel_bg = 0x7f020023;
		public static final int wheel_val = 0x7f020024;
	}

	/**
	 * Color Resources
	 */
	public static final class color {
		public static final int white = 0x7f050000;
		public static final int line = 0x7f050001;
		public static final int content_bg = 0x7f050002;
		public static final int transparent = 0x7f050003;
		public static final int btn_text = 0x7f050004;
		public static final int text_title = 0x7f050005;
		public static final int text_content = 0x7f050006;
		public static final int text_hite = 0x7f050007;
		public static final int top_bg = 0x7f050008;
		public static final int top_text = 0x7f050009;
		public static final int foot_bg = 0x7f05000a;
		public static final int foot_text_press = 0x7f05000b;
		public static final int foot_text_normal = 0x7f05000c;
		public static final int dialog_title = 0x7f05000d;
		public static final int dialog_content = 0x7f05000e;
		public static final int dialog_btn = 0x7f05000f;
		public static final int user_list_bg = 0x7f050010;
	}

	/**
	 * Dimension Resources
	 */
	public static final class dimen {
		public static final int top_height = 0x7f060000;
		public static final int top_text_size = 0x7f060001;
		public static final int top_text_right_size = 0x7f060002;
		public static final int foot_text_size = 0x7f060003;
		public static final int dialog_title_size = 0x7f060004;
		public static final int dialog_contnet_size = 0x7f060005;
		public static final int dialog_btn_size = 0x7f060006;
		public static final int user_title_01_size = 0x7f060007;
		public static final int user_title_02_size = 0x7f060008;
		public static final int activity_horizontal_margin = 0x7f060009;
	}

	/**
	 * Menu Resources
	 */
	public static final class menu {
		public static final int main = 0x7f090000;
	}

	/**
	 * Array Resources
	 */
	public static final class array {
		public static final int date = 0x7f040000;
	}

	/**
	 * String Resources
	 */
	public static final class string {
		public static final int app_name = 0x7f070000;
		public static final int hello_world = 0x7f070001;
		public static final int action_settings = 0x7f070002;
		public static final int btn_cancel = 0x7f070003;
		public static final int btn_ok = 0x7f070004;
		public static final int confirm = 0x7f070005;
		public static final int confirm_update = 0x7f070006;
		public static final int sex = 0x7f070007;
		public static final int male = 0x7f070008;
		public static final int female = 0x7f070009;
		public static final int fragment_home_title = 0x7f07000a;
		public static final int fragment_user_title = 0x7f07000b;
		public static final int fragment_home_name_hint = 0x7f07000c;
		public static final int fragment_home_birthday_hint = 0x7f07000d;
		public static final int fragment_home_btn = 0x7f07000e;
		public static final int measure_result = 0x7f07000f;
		public static final int measure_result_dialog_point = 0x7f070010;
		public static final int instant_recharge = 0x7f070011;
		public static final int no_result = 0x7f070012;
		public static final int user_base_info = 0x7f070013;
		public static final int user_real_name = 0x7f070014;
		public static final int user_sex = 0x7f070015;
		public static final int user_birthday = 0x7f070016;
		public static final int user_phone = 0x7f070017;
		public static final int user_recharge_vip_card = 0x7f070018;
		public static final int user_account_safe = 0x7f070019;
		public static final int user_update_password = 0x7f07001a;
		public static final int user_recharge_record = 0x7f07001b;
		public static final int user_recharge_record_none = 0x7f07001c;
		public static final int user_exit = 0x7f07001d;
		public static final int user_setting_name = 0x7f07001e;
		public static final int user_name_edit_point = 0x7f07001f;
		public static final int update_phone_num = 0x7f070020;
		public static final int phone_num = 0x7f070021;
		public static final int input_phone_num = 0x7f070022;
		public static final int verification_code = 0x7f070023;
		public static final int input_verification_code = 0x7f070024;
		public static final int new_phone_num = 0x7f070025;
		public static final int input_new_phone_num = 0x7f070026;
		public static final int get_verification_code = 0x7f070027;
		public static final int update_password = 0x7f070028;
		public static final int old_password = 0x7f070029;
		public static final int input_old_password = 0x7f07002a;
		public static final int new_password = 0x7f07002b;
		public static final int input_new_password = 0x7f07002c;
		public static final int confirm_new_password = 0x7f07002d;
		public static final int input_confirm_new_password = 0x7f07002e;
		public static final int recharge = 0x7f07002f;
		public static final int recharge_record = 0x7f070030;
		public static final int ordinary_member = 0x7f070031;
		public static final int year_member = 0x7f070032;
		public static final int expiry_date = 0x7f070033;
		public static final int year_fee = 0x7f070034;
		public static final int payment_method = 0x7f070035;
		public static final int confirm_payment = 0x7f070036;
		public static final int alipay = 0x7f070037;
		public static final int wechat_payment = 0x7f070038;
		public static final int payment_success = 0x7f070039;
		public static final int recharge_year_card = 0x7f07003a;
		public static final int error_point = 0x7f07003b;
		public static final int user_login = 0x7f07003c;
		public static final int login = 0x7f07003d;
		public static final int register = 0x7f07003e;
		public static final int login_phone = 0x7f07003f;
		public static final int login_password = 0x7f070040;
		public static final int login_code = 0x7f070041;
		public static final int input_login_password = 0x7f070042;
		public static final int forget_password = 0x7f070043;
		public static final int user_register = 0x7f070044;
		public static final int confirm_register = 0x7f070045;
		public static final int confirm_password = 0x7f070046;
		public static final int register_phone = 0x7f070047;
		public static final int register_password = 0x7f070048;
		public static final int register_confirm_password = 0x7f070049;
		public static final int register_code = 0x7f07004a;
		public static final int sms_code = 0x7f07004b;
		public static final int input_confirm_password = 0x7f07004c;
		public static final int input_sms_code = 0x7f07004d;
		public static final int password_back = 0x7f07004e;
		public static final int next_step = 0x7f07004f;
		public static final int phone_error = 0x7f070050;
		public static final int http_failed = 0x7f070051;
		public static final int name_error = 0x7f070052;
		public static final int name_error2 = 0x7f070053;
		public static final int password_length_error = 0x7f070054;
		public static final int password_error = 0x7f070055;
		public static final int code_error = 0x7f070056;
		public static final int input_code = 0x7f070057;
		public static final int phone_exist = 0x7f070058;
		public static final int code_sended = 0x7f070059;
		public static final int sms_code_empty = 0x7f07005a;
		public static final int sms_code_error = 0x7f07005b;
		public static final int register_success = 0x7f07005c;
		public static final int login_success = 0x7f07005d;
		public static final int update_pwd_success = 0x7f07005e;
		public static final int update_success = 0x7f07005f;
		public static final int exit_success = 0x7f070060;
		public static final int device_conflict = 0x7f070061;
		public static final int no_authorized = 0x7f070062;
		public static final int name_none = 0x7f070063;
		public static final int name_chinese = 0x7f070064;
		public static final int birthday_none = 0x7f070065;
		public static final int yet_opened = 0x7f070066;
		public static final int http_error_409 = 0x7f070067;
		public static final int http_error_401 = 0x7f070068;
		public static final int http_error_425 = 0x7f070069;
		public static final int measure_result_success = 0x7f07006a;
		public static final int measure_result_failed = 0x7f07006b;
		public static final int app_tip = 0x7f07006c;
		public static final int pay_result_callback_msg = 0x7f07006d;
	}

	/**
	 * ID Resources
	 */
	public static final class id {
		public static final int tabs_fragment = 0x7f0a0000;
		public static final int fragment_container = 0x7f0a0001;
		public static final int root = 0x7f0a0002;
		public static final int birthday_top_view = 0x7f0a0003;
		public static final int tv_birthday_edit = 0x7f0a0004;
		public static final int loading_birthday = 0x7f0a0005;
		public static final int et_name_real_name = 0x7f0a0006;
		public static final int ll_payment_method_alipay = 0x7f0a0008;
		public static final int ib_payment_method_alipay = 0x7f0a0009;
		public static final int ll_payment_method_wechat = 0x7f0a000a;
		public static final int ib_payment_method_wechat = 0x7f0a000b;
		public static final int tv_confirm_recharge_fee = 0x7f0a0007;
		public static final int btn_confirm_payment = 0x7f0a000c;
		public static final int tv_recharge_dialog_cancel = 0x7f0a000d;
		public static final int tv_one_dialog_content = 0x7f0a000e;
		public static final int tv_recharge_dialog_ok = 0x7f0a000f;
		public static final int tv_two_dialog_title = 0x7f0a0010;
		public static final int tv_two_dialog_content = 0x7f0a0011;
		public static final int tv_two_dialog_ok = 0x7f0a0012;
		public static final int tv_two_dialog_cancle = 0x7f0a0013;
		public static final int home_top_view = 0x7f0a0014;
		public static final int et_home_name = 0x7f0a0015;
		public static final int et_home_birthday = 0x7f0a0016;
		public static final int btn_fragment_home_measure = 0x7f0a0017;
		public static final int loading_home = 0x7f0a0018;
		public static final int btn_user_recharge = 0x7f0a0019;
		public static final int ll_user_name = 0x7f0a001a;
		public static final int tv_user_real_name = 0x7f0a001b;
		public static final int ll_user_sex = 0x7f0a001c;
		public static final int tv_user_sex = 0x7f0a001d;
		public static final int ll_user_birthday = 0x7f0a001e;
		public static final int tv_user_birthday = 0x7f0a001f;
		public static final int ll_user_phone = 0x7f0a0020;
		public static final int tv_user_phone = 0x7f0a0021;
		public static final int ll_user_update_password = 0x7f0a0022;
		public static final int ll_user_recharge_record = 0x7f0a0023;
		public static final int ll_user_exit_login = 0x7f0a0024;
		public static final int loading_process_dialog_progressBar = 0x7f0a0025;
		public static final int login_top_view = 0x7f0a0026;
		public static final int et_login_phone = 0x7f0a0027;
		public static final int et_login_password = 0x7f0a0028;
		public static final int et_login_code = 0x7f0a0029;
		public static final int tv_forget_password = 0x7f0a002b;
		public static final int iv_login_code = 0x7f0a002a;
		public static final int btn_login_submit = 0x7f0a002c;
		public static final int loading_login = 0x7f0a002d;
		public static final int measure_top_view = 0x7f0a002e;
		public static final int tv_measure_result_name = 0x7f0a002f;
		public static final int tv_measure_result_birthay = 0x7f0a0030;
		public static final int tv_measure_result_content = 0x7f0a0031;
		public static final int tv_measure_result_bottom = 0x7f0a0032;
		public static final int loading_measure = 0x7f0a0033;
		public static final int et_password_back_phone = 0x7f0a0034;
		public static final int et_pwd_back_sms_code = 0x7f0a0035;
		public static final int btn_password_back_get_code = 0x7f0a0036;
		public static final int et_pwd_back_code = 0x7f0a0037;
		public static final int iv_password_back_code = 0x7f0a0038;
		public static final int btn_password_back_next = 0x7f0a0039;
		public static final int et_back_pwd_pwd = 0x7f0a003a;
		public static final int et_back_pwd_repwd = 0x7f0a003b;
		public static final int btn_back_confirm = 0x7f0a003c;
		public static final int update_pwd_top_view = 0x7f0a003d;
		public static final int et_password_old = 0x7f0a003e;
		public static final int et_password_new = 0x7f0a003f;
		public static final int et_password_new_confirm = 0x7f0a0040;
		public static final int btn_password_sunmit = 0x7f0a0041;
		public static final int loading_update_pwd = 0x7f0a0042;
		public static final int ll_payment_result_success = 0x7f0a0043;
		public static final int ll_payment_result_faild = 0x7f0a0044;
		public static final int phone_update_top_view = 0x7f0a0045;
		public static final int et_phone_edit_phone = 0x7f0a0046;
		public static final int btn_phone_edit_get_code = 0x7f0a0047;
		public static final int et_phone_edit_sms_code = 0x7f0a0048;
		public static final int et_phone_edit_new_phone = 0x7f0a0049;
		public static final int btn_phone_edit_submit = 0x7f0a004a;
		public static final int loading_phone_update = 0x7f0a004b;
		public static final int update_name_top_view = 0x7f0a004c;
		public static final int ib_name_delete = 0x7f0a004d;
		public static final int loading_update_name = 0x7f0a004e;
		public static final int recharge_record_top_view = 0x7f0a004f;
		public static final int tv_recharge_user_type = 0x7f0a0050;
		public static final int tv_recharge_expiry = 0x7f0a0051;
		public static final int tv_recharge_expiry_time = 0x7f0a0052;
		public static final int tv_recharge_none = 0x7f0a0053;
		public static final int lv_recharge_record = 0x7f0a0054;
		public static final int loading_recharge_record = 0x7f0a0055;
		public static final int tv_record_time = 0x7f0a0056;
		public static final int tv_record_fee = 0x7f0a0057;
		public static final int tv_record_desc = 0x7f0a0058;
		public static final int register_top_view = 0x7f0a0059;
		public static final int et_register_phone = 0x7f0a005a;
		public static final int et_register_password = 0x7f0a005b;
		public static final int et_register_password_confirm = 0x7f0a005c;
		public static final int et_register_code = 0x7f0a005d;
		public static final int iv_register_code = 0x7f0a005e;
		public static final int et_register_sms_code = 0x7f0a005f;
		public static final int btn_register_get_code = 0x7f0a0060;
		public static final int btn_register_submit = 0x7f0a0061;
		public static final int loading_register = 0x7f0a0062;
		public static final int bithday_layout = 0x7f0a0063;
		public static final int cancel = 0x7f0a0064;
		public static final int submit = 0x7f0a0065;
		public static final int year = 0x7f0a0066;
		public static final int month = 0x7f0a0067;
		public static final int day = 0x7f0a0068;
		public static final int sex_top_view = 0x7f0a0069;
		public static final int ll_sex_choice_male = 0x7f0a006a;
		public static final int ib_sex_choice_male = 0x7f0a006b;
		public static final int ll_sex_choice_female = 0x7f0a006c;
		public static final int ib_sex_choice_female = 0x7f0a006d;
		public static final int loading_sex = 0x7f0a006e;
		public static final int ll_foot_home = 0x7f0a006f;
		public static final int image_foot_home = 0x7f0a0070;
		public static final int text_foot_home = 0x7f0a0071;
		public static final int ll_foot_user = 0x7f0a0072;
		public static final int image_foot_user = 0x7f0a0073;
		public static final int text_foot_user = 0x7f0a0074;
		public static final int top_view_back = 0x7f0a0075;
		public static final int top_view_text = 0x7f0a0076;
		public static final int top_view_share = 0x7f0a0077;
		public static final int top_right_button = 0x7f0a0078;
		public static final int top_right_text = 0x7f0a0079;
		public static final int head_unread_num = 0x7f0a007a;
		public static final int image = 0x7f0a007b;
		public static final int name = 0x7f0a007c;
		public static final int tv_update_progress = 0x7f0a007d;
		public static final int progressbar = 0x7f0a007e;
		public static final int action_settings = 0x7f0a007f;
	}
}

/*
 * Robolectric tests of the account screens, run against the test server through the Screens
 * helpers. They cover logging in from the user tab, refused logins, the picture code and links on
 * the login screen, registration and its password rules, and password recovery. Tests that need an
 * account register a phone number from newPhone. Assertions check toast texts, the screen started
 * next, the stored user preferences, and the last request the server recorded for an endpoint.
 */
package com.belvodex.fortunetelling;

import static com.belvodex.fortunetelling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.belvodex.fortunetelling.activity.LoginActivity;
import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.activity.PasswordBackActivity;
import com.belvodex.fortunetelling.activity.PasswordBackSettingActivity;
import com.belvodex.fortunetelling.activity.RegisterActivity;
import com.belvodex.fortunetelling.utils.CodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void logInFromTheUserTab() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Tapping the user tab while logged out is expected to open LoginActivity.
		main.findViewById(R.id.ll_foot_user).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		assertEquals(string(R.string.login_success), login(login, phone, "secret1"));
		// Compares the exact recorded form of the last ajaxLogin request.
		assertEquals("https /api/Auth/ajaxLogin", server().lastRequest("ajaxLogin"));
		assertTrue(login.isFinishing());
		// After success the stored info must hold a positive id, the typed phone and password, a
		// non-empty ticket, and sex true; expireDate must be stored empty, not missing, since the
		// default given here is null.
		SharedPreferences info = userInfo();
		assertTrue(info.getInt("userId", 0) > 0);
		assertEquals(phone, info.getString("phone", ""));
		assertEquals("secret1", info.getString("pwd", ""));
		assertFalse(info.getString("formatTicket", "").isEmpty());
		assertEquals("", info.getString("expireDate", null));
		assertTrue(info.getBoolean("sex", false));
	}

	@Test
	public void loginRefusals() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// A wrong password shows the server's own message and keeps the screen open.
		assertEquals("账号或密码错误", login(login, phone, "wrong12"));
		assertFalse(login.isFinishing());

		// A wrong picture code is refused on the device: the loading view stays gone.
		type(login, R.id.et_login_code, "????");
		assertEquals(string(R.string.code_error), clickForToast(login, R.id.btn_login_submit));
		assertEquals(View.GONE, login.findViewById(R.id.loading_login).getVisibility());
		// With the code still wrong, the phone error is what appears, so the phone format is
		// checked before the picture code.
		type(login, R.id.et_login_phone, "12345");
		assertEquals(string(R.string.phone_error), clickForToast(login, R.id.btn_login_submit));
		// Neither refusal stores a user.
		assertEquals(0, userInfo().getInt("userId", 0));
	}

	@Test
	public void loginScreenLinksAndPictureCode() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The code is read before tapping the image, so the test can check that the tap made a new
		// one.
		String code = CodeUtil.getInstance().getCode();
		login.findViewById(R.id.iv_login_code).performClick();
		assertNotEquals(code, CodeUtil.getInstance().getCode());
		login.findViewById(R.id.tv_forget_password).performClick();
		next(login, PasswordBackActivity.class);
		// On this screen the top bar's share view leads to registration.
		login.findViewById(R.id.top_view_share).performClick();
		next(login, RegisterActivity.class);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = newPhone();
		register(phone, "abcdef");
		assertTrue(server().lastRequest("ajaxUserReg").startsWith("https "));
		assertEquals(string(R.string.login_success),
				login(Robolectric.setupActivity(LoginActivity.class), phone, "abcdef"));

		// Registering the same phone again is refused at the get-code step with phone_exist.
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.et_register_phone, phone);
		type(reg, R.id.et_register_code, CodeUtil.getInstance().getCode());
		assertEquals(string(R.string.phone_exist), clickForToast(reg, R.id.btn_register_get_code));
	}

	@Test
	public void registerPasswordRules() throws Exception {
		server();
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.et_register_phone, newPhone());
		type(reg, R.id.et_register_code, CodeUtil.getInstance().getCode());
		type(reg, R.id.et_register_sms_code, "123456");
		type(reg, R.id.et_register_password, "12345");
		type(reg, R.id.et_register_password_confirm, "12345");
		// Lengths 5 and 21 fail. Then 6 passes the length check but fails the match against the
		// 5-character confirmation. Once both fields agree, the server's SMS check rejects the
		// code typed.
		assertEquals(string(R.string.password_length_error), clickForToast(reg, R.id.btn_register_submit));
		type(reg, R.id.et_register_password, "123456789012345678901");
		assertEquals(string(R.string.password_length_error), clickForToast(reg, R.id.btn_register_submit));
		type(reg, R.id.et_register_password, "123456");
		assertEquals(string(R.string.password_error), clickForToast(reg, R.id.btn_register_submit));
		type(reg, R.id.et_register_password_confirm, "123456");
		assertEquals("短信验证码错误", clickForToast(reg, R.id.btn_register_submit));
	}

	@Test
	public void recoverPassword() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_forget_password).performClick();
		PasswordBackActivity back = next(login, PasswordBackActivity.class);
		type(back, R.id.et_password_back_phone, phone);
		type(back, R.id.et_pwd_back_code, CodeUtil.getInstance().getCode());
		// Requesting the SMS code first needs the correct picture code.
		assertEquals(string(R.string.code_sended), clickForToast(back, R.id.btn_password_back_get_code));
		// The SMS code typed is the one the test server returns for this phone.
		type(back, R.id.et_pwd_back_sms_code, server().smsCode(phone, 2));
		back.findViewById(R.id.btn_password_back_next).performClick();
		// Verification completes asynchronously, so the test waits until the next activity has
		// been started.
		waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
		PasswordBackSettingActivity setting = next(back, PasswordBackSettingActivity.class);
		type(setting, R.id.et_back_pwd_pwd, "newpass");
		type(setting, R.id.et_back_pwd_repwd, "newpas");
		// Mismatched entries are refused on the device before any request is sent.
		assertEquals(string(R.string.password_error), clickForToast(setting, R.id.btn_back_confirm));
		type(setting, R.id.et_back_pwd_repwd, "newpass");
		assertEquals(string(R.string.update_pwd_success), clickForToast(setting, R.id.btn_back_confirm));
		// Success must start LoginActivity, and after that the new password logs in.
		next(setting, LoginActivity.class);
		assertEquals(string(R.string.login_success),
				login(Robolectric.setupActivity(LoginActivity.class), phone, "newpass"));
	}

	@Test
	public void recoveryRefusesWithoutAVerifiedCode() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass");
		PasswordBackActivity back = Robolectric.setupActivity(PasswordBackActivity.class);
		type(back, R.id.et_password_back_phone, phone);
		type(back, R.id.et_pwd_back_sms_code, "000000");
		// A wrong SMS code keeps the user on the recovery screen and starts nothing.
		assertEquals("短信验证码错误", clickForToast(back, R.id.btn_password_back_next));
		assertNull(shadowOf(back).getNextStartedActivity());

		// Opening the setting screen directly with the phone extra gets the server's refusal
		// message, and the old password stays in force.
		PasswordBackSettingActivity setting = Robolectric.buildActivity(PasswordBackSettingActivity.class,
				back.getIntent().putExtra("phone", phone)).setup().get();
		type(setting, R.id.et_back_pwd_pwd, "hacked1");
		type(setting, R.id.et_back_pwd_repwd, "hacked1");
		assertEquals("请先验证短信验证码", clickForToast(setting, R.id.btn_back_confirm));
		assertEquals("账号或密码错误", login(Robolectric.setupActivity(LoginActivity.class), phone, "hacked1"));
	}
}

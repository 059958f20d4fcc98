/*
 * Robolectric tests of the user tab in MainActivity and of the profile screens it opens: real
 * name, sex, birthday, phone, password, sign-out and back navigation. Each test first registers
 * and logs in its own phone number through the Screens helpers. It then clicks a row, drives the
 * activity that row starts, and checks the "user_info" preferences and the last request ApiServer
 * recorded for the update endpoint. Most tests then log in again, which shows that the server kept
 * the change and not just the device.
 */
package com.belvodex.fortunetelling;

import static com.belvodex.fortunetelling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.fortunetelling.activity.BirthdayEditActivity;
import com.belvodex.fortunetelling.activity.LoginActivity;
import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.activity.PasswordUpdateActivity;
import com.belvodex.fortunetelling.activity.PhoneUpdateActivity;
import com.belvodex.fortunetelling.activity.RealNameEditActivity;
import com.belvodex.fortunetelling.activity.SexChoiceActivity;
import com.belvodex.fortunetelling.fragment.HomeFragment;
import com.belvodex.fortunetelling.fragment.UserFragment;
import com.belvodex.fortunetelling.whell.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own number from the
	 * shared counter and registers a fresh account on the shared server.
	 */
	private final String phone = newPhone();

	/** Registers, logs in, and shows the user tab. */
	private MainActivity userTab() throws Exception {
		registerAndLogin(phone, "secret1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_foot_user).performClick();
		// The footer click only swaps a fragment, so this idles the main looper until the
		// container holds UserFragment.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserFragment);
		return main;
	}

	/**
	 * Returns the activity that the row click started, built from its intent; next fails if a
	 * different screen class was started.
	 */
	private <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
		main.findViewById(row).performClick();
		return next(main, screen);
	}

	/** Logs in afresh so that "user_info" holds what the server now has. */
	private void relogin(String account, String pwd) throws Exception {
		// Clearing first means every value read afterwards comes from this login's response, so a
		// value the edit screen wrote only on the device cannot pass.
		userInfo().edit().clear().commit();
		assertEquals(string(R.string.login_success), login(Robolectric.setupActivity(LoginActivity.class), account, pwd));
	}

	private void confirm(Activity screen) throws InterruptedException {
		// top_view_share is the save button on these edit screens; the test treats the screen
		// finishing as the save having completed.
		screen.findViewById(R.id.top_view_share).performClick();
		waitFor(screen::isFinishing);
	}

	@Test
	public void userTabShowsTheStoredAccount() throws Exception {
		MainActivity main = userTab();
		assertEquals(phone, text(main, R.id.tv_user_phone));
		// A newly registered account is expected to show "男" as its sex and an empty real name.
		assertEquals("男", text(main, R.id.tv_user_sex));
		assertEquals("", text(main, R.id.tv_user_real_name));
		assertEquals("我的", text(main, R.id.top_view_text));
	}

	@Test
	public void editName() throws Exception {
		RealNameEditActivity edit = openRow(userTab(), R.id.ll_user_name, RealNameEditActivity.class);
		type(edit, R.id.et_name_real_name, "Li四");
		// "Li四" mixes Latin letters with a Chinese character, and "张" is a single character; the
		// test expects name_error for both.
		assertEquals(string(R.string.name_error), clickForToast(edit, R.id.top_view_share));
		type(edit, R.id.et_name_real_name, "张");
		assertEquals(string(R.string.name_error), clickForToast(edit, R.id.top_view_share));
		edit.findViewById(R.id.ib_name_delete).performClick();
		assertEquals("", text(edit, R.id.et_name_real_name));
		type(edit, R.id.et_name_real_name, "张三丰");
		confirm(edit);
		// lastRequest holds "https " or "http " followed by the URI, so this confirms the update
		// was sent over TLS.
		assertTrue(server().lastRequest("ajaxUpdateUser").startsWith("https "));
		assertEquals("张三丰", userInfo().getString("realName", ""));
		relogin(phone, "secret1");
		assertEquals("张三丰", userInfo().getString("realName", ""));
	}

	@Test
	public void chooseSex() throws Exception {
		SexChoiceActivity sex = openRow(userTab(), R.id.ll_user_sex, SexChoiceActivity.class);
		sex.findViewById(R.id.ll_sex_choice_female).performClick();
		confirm(sex);
		assertTrue(server().lastRequest("ajaxUpdateUser").startsWith("https "));
		// The default is true, so this passes only when "sex" is stored as false; a missing key
		// would fail.
		assertFalse(userInfo().getBoolean("sex", true));
		relogin(phone, "secret1");
		assertFalse(userInfo().getBoolean("sex", true));
	}

	@Test
	public void pickAndSaveBirthday() throws Exception {
		BirthdayEditActivity edit = openRow(userTab(), R.id.ll_user_birthday, BirthdayEditActivity.class);
		edit.findViewById(R.id.tv_birthday_edit).performClick();
		// ShadowApplication returns the popup shown most recently, which is the date picker opened
		// by the click.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View picker = popup.getContentView();
		WheelView year = picker.findViewById(R.id.year), month = picker.findViewById(R.id.month),
				day = picker.findViewById(R.id.day);
		// Year indexes count from 1900, so 124 is 2024; month index 1 is February.
		year.setCurrentItem(2024 - 1900);
		month.setCurrentItem(1);
		day.setCurrentItem(40);
		// Index 40 is out of range, and the test expects it clamped to 28, the last day of
		// February in the leap year 2024 (29 days).
		assertEquals(28, day.getCurrentItem());
		year.setCurrentItem(2023 - 1900);
		// Moving to 2023 shrinks February to 28 days, so the test expects the day to move to its
		// last index, 27.
		assertEquals(27, day.getCurrentItem());
		year.setCurrentItem(1990 - 1900);
		month.setCurrentItem(4);
		day.setCurrentItem(20);
		picker.findViewById(R.id.submit).performClick();
		// Year 1990, month index 4 (May) and day index 20 (the 21st) should produce "1990-05-21".
		waitFor(() -> "1990-05-21".equals(text(edit, R.id.tv_birthday_edit)));
		assertFalse(popup.isShowing());
		confirm(edit);
		assertTrue(server().lastRequest("ajaxUpdateUser").startsWith("https "));
		relogin(phone, "secret1");
		assertEquals("1990-05-21", userInfo().getString("birthday", ""));
	}

	@Test
	public void changePhone() throws Exception {
		PhoneUpdateActivity update = openRow(userTab(), R.id.ll_user_phone, PhoneUpdateActivity.class);
		String newPhone = newPhone();
		type(update, R.id.et_phone_edit_phone, phone);
		assertEquals(string(R.string.code_sended), clickForToast(update, R.id.btn_phone_edit_get_code));
		type(update, R.id.et_phone_edit_new_phone, newPhone);
		// A wrong code is expected to produce the server's SMS-code-error message as a toast.
		type(update, R.id.et_phone_edit_sms_code, "000000");
		assertEquals("短信验证码错误", clickForToast(update, R.id.btn_phone_edit_submit));
		// Uses the code the server generated for this phone with code type 3.
		type(update, R.id.et_phone_edit_sms_code, server().smsCode(phone, 3));
		update.findViewById(R.id.btn_phone_edit_submit).performClick();
		waitFor(update::isFinishing);
		assertEquals(newPhone, userInfo().getString("phone", ""));
		assertTrue(server().lastRequest("ajaxUpdateMobilePhone").startsWith("https "));
		// relogin asserts login_success, so logging in with the new number proves the server moved
		// the account to it.
		relogin(newPhone, "secret1");
	}

	@Test
	public void changePassword() throws Exception {
		PasswordUpdateActivity update = openRow(userTab(), R.id.ll_user_update_password, PasswordUpdateActivity.class);
		type(update, R.id.et_password_old, "secret1");
		type(update, R.id.et_password_new, "secret2");
		type(update, R.id.et_password_new_confirm, "secret3");
		// The confirmation field differs from the new password, so password_error is expected.
		assertEquals(string(R.string.password_error), clickForToast(update, R.id.btn_password_sunmit));
		type(update, R.id.et_password_new_confirm, "secret2");
		assertEquals(string(R.string.update_pwd_success), clickForToast(update, R.id.btn_password_sunmit));
		// The default is 0, so this passes when the successful password change has removed or
		// zeroed the stored userId.
		assertEquals(0, userInfo().getInt("userId", 0));
		assertTrue(server().lastRequest("ajaxUpdateUserPwd").startsWith("https "));
		// The password screen is expected to start LoginActivity.
		next(update, LoginActivity.class);
		relogin(phone, "secret2");
	}

	@Test
	public void signOut() throws Exception {
		MainActivity main = userTab();
		assertEquals(string(R.string.exit_success), clickForToast(main, R.id.ll_user_exit_login));
		assertEquals(0, userInfo().getInt("userId", 0));
		// Signing out should return to the home fragment and show the home footer label in its
		// pressed colour.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
		assertEquals(main.getResources().getColor(R.color.foot_text_press),
				((TextView) main.findViewById(R.id.text_foot_home)).getCurrentTextColor());
		main.findViewById(R.id.ll_foot_user).performClick();
		// While signed out, tapping the user tab is expected to start LoginActivity.
		next(main, LoginActivity.class);
	}

	@Test
	public void backFromTheTabs() throws Exception {
		MainActivity main = userTab();
		// Back on the user tab should switch to the home tab rather than finish the activity.
		main.onBackPressed();
		// Runs the pending fragment transaction so the container can be checked straight away.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
		assertEquals(main.getResources().getColor(R.color.foot_text_press),
				((TextView) main.findViewById(R.id.text_foot_home)).getCurrentTextColor());
		main.findViewById(R.id.ll_foot_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_foot_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.onBackPressed();
		// Back on the home tab should finish the activity.
		assertTrue(main.isFinishing());
	}
}

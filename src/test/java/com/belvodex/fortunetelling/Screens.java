/*
 * Static helpers for ProfileTest that drive activities by clicking and typing into their views.
 * They run the main looper while waiting for asynchronous results, read toasts and the "user_info"
 * preferences, and reach the process-wide ApiServer for SMS codes and recorded requests. register
 * and login follow the on-screen flows, typing CodeUtil's current code into the captcha field.
 */
package com.belvodex.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.belvodex.fortunetelling.activity.LoginActivity;
import com.belvodex.fortunetelling.activity.RegisterActivity;
import com.belvodex.fortunetelling.utils.CodeUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import fortuneapi.ApiServer;

/** Drives the app's screens as a person would, against the API stand-in server. */
final class Screens {
	/**
	 * A static counter shared by every test in the JVM, so each generated number is distinct.
	 */
	private static int phones;

	static ApiServer server() throws Exception {
		// ApiServer.get starts the server on its first call.
		return ApiServer.get();
	}

	static String newPhone() {
		// Produces "139" plus eight zero-padded digits; the first call gives 13900000001, eleven
		// digits in all.
		return String.format("139%08d", ++phones);
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Idles before each check, so a condition that already holds returns without sleeping;
		// after 500 tries of 20 ms each (about 10 s) the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Clicks and waits for the toast that the click leads to; returns its text. */
	static String clickForToast(Activity activity, int id) throws InterruptedException {
		// Counting toasts before the click keeps an older toast from being taken for the one this
		// click causes.
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/** Opens the screen that the activity started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Robolectric removes the intent it returns, so each started activity is taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with the intent passes its extras to the new activity.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Registers through RegisterActivity with the SMS code the server sent. */
	static void register(String phone, String pwd) throws Exception {
		// Makes sure the server is listening before the activity sends requests.
		server();
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.et_register_phone, phone);
		type(reg, R.id.et_register_code, CodeUtil.getInstance().getCode());
		assertEquals(string(R.string.code_sended), clickForToast(reg, R.id.btn_register_get_code));
		// After the code_sended toast, the server holds the type 1 code for this phone.
		type(reg, R.id.et_register_sms_code, server().smsCode(phone, 1));
		type(reg, R.id.et_register_password, pwd);
		type(reg, R.id.et_register_password_confirm, pwd);
		assertEquals(string(R.string.register_success), clickForToast(reg, R.id.btn_register_submit));
	}

	/** Logs in through LoginActivity; returns the toast it shows. */
	static String login(LoginActivity login, String phone, String pwd) throws Exception {
		server();
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, pwd);
		type(login, R.id.et_login_code, CodeUtil.getInstance().getCode());
		// Returns the toast text so the caller can check for success or failure.
		return clickForToast(login, R.id.btn_login_submit);
	}

	static void registerAndLogin(String phone, String pwd) throws Exception {
		register(phone, pwd);
		assertEquals(string(R.string.login_success),
				login(Robolectric.setupActivity(LoginActivity.class), phone, pwd));
	}
}

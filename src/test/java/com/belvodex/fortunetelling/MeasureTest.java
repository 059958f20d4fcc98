/*
 * Robolectric tests of measuring a name and birthday, payment, recharge records and ticket
 * handling, run against the test server through the Screens helpers. The helpers in this class
 * fill the home fields, tap measure, read a dialog's text, and open RechargeRecordActivity once
 * its loading view is gone. JUnit builds a new instance for each test method, so each test gets
 * its own phone from newPhone.
 */
package com.belvodex.fortunetelling;

import static com.belvodex.fortunetelling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.fortunetelling.activity.ConfirmPaymentActivity;
import com.belvodex.fortunetelling.activity.LoginActivity;
import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.activity.MeasureResultActivity;
import com.belvodex.fortunetelling.activity.RechargeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
	private final String phone = newPhone();

	private MainActivity home(String name, String birthday) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		type(main, R.id.et_home_name, name);
		type(main, R.id.et_home_birthday, birthday);
		return main;
	}

	/**
	 * Types and taps on the same MainActivity, then returns it so the caller can check what it
	 * started.
	 */
	private MainActivity measure(String name, String birthday) {
		MainActivity main = home(name, birthday);
		main.findViewById(R.id.btn_fragment_home_measure).performClick();
		return main;
	}

	/**
	 * Reads the text view of the app's one-button dialog layout from the dialog's window.
	 */
	private String dialogText(AlertDialog dialog) {
		return ((TextView) dialog.getWindow().findViewById(R.id.tv_one_dialog_content)).getText().toString();
	}

	private RechargeRecordActivity records() throws InterruptedException {
		RechargeRecordActivity records = Robolectric.setupActivity(RechargeRecordActivity.class);
		// Records load asynchronously, so callers read the screen only after the loading view is
		// hidden.
		waitFor(() -> records.findViewById(R.id.loading_recharge_record).getVisibility() == View.GONE);
		return records;
	}

	@Test
	public void measureChecksLoginAndInput() throws Exception {
		// While logged out, measuring goes to login before any input check.
		next(measure("张三", "1990-05-21"), LoginActivity.class);
		registerAndLogin(phone, "secret1");
		// Checks run in this order: empty name, non-Chinese name, length (one and eleven
		// characters both fail), then empty birthday. A valid name with an empty birthday starts
		// nothing.
		assertEquals(string(R.string.name_none), clickForToast(home("", ""), R.id.btn_fragment_home_measure));
		assertEquals(string(R.string.name_chinese), clickForToast(home("Tom", ""), R.id.btn_fragment_home_measure));
		assertEquals(string(R.string.name_error2), clickForToast(home("张", ""), R.id.btn_fragment_home_measure));
		assertEquals(string(R.string.name_error2), clickForToast(home("张三李四王五赵六孙七周", ""), R.id.btn_fragment_home_measure));
		MainActivity main = home("张三", "");
		assertEquals(string(R.string.birthday_none), clickForToast(main, R.id.btn_fragment_home_measure));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void measureUntilTheFreeCountIsUsed() throws Exception {
		registerAndLogin(phone, "secret1");
		// The dialog after each result counts down the free measures, first 1 then 0; the third
		// try reports them used up, and its OK button leads to payment.
		for (int left = 1; left >= 0; left--) {
			MainActivity main = measure("张三丰", "1990-05-21");
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			MeasureResultActivity result = next(main, MeasureResultActivity.class);
			waitFor(() -> result.findViewById(R.id.loading_measure).getVisibility() == View.GONE);
			String content = text(result, R.id.tv_measure_result_content);
			// The content must list the three characters and the zodiac and star signs worked out
			// from the birthday.
			assertTrue(content, content.contains("姓名共3字：张、三、丰") && content.contains("属马") && content.contains("双子座"));
			assertTrue(server().lastRequest("ajaxGetMeasureResult").startsWith("https "));
			assertTrue(dialogText(ShadowAlertDialog.getLatestAlertDialog()).contains("您还有" + left + "次"));
		}
		MainActivity main = measure("张三丰", "1990-05-21");
		waitFor(() -> dialogText(ShadowAlertDialog.getLatestAlertDialog()).contains("已用完"));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_recharge_dialog_ok).performClick();
		next(main, ConfirmPaymentActivity.class);
	}

	@Test
	public void rechargeWithWechatStaysUnpaid() throws Exception {
		registerAndLogin(phone, "secret1");
		ConfirmPaymentActivity pay = Robolectric.setupActivity(ConfirmPaymentActivity.class);
		// Waits for the price loaded from the server before choosing a method.
		waitFor(() -> text(pay, R.id.tv_confirm_recharge_fee).equals("￥ 98.0"));
		pay.findViewById(R.id.ll_payment_method_alipay).performClick();
		// Alipay can be selected but is reported as not yet open.
		assertEquals(string(R.string.yet_opened), clickForToast(pay, R.id.btn_confirm_payment));
		pay.findViewById(R.id.ll_payment_method_wechat).performClick();
		pay.findViewById(R.id.btn_confirm_payment).performClick();
		// Reads the first WXAPI log line written when the WeChat payment is confirmed.
		waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
		TreeMap<String, String> fields = new TreeMap<String, String>();
		// Collects key=value pairs, with keys lowercased, into a TreeMap so the fields are ordered
		// by key.
		Matcher m = Pattern.compile("(\\w+)=(\\S+)").matcher(sent);
		while (m.find()) {
			fields.put(m.group(1).toLowerCase(), m.group(2));
		}
		// The logged sign is taken out, appid is set to the fixed value, and the remaining fields
		// are signed again with createSign in UTF-8; the two signs must match.
		String sign = fields.remove("sign");
		fields.remove("appid");
		fields.put("appid", "YOUR_WECHAT_APP_ID");
		assertTrue(fields.get("prepayid").startsWith("wx"));
		assertEquals(sign, pay.createSign("utf-8", fields));
		assertTrue(server().lastRequest("UserRecharge").startsWith("https "));
		// No payment completes, so the user is still an ordinary member.
		assertEquals(string(R.string.ordinary_member), text(records(), R.id.tv_recharge_user_type));
	}

	@Test
	public void rechargeRecordsAndMembership() throws Exception {
		registerAndLogin(phone, "secret1");
		RechargeRecordActivity records = records();
		assertEquals(string(R.string.ordinary_member), text(records, R.id.tv_recharge_user_type));
		// A new account has no records, so the empty-list text shows.
		assertEquals(View.VISIBLE, records.findViewById(R.id.tv_recharge_none).getVisibility());

		// After the server marks the phone paid, the test clears the stored user and logs in again
		// before reopening records.
		server().markPaid(phone);
		userInfo().edit().clear().commit();
		login(Robolectric.setupActivity(LoginActivity.class), phone, "secret1");
		records = records();
		assertEquals(string(R.string.year_member), text(records, R.id.tv_recharge_user_type));
		// Expiry is one year from today's local date, and the one record's time shows today as
		// yyyy-MM-dd after the adapter's ten-character cut.
		assertEquals(LocalDate.now().plusYears(1).toString(), text(records, R.id.tv_recharge_expiry_time));
		ListView list = records.findViewById(R.id.lv_recharge_record);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(server().lastRequest("UserRechargeRecord").startsWith("https "));
		// getView with a null convertView inflates a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.tv_record_time)).getText().toString());
		assertEquals("一年会员", ((TextView) row.findViewById(R.id.tv_record_desc)).getText().toString());
	}

	@Test
	public void replacedOrUnknownTicketSignsOut() throws Exception {
		registerAndLogin(phone, "secret1");
		// Logging in again gives a new ticket; restoring the old one must produce the
		// http_error_409 toast, clear the stored userId to 0 and return to MainActivity.
		String old = userInfo().getString("formatTicket", "");
		login(Robolectric.setupActivity(LoginActivity.class), phone, "secret1");
		userInfo().edit().putString("formatTicket", old).commit();
		RechargeRecordActivity records = records();
		assertEquals(string(R.string.http_error_409), ShadowToast.getTextOfLatestToast());
		assertEquals(0, userInfo().getInt("userId", 0));
		next(records, MainActivity.class);

		registerAndLogin(newPhone(), "secret1");
		// An unknown ticket gives the http_error_401 toast and the same return to MainActivity.
		userInfo().edit().putString("formatTicket", "unknown").commit();
		records = records();
		assertEquals(string(R.string.http_error_401), ShadowToast.getTextOfLatestToast());
		next(records, MainActivity.class);
	}

	@Test
	public void expiredTicketLogsInAgainOverHttps() throws Exception {
		registerAndLogin(phone, "secret1");
		String old = userInfo().getString("formatTicket", "");
		// After the server expires the ticket, the http_error_425 toast shows and the stored
		// ticket is expected to change to a new non-empty one, with the phone kept.
		server().expireTicket(phone);
		records();
		assertEquals(string(R.string.http_error_425), ShadowToast.getTextOfLatestToast());
		waitFor(() -> !userInfo().getString("formatTicket", "").equals(old));
		assertNotEquals("", userInfo().getString("formatTicket", ""));
		assertEquals(phone, userInfo().getString("phone", ""));
	}

	@Test
	public void requestWithNoAnswerShowsFailure() throws Exception {
		registerAndLogin(phone, "secret1");
		// With the server stopped, the request fails, the generic failure toast shows and the
		// stored user is kept; finally restarts the server so later tests can reach it.
		server().stop();
		try {
			records();
			assertEquals(string(R.string.http_failed), ShadowToast.getTextOfLatestToast());
			assertEquals(phone, userInfo().getString("phone", ""));
		} finally {
			server().start();
		}
	}
}

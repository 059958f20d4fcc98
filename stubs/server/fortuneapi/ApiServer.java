/*
 * Stand-in for the app's backend (which cannot be had): a small working server for the API the app
 * calls, on com.sun.net.httpserver, bound to 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, keystore
 * from -Dkeystore / -Dstorepass). stubs/hosts points the code's hosts here. Accounts, tickets, SMS
 * codes and orders live in memory. SMS codes are printed to the output (the SMS gateway stand-in).
 * Billing stays unpaid: only markPaid, called by a test, pays an order.
 */
package fortuneapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
	static final int FREE_MEASURES = 2;
	static final double ANNUAL_FEE = 98.0;
	static final Duration TICKET_LIFETIME = Duration.ofHours(2);
	// The pay-request fields and signing key the app itself names (ConfirmPaymentActivity).
	static final String APP_ID = "YOUR_WECHAT_APP_ID", PARTNER_ID = "YOUR_PARTNER_ID", API_KEY = "YOUR_API_KEY";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static ApiServer instance;

	static class Order {
		String orderNum = UUID.randomUUID().toString().replace("-", "");
		double fee = ANNUAL_FEE;
		String paidAt;
	}

	static class Account {
		int id;
		String phone, pwd, userName = "", birthday = "", createDate = LocalDateTime.now().format(TIME);
		boolean sex = true;
		LocalDate expire;
		String ticket;
		Instant ticketIssued;
		int freeMeasures = FREE_MEASURES;
		List<Order> orders = new ArrayList<Order>();

		boolean isMember() {
			return expire != null && !expire.isBefore(LocalDate.now());
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> tickets = new HashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> recoveryVerified = new HashSet<String>();
	private final Map<String, Integer> deviceMeasures = new HashMap<String, Integer>();
	private final SecureRandom random = new SecureRandom();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final Map<String, String> lastRequests = new HashMap<String, String>();

	/** The server for this JVM, started on first use and stopped at exit. */
	public static synchronized ApiServer get() throws Exception {
		if (instance == null) {
			instance = new ApiServer();
			instance.start();
			Runtime.getRuntime().addShutdownHook(new Thread(instance::stop));
		}
		return instance;
	}

	public void start() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		char[] pass = System.getProperty("storepass").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("keystore"))) {
			store.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servers.add(http);
		servers.add(https);
		for (HttpServer server : servers) {
			server.createContext("/", this);
			server.start();
		}
	}

	/** Stops answering (tests use it for a request that gets no answer); start() again resumes. */
	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	/** The last SMS code made for this phone and type (what the SMS would have said). */
	public synchronized String smsCode(String phone, int codeType) {
		return smsCodes.get(phone + ":" + codeType);
	}

	/** A test's own payment: the account's open order (or a new one) is paid, member for a year. */
	public synchronized void markPaid(String phone) {
		Account account = accounts.get(phone);
		Order order = null;
		for (Order o : account.orders) {
			if (o.paidAt == null) {
				order = o;
			}
		}
		if (order == null) {
			order = new Order();
			account.orders.add(order);
		}
		order.paidAt = LocalDateTime.now().format(TIME);
		LocalDate from = account.isMember() ? account.expire : LocalDate.now();
		account.expire = from.plusYears(1);
	}

	/** How the last request to this endpoint came, as "https /path?query" (for tests). */
	public synchronized String lastRequest(String name) {
		return lastRequests.get(name);
	}

	/** A test's own clock step: the account's ticket is now past its lifetime. */
	public synchronized void expireTicket(String phone) {
		accounts.get(phone).ticketIssued = Instant.now().minus(TICKET_LIFETIME).minusSeconds(1);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject answer;
		try {
			Map<String, String> p = params(exchange);
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			lastRequests.put(name, (exchange instanceof HttpsExchange ? "https " : "http ") + exchange.getRequestURI());
			Account account = null;
			if (path.startsWith("/api/Measure/") || path.startsWith("/api/Payment/")
					|| name.equals("ajaxUpdateUser") || name.equals("ajaxUpdateMobilePhone")
					|| name.equals("ajaxUpdateUserPwd") || name.equals("UserRechargeRecord")) {
				String ticket = exchange.getRequestHeaders().getFirst("Authorization");
				account = ticket == null ? null : tickets.get(ticket);
				if (account == null) {
					status = 401;
				} else if (!ticket.equals(account.ticket)) {
					status = 409;
				} else if (account.ticketIssued.plus(TICKET_LIFETIME).isBefore(Instant.now())) {
					status = 425;
				}
			}
			answer = status != 200 ? result(-1, "授权失败") : answer(name, p, account);
			if (answer == null) {
				status = 404;
				answer = result(-1, "接口不存在");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String name, Map<String, String> p, Account account) throws JSONException {
		switch (name) {
		case "ajaxIsUserExist":
			return accounts.containsKey(p.get("Account")) ? result(-2, "该手机号已注册") : result(1, "未注册");
		case "ajaxSendValidateCode": {
			String phone = p.get("mobilePhone"), type = p.get("codeType");
			boolean registered = accounts.containsKey(phone);
			if ("1".equals(type) && registered) {
				return result(-2, "该手机号已注册");
			}
			if (!"1".equals(type) && !registered) {
				return result(-1, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + ":" + type, code);
			System.out.println("[SMS] to " + phone + " (type " + type + "): " + code);
			return result(1, "验证码已发送");
		}
		case "ajaxVerifySMSCode": {
			String phone = p.get("mobilePhone");
			if (!codeMatches(phone, p.get("codeType"), p.get("smsCode"))) {
				return result(-1, "短信验证码错误");
			}
			if ("2".equals(p.get("codeType"))) {
				recoveryVerified.add(phone);
			}
			return result(1, "验证成功");
		}
		case "ajaxUserReg": {
			String phone = p.get("Account"), pwd = p.get("Pwd");
			if (accounts.containsKey(phone)) {
				return result(-2, "该手机号已注册");
			}
			if (!codeMatches(phone, "1", p.get("PhoneValidate"))) {
				return result(-1, "短信验证码错误");
			}
			JSONObject bad = checkPassword(pwd, p.get("RePwd"));
			if (bad != null) {
				return bad;
			}
			smsCodes.remove(phone + ":1");
			Account created = new Account();
			created.id = accounts.size() + 1;
			created.phone = phone;
			created.pwd = hash(pwd);
			accounts.put(phone, created);
			return result(1, "注册成功");
		}
		case "ajaxLogin": {
			Account found = accounts.get(p.get("Account"));
			if (found == null || !found.pwd.equals(hash(p.get("Pwd")))) {
				return result(-1, "账号或密码错误");
			}
			found.ticket = UUID.randomUUID().toString();
			found.ticketIssued = Instant.now();
			tickets.put(found.ticket, found);
			JSONObject user = new JSONObject().put("UserID", found.id).put("Account", found.phone)
					.put("Pwd", found.pwd).put("CreateDate", found.createDate)
					.put("UserName", found.userName).put("PSex", found.sex)
					.put("Birthday", found.birthday)
					.put("ExpireDate", found.expire == null ? "" : found.expire.atStartOfDay().format(TIME));
			return result(1, "登录成功").put("Data",
					new JSONObject().put("FormatTicket", found.ticket).put("User", user));
		}
		case "ajaxFindPwd": {
			String phone = p.get("Account");
			if (!recoveryVerified.contains(phone)) {
				return result(-1, "请先验证短信验证码");
			}
			JSONObject bad = checkPassword(p.get("Pwd"), p.get("Pwd"));
			if (bad != null) {
				return bad;
			}
			recoveryVerified.remove(phone);
			smsCodes.remove(phone + ":2");
			accounts.get(phone).pwd = hash(p.get("Pwd"));
			return result(1, "密码已重置");
		}
		case "ajaxUpdateUser":
			switch (p.get("UpdateState")) {
			case "0":
				account.userName = p.get("UserName");
				break;
			case "1":
				account.sex = Boolean.parseBoolean(p.get("PSex"));
				break;
			case "2":
				account.birthday = p.get("Birthday");
				break;
			default:
				return result(-1, "未知的修改类型");
			}
			return result(1, "修改成功");
		case "ajaxUpdateMobilePhone": {
			String newPhone = p.get("account");
			if (!codeMatches(account.phone, "3", p.get("smsCode"))) {
				return result(-1, "短信验证码错误");
			}
			if (accounts.containsKey(newPhone)) {
				return result(-2, "该手机号已注册");
			}
			smsCodes.remove(account.phone + ":3");
			accounts.remove(account.phone);
			account.phone = newPhone;
			accounts.put(newPhone, account);
			return result(1, "修改成功");
		}
		case "ajaxUpdateUserPwd": {
			if (!account.pwd.equals(hash(p.get("OldPwd")))) {
				return result(-1, "原密码错误");
			}
			JSONObject bad = checkPassword(p.get("Pwd"), p.get("rePwd"));
			if (bad != null) {
				return bad;
			}
			account.pwd = hash(p.get("Pwd"));
			return result(1, "修改成功");
		}
		case "ajaxGetMeasureNum":
			return result(1, "成功").put("Data", measureNum(account, p.get("measureCode")));
		case "ajaxGetMeasureResult": {
			String device = p.get("measureCode");
			if (!account.isMember()) {
				if (account.freeMeasures <= 0) {
					return result(-1, "您的免费测算次数已用完");
				}
				account.freeMeasures--;
				deviceMeasures.put(device, Math.max(0, deviceFree(device) - 1));
			}
			JSONObject measure = new JSONObject().put("WordResults", words(p.get("UserName")))
					.put("BdayResults", birthday(p.get("UserBirthday")))
					.put("StrokesResults", JSONObject.NULL);
			return result(1, "成功").put("Data",
					measureNum(account, device).put("MeasureResult", measure));
		}
		case "UserRecharge":
			return result(1, "成功").put("Data", new JSONObject().put("AnnualFee", ANNUAL_FEE));
		case "VerifyPaymentByApp": {
			Order order = new Order();
			account.orders.add(order);
			TreeMap<String, String> pay = new TreeMap<String, String>();
			pay.put("appid", APP_ID);
			pay.put("partnerid", PARTNER_ID);
			pay.put("prepayid", "wx" + order.orderNum);
			pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			pay.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
			pay.put("package", "Sign=WXPay");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : pay.entrySet()) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
			String sign = hash(sb.append("key=").append(API_KEY).toString()).toUpperCase();
			return result(1, "下单成功").put("Data", new JSONObject().put("appId", APP_ID)
					.put("partnerId", PARTNER_ID).put("prepayId", pay.get("prepayid"))
					.put("noncestr", pay.get("noncestr")).put("timeStamp", pay.get("timestamp"))
					.put("packageValue", pay.get("package")).put("sign", sign));
		}
		case "UserRechargeRecord": {
			JSONArray records = new JSONArray();
			for (Order order : account.orders) {
				if (order.paidAt != null) {
					records.put(new JSONObject().put("UpdateDate", order.paidAt).put("Fee", order.fee));
				}
			}
			return result(1, "成功").put("Data", records);
		}
		default:
			return null;
		}
	}

	private int deviceFree(String device) {
		Integer left = deviceMeasures.get(device);
		return left == null ? FREE_MEASURES : left;
	}

	private JSONObject measureNum(Account account, String device) throws JSONException {
		return new JSONObject().put("LoginMeasureNum", account.freeMeasures)
				.put("NoLoginMeasureNum", deviceFree(device)).put("IsMember", account.isMember());
	}

	/** The characters of the name, one by one. */
	static String words(String name) {
		StringBuilder sb = new StringBuilder("姓名共" + name.length() + "字：");
		for (int i = 0; i < name.length(); i++) {
			sb.append(i == 0 ? "" : "、").append(name.charAt(i));
		}
		return sb.toString();
	}

	/** The zodiac animal of the birth year and the star sign of the day. */
	static String birthday(String date) {
		LocalDate day = LocalDate.parse(date);
		int[] cut = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		String[] signs = { "摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯" };
		int month = day.getMonthValue();
		String sign = signs[day.getDayOfMonth() < cut[month - 1] ? month - 1 : month];
		return "生于" + day.getYear() + "年，属" + "鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(Math.floorMod(day.getYear() - 4, 12))
				+ "，" + sign + "座";
	}

	private JSONObject checkPassword(String pwd, String rePwd) throws JSONException {
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
			return result(-1, "密码长度须为6-20位");
		}
		return pwd.equals(rePwd) ? null : result(-1, "两次输入的密码不一致");
	}

	private boolean codeMatches(String phone, String type, String code) {
		String sent = smsCodes.get(phone + ":" + type);
		return sent != null && sent.equals(code);
	}

	static JSONObject result(int result, String desc) throws JSONException {
		return new JSONObject().put("Result", result).put("ResultDesc", desc);
	}

	static String hash(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Query-string and form-body parameters alike. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
		}
		for (String part : new String[] { exchange.getRequestURI().getRawQuery(),
				body.toString("UTF-8") }) {
			if (part == null || part.isEmpty()) {
				continue;
			}
			for (String pair : part.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(key, "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}

/*
 * Stand-in for afinal's FinalHttp (no registry serves afinal): a small HTTP client on
 * HttpURLConnection. Requests run on a background thread; the callback is posted to the main looper.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final int TIMEOUT = 15000;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "utf-8";

	public void configCharset(String charset) {
		this.charset = charset;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		String query = params.getParamString("utf-8");
		if (query.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		request("GET", url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		request("GET", getUrlWithQueryString(url, params), null, callBack);
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		request("POST", url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		request("POST", url, params, callBack);
	}

	private void request(final String method, final String url, final AjaxParams params,
			final AjaxCallBack<? extends Object> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if ("POST".equals(method)) {
						byte[] form = params == null ? new byte[0] : params.getParamString(charset)
								.getBytes(charset);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=" + charset);
						OutputStream out = conn.getOutputStream();
						out.write(form);
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : read(in);
					conn.disconnect();
				} catch (IOException e) {
					error = e;
					body = e.toString();
				}
				final int code = status;
				final String content = body;
				final Throwable t = error;
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
						if (code >= 200 && code < 300) {
							cb.onSuccess(content);
						} else {
							cb.onFailure(t, code, content);
						}
					}
				});
			}
		});
	}

	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString(charset);
	}
}

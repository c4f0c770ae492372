/*
 * Stand-in for the weather API's SDK (outside code that no registry serves). It sends a real
 * HTTP GET off the main thread and hands the reply to the callback on the main thread. When the
 * system property juhe.host is set (for example http://127.0.0.1:8731), it replaces the scheme,
 * host and port of every URL, so that runs and tests reach a server on this machine. See the
 * README.
 */
package com.thinkland.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JuheData {
	/**
	 * @param apiId 接口id，服务端按url区分接口，此处不用
	 * @param method 只支持get
	 */
	public static void executeWithAPI(Context context, int apiId, final String url, String method,
			final Parameters params, final DataCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							hostOf(url) + "?" + params.toQuery()).openConnection();
					code = connection.getResponseCode();
					try (InputStream in = code < 400 ? connection.getInputStream()
							: connection.getErrorStream()) {
						body = in == null ? null : new String(in.readAllBytes(), "UTF-8");
					}
				} catch (IOException e) {
					error = e;
				}
				final int statusCode = code;
				final String responseString = body;
				final Throwable throwable = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (statusCode >= 200 && statusCode < 300) {
							callBack.onSuccess(statusCode, responseString);
						} else {
							callBack.onFailure(statusCode, responseString, throwable);
						}
						callBack.onFinish();
					}
				});
			}
		}).start();
	}

	private static String hostOf(String url) throws IOException {
		String host = System.getProperty("juhe.host");
		if (host == null || host.isEmpty()) {
			return url;
		}
		return host.replaceAll("/+$", "") + new URL(url).getFile();
	}
}

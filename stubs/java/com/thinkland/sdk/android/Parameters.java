/*
 * Stand-in for the weather API's SDK (outside code that no registry serves): the request
 * parameters that JuheData sends as the URL's query. See the README.
 */
package com.thinkland.sdk.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Parameters {
	private List<String> mPairs = new ArrayList<String>();

	public void add(String key, String value) {
		try {
			mPairs.add(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	/**
	 * key=value pairs joined by '&', URL-encoded
	 */
	String toQuery() {
		return String.join("&", mPairs);
	}
}

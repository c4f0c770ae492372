/*
 * Stand-in for the weather API's SDK (outside code that no registry serves): the callback
 * that JuheData calls on the main thread. See the README.
 */
package com.thinkland.sdk.android;

public interface DataCallBack {
	public void onSuccess(int statusCode, String responseString);

	public void onFailure(int statusCode, String responseString, Throwable throwable);

	public void onFinish();
}

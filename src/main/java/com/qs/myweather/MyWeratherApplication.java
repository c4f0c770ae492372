/*
 * Creates one LocationClient per process when the application starts, and forwards each location
 * the client reports as a broadcast. Any screen can then start the client, and any registered
 * receiver gets the city.
 */
package com.qs.myweather;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.qs.myweather.Common.CommonUtils;

/**
 * 持有所有界面共用的LocationClient，定位结果以GET_CITY_ACTION广播出去，
 * 城市名放在"getCityName"中(未定位到时为null)
 */
public class MyWeratherApplication extends Application {
	/**
	 * Null until onCreate has run, so nothing may use it before the application is created.
	 */
	public static LocationClient mLocationClient;
	/**
	 * 第一次进入天气界面之前为true
	 */
	public static boolean firstEnter = true;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				Intent intent = new Intent(CommonUtils.GET_CITY_ACTION);
				intent.putExtra("getCityName", location.getCity());
				sendBroadcast(intent);
			}
		});
	}
}

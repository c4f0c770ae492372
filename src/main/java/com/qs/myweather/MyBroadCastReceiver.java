package com.qs.myweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.LocationClient;

public class MyBroadCastReceiver extends BroadcastReceiver{
	/**
	 * The application's client, read again on each broadcast: a host may create this receiver
	 * before the application has made its client.
	 */
	public LocationClient mLocationClient = MyWeratherApplication.mLocationClient;

	@Override
	public void onReceive(Context context, Intent intent) {
		String cityname = intent.getStringExtra("getCityName");
		
		if (cityname!=null && cityname.length()>0) {
			Log.i("QQQ", "get city is " + cityname);
		}
		//停止locationClient
		mLocationClient = MyWeratherApplication.mLocationClient;
		if (mLocationClient!=null) {
			
			// The client is stopped on every broadcast, even when no city name came back.
			mLocationClient.stop();
		}
		

		
	}

}

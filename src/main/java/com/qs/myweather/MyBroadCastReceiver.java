package com.qs.myweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.LocationClient;

public class MyBroadCastReceiver extends BroadcastReceiver{
	/**
	 * This field is read when the receiver is created, so it holds whatever client the application
	 * had at that moment.
	 */
	public LocationClient mLocationClient = MyWeratherApplication.mLocationClient;

	@Override
	public void onReceive(Context context, Intent intent) {
		String cityname = intent.getStringExtra("getCityName");
		
		if (cityname!=null && cityname.length()>0) {
			Log.i("QQQ", "get city is " + cityname);
		}
		//停止locationClient
		if (mLocationClient!=null) {
			
			// The client is stopped on every broadcast, even when no city name came back.
			mLocationClient.stop();
		}
		

		
	}

}

/*
 * Configures the application's shared LocationClient with address, POI and location-description
 * output, GPS on and simulated GPS off, taking the mode, coordinate type and scan interval from
 * CommonUtils. startGps and stopGps only start or stop that client and show a toast; they take a
 * View so they can be bound as click handlers.
 */
package com.qs.myweather;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.qs.myweather.Common.CommonUtils;

public class MainActivity extends Activity {
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps);
		
		mLocationClient = MyWeratherApplication.mLocationClient;
		
		GPSInit();
	}
	
	public void startGps (View v){
		mLocationClient.start();
		Toast.makeText(this, "open click", Toast.LENGTH_SHORT).show();
	}
	public void stopGps (View v){
		Toast.makeText(this, "close click", Toast.LENGTH_SHORT).show();
		mLocationClient.stop();
	}
	
	
	
	private void initLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(CommonUtils.tempMode);// 设置定位模式
		option.setCoorType(CommonUtils.tempcoor);// 设置返回的坐标类型
		option.setScanSpan(CommonUtils.span);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);// 设置杀死进程sdk运行
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		// The options take effect only once set on the client, which happens here during onCreate,
		// before either button can start it.
		mLocationClient.setLocOption(option);

	}
	
	private void GPSInit() {
		Log.i("QQQ", "enter the GPSInit");
		
		initLocation();
	}

}

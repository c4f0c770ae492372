/*
 * Shows two grids, hot cities and provinces, each filled from a string array, and returns the
 * chosen city name to the caller through setResult with the "select_city" extra. Tapping the first
 * hot city starts the shared location client instead. The location result comes back as a
 * CommonUtils.GET_CITY_ACTION broadcast, which the inner receiver turns into the same result.
 * Tapping a province opens ProviceCitySelectActivity for a result, and its "cityName" extra is
 * forwarded unchanged. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * listens for as long as the activity exists.
 */
package com.qs.myweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.qs.myweather.Common.CommonUtils;
import com.qs.myweather.Common.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市的界面
 *
 *1.使用baidumap的gps定位获取城市 2. 手动选择添加城市
 */
public class CitysSelectActivity extends AbsActivity {
	private Context mContext;
	private LocationClient mLocationClient;
	/**
	 * Kept as a field so the click handler can turn a grid position back into a name; index i here
	 * is position i in hotDatas.
	 */
	private String[] hotCitys;
	private String[] allPros;
	private GridView mHotCityGridView;
	private GridView mProGridView;

	/**
	 * Backing lists for the two SimpleAdapters, filled once by initDatas before the adapters are
	 * built.
	 */
	private List<Map<String, Object>> hotDatas = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> ProDatas = new ArrayList<Map<String, Object>>();
	
	private  MyBroadCastReceiver2 myBroadCastReceiver2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before setContentView adds the content, so this
		// call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_city_new);

		initHeader();
		mContext = this;
		this.setHeaderTitle(R.string.addcity);// 设置标题
		// The same client instance is held by the application; startGPS and the receiver use it
		// without creating their own.
		mLocationClient = MyWeratherApplication.mLocationClient;
		initView();
		initEvents();
		//注册广播
		IntentFilter intentFilter2 = new IntentFilter(CommonUtils.GET_CITY_ACTION);
		myBroadCastReceiver2 = new MyBroadCastReceiver2();
		registerReceiver(myBroadCastReceiver2 , intentFilter2);
		
	}

	private void initView() {
		initDatas();
		mHotCityGridView = (GridView) findViewById(R.id.gv_hot_city);
		mProGridView = (GridView) findViewById(R.id.gv_sel_pro);

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, hotDatas,
				R.layout.city_item, new String[] { "cityname" },
				new int[] { R.id.city_item_name });
		mHotCityGridView.setAdapter(mSimpleAdapter);
		
		SimpleAdapter mSimpleAdapterPro = new SimpleAdapter(this, ProDatas,
				R.layout.city_item, new String[] { "proname" },
				new int[] { R.id.city_item_name });
		mProGridView.setAdapter(mSimpleAdapterPro);
		

	}

	private void initDatas() {
		// 设置热点城市的名字
		hotCitys = getResources().getStringArray(R.array.hot_citys);

		// Each name is wrapped in a map under "cityname", the key the hot-city adapter binds to
		// city_item_name.
		for (int i = 0; i < hotCitys.length; i++) {
			Map map = new HashMap<String, Object>();
			map.put("cityname", hotCitys[i]);
			hotDatas.add(map);
		}
		// 设置省份
		allPros = getResources().getStringArray(R.array.all_provices);
		// The "proname" key here has to match the province adapter's from-array, or the cells show
		// nothing.
		for (int i = 0; i < allPros.length; i++) {
			Map map = new HashMap<String, Object>();
			map.put("proname", allPros[i]);
			ProDatas.add(map);
		}
	}

	private void initEvents() {
		/**
		 * 响应热点城市点击事件
		 */
		mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Position 0 is reserved as the GPS entry, so the first item of hot_citys acts as
				// a button rather than a city.
				if (position == 0) {
					// 第一个做为GPS定位
					startGPS();

				} else {
					// 其他的热点城市

					String cityName_Sel = hotCitys[position];
					Intent intent = new Intent(mContext, WertherActivity.class);
					intent.putExtra("select_city", cityName_Sel);
					CitysSelectActivity.this.setResult(RESULT_OK, intent);
					CitysSelectActivity.this.finish();
				}
			}
		});

		/**
		 * 响应点击省份的事件 ,选择省份 弹出选择城市的列表界面
		 */
		mProGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int proviceId, long arg3) {

				Intent intent = new Intent(mContext,
						ProviceCitySelectActivity.class);
				// The grid position is passed as the province index, which the next screen uses to
				// index all_provices and all_provices_pinyin, so both arrays must keep the same
				// order.
				intent.putExtra("proviceId", proviceId);
				startActivityForResult(intent, 0x02);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is checked, so any OK result, whatever its request code, is treated as a
		// city pick carrying "cityName".
		if(resultCode==RESULT_OK){
			//获取选择的城市名并返回
			Intent intent = new Intent(mContext, WertherActivity.class);
			String cityName = data.getStringExtra("cityName");
			intent.putExtra("select_city", cityName);
			CitysSelectActivity.this.setResult(RESULT_OK, intent);
			CitysSelectActivity.this.finish();
		}
	}

	/**
	 * 发送同定位指令获取当前的位置信息
	 */
	private void startGPS() {
		// When NetUtils reports no connection the client is not started, so no location broadcast
		// follows and only the toast appears.
		if (NetUtils.isConnected(mContext)) {
			mLocationClient.start();
		} else {
			Toast.makeText(mContext, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (myBroadCastReceiver2!=null) {
			//注销广播
			unregisterReceiver(myBroadCastReceiver2);
		}

	}

	public class MyBroadCastReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 用户手动定位
			Log.i("QQQ", "MyBroadCastReceiver2  called!");
			// A null name marks a failed fix, and the message shown depends on whether the network
			// is up.
			String cityname = intent.getStringExtra("getCityName");

			if(cityname==null){
				if (!NetUtils.isConnected(mContext)) {
					Toast.makeText(mContext, "请检查您的网络是否已经连接上",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "定位失败，是否当前信号不好，请重试",
							Toast.LENGTH_SHORT).show();
				}
			
			}else{
				// When the located name contains the value from getDefaultDataFromSharedPref, the
				// client is stopped and finish is called; the method still runs the block below.
				if( cityname.contains( CommonUtils.getDefaultDataFromSharedPref(mContext))){ 
			          if (mLocationClient!=null) {
			        	  mLocationClient.stop();
					}
			          finish();
			     }
			
			if (cityname != null && cityname.length() > 0) {
				// The trailing 市 is stripped before the name is returned, so "上海市" becomes "上海";
				// replace removes every 市 in the string, not only the last one.
				if (cityname.endsWith("市")) {
					cityname = cityname.replace("市", "");
				}
				Log.i("QQQ", "get city is " + cityname);
				Intent intent2 = new Intent(mContext, WertherActivity.class);
				intent2.putExtra("select_city", cityname);
				CitysSelectActivity.this.setResult(RESULT_OK, intent2);
				CitysSelectActivity.this.finish();
			} else {
				if (!NetUtils.isConnected(mContext)) {
					Toast.makeText(mContext, "请检查您的网络是否已经连接上",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "定位失败，是否当前信号不好，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}
			
				//停止locationClient
				if (mLocationClient!=null) {
	        	  // Stopping the client after a named result ends further periodic requests from
	        	  // the shared client.
	        	  mLocationClient.stop();
				}
				
			}
			
			

		}

	}

}

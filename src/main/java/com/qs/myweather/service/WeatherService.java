/*
 * Bound service that fetches weather data for a configurable city and reports it to a caller's
 * Handler. A component binds, takes the WeatherBinder, and calls getCityWeather, which starts
 * three asynchronous JuheData requests. Each success posts a Message whose what is the request
 * type (1, 2 or 3) and whose obj is the parsed JSONObject; any failure posts what 4. The
 * mIsRunning flag blocks repeat fetches, and only setIsRunning clears it, so the caller must reset
 * it before fetching again.
 */
package com.qs.myweather.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.thinkland.sdk.android.DataCallBack;
import com.thinkland.sdk.android.JuheData;
import com.thinkland.sdk.android.Parameters;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService extends Service{

	private WeatherBinder mBinder = new WeatherBinder();
	/**
	 * Set to true by getCityWeather and never cleared inside this class; callers reset it through
	 * setIsRunning.
	 */
	private boolean mIsRunning = false;
	private String cityName = "北京";
	
	/**
	 * Raw body of the latest successful response; with three concurrent requests it ends up
	 * holding whichever finished last.
	 */
	private String lastResponse = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	public boolean getIsRunning() {
		return mIsRunning;
	}
	
	public void setIsRunning(boolean isRunning) {
		mIsRunning = isRunning;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 获得所有天气信息
	 * @param id 接口id
	 * @param myUrl 接口地址
	 * @param cityname 城市名字
	 * @param what 1:当前天气,1-3次预报(今天,明天,后天)，2:今天3小时预报(0,3,6...) 3:PM2.5，同时作为提供给handler的消息类型
	 * @param handler
	 */
	private void doGetRequest(int id,String myUrl,String cityname, final int what,final Handler handler){
		try{
			Parameters p = new Parameters();
			// Parameter names differ by type: types 1 and 2 send "cityname" and "dtype" (type 1
			// also sends format 2), while every other type sends "city".
			if (what == 1) {
				p.add("format", 2);
				p.add("cityname", cityname);
				p.add("dtype", "json");
			}else if (what == 2) {
				p.add("cityname", cityname);
				p.add("dtype", "json");
			}else{
				p.add("city", cityname);
			}
			
			JuheData.executeWithAPI(getBaseContext(), id, myUrl, "get",p,new DataCallBack() {
				
				@Override
				public void onSuccess(int statusCode, String responseString) {
					lastResponse = responseString;
					Message msg = new Message();
					msg.what = what;
					try {
						// If the body is not valid JSON the exception is only printed, so the
						// message is still sent with its what but with obj left null.
						msg.obj = new JSONObject(lastResponse);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(int statusCode, String responseString, Throwable throwable) {
					Message msg = new Message();
					// Failure uses the single code 4 for all three request types, so the handler
					// cannot tell which request failed.
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	

	/**
	 * Blocking HTTP work runs on a new thread; any exception, including a parse failure, is only
	 * printed and sends no message, not even the failure code 4.
	 */
	private void doGetRequest(final String myUrl,final int what,final Handler handler){
		System.out.println("call the doGetRequest");
		new Thread(new Runnable() {
			public void run() {
				String result = null;
				try{
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(myUrl);
					//通过httpClient执行httpGet得到返回请求
					HttpResponse response = httpClient.execute(httpGet);
					if(response.getStatusLine().getStatusCode() == 200){
						HttpEntity entity = response.getEntity();
						result = EntityUtils.toString(entity);
					}
					
					Message msg = new Message();
					msg.what = what;
					msg.obj = new JSONObject(result);
					handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}	
			}
		}).start();
		
	};
	
	
	/**
	 * 返回一个Service，使Activity可以调用其中的公共接口
	 */
	public class WeatherBinder extends Binder{
		/**
		 * Gives the bound caller the service itself so it can call setCityName or setIsRunning
		 * directly.
		 */
		public WeatherService getService(){
			return WeatherService.this;
		}
		
		/**
		 * 获取天气的方法
		 */
		public void getCityWeather(Handler handler){		
			Log.i("QQQ", "111");
			// A fetch already in progress makes this call a no-op rather than starting duplicate
			// requests.
			if(mIsRunning){
				Log.i("QQQ", "222");				
				return;
			}else{
				Log.i("QQQ", "333");
				mIsRunning = true;
				// The three requests run concurrently, so their messages may reach the handler in
				// any order and must be told apart by what.
				doGetRequest(39, "http://v.juhe.cn/weather/index", getCityName(), 1, handler);
				doGetRequest(39, "http://v.juhe.cn/weather/forecast3h.php", getCityName(), 2, handler);
				doGetRequest(33, "http://web.juhe.cn:8080/environment/air/cityair", getCityName(), 3, handler);
			}
		}
		
	}
	
	
	
}

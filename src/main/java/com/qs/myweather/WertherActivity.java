/*
 * Shows the weather for one default city and refreshes it through a bound WeatherService. Once the
 * service connects, the activity sets the city from shared preferences and asks the binder to
 * fetch, passing myHandler. Replies come back as messages 1 to 3 carrying JSON. Each is parsed,
 * drawn, backed up through CurrentDataBackUpNew and counted in replyCount, and the third reply
 * calls endFetch. A pull-to-refresh also arms a 6-second timer whose message 4 redraws from the
 * backups. Choosing a city, closing the sliding menu, or accepting a located city on first launch
 * each sets a new default city and fetches again.
 */
package com.qs.myweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.qs.myweather.Common.CommonUtils;
import com.qs.myweather.Common.CurrentDataBackUpNew;
import com.qs.myweather.Common.NetUtils;
import com.qs.myweather.adapter.MyCityListView;
import com.qs.myweather.adapter.MySqliteHelper;
import com.qs.myweather.bean.CityInfo;
import com.qs.myweather.bean.FutureWeatherBean;
import com.qs.myweather.bean.PMBean;
import com.qs.myweather.bean.TodayWeatherBean;
import com.qs.myweather.service.WeatherService;
import com.qs.weather.swiperefresh.PullToRefreshBase;
import com.qs.weather.swiperefresh.PullToRefreshScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WertherActivity extends Activity {
	/**
	 * Holds the same view as mPullToRefresh, since both are looked up by the same id; the rest of
	 * the activity works through mPullToRefresh.
	 */
	private PullToRefreshScrollView mPull_refresh_scroll;
	private ImageView mIv_left_menu_toggle;
	private ImageView mIv_City_choose;
	private TextView mCity_name;
	private ImageView mIv_now_weather;
	private TextView mTv_now_weather;
	private TextView mTv_today_temp;
	private TextView mTv_noew_temp;
	private TextView mTv_aqi;
	private TextView mTv_aqi_desc;
	/**
	 * setViewAfter3h fills the five forecast slots in this order: next_seven, next_ten, next_one,
	 * next_four, next_seven_a take entries 0 to 4 of the parsed list, whatever hours those entries
	 * turn out to be.
	 */
	private ImageView mIv_next_seven;
	private ImageView mIv_next_ten;
	private ImageView mIv_next_one;
	private ImageView mIv_next_four;
	private ImageView mIv_next_seven_a;
	private TextView mTv_next_seven;
	private TextView mTv_next_ten;
	private TextView mTv_next_one;
	private TextView mTv_next_four;
	private TextView mTv_next_seven_a;
	private TextView mTv_next_seven_temp;
	private TextView mTv_next_ten_temp;
	private TextView mTv_next_one_temp;
	private TextView mTv_next_four_temp;
	private TextView mTv_next_seven_a_temp;
	/**
	 * setViews fills these from today's bean and its three future entries: today first, then the
	 * nextone, nexttwo and nextthree groups.
	 */
	private ImageView mIv_today_img;
	private TextView mTv_today_hightemp;
	private TextView mTv_today_lowtemp;
	private ImageView mIv_nextone_img;
	private TextView mTv_nextone_hightemp;
	private TextView mTv_nextone_lowtemp;
	private ImageView mIv_nexttwo_img;
	private TextView mTv_nexttwo_hightemp;
	private TextView mTv_nexttwo_lowtemp;
	private ImageView mIv_nextthree_img;
	private TextView mTv_nextthree_hightemp;
	private TextView mTv_nextthree_lowtemp;
	private TextView mTv_blue_strongth;
	private TextView mTv_dress;
	private TextView mTv_wind;
	private TextView mTv_humidity;
	private TextView mTv_release;
	private TextView mTv_nextone_week;
	private TextView mTv_nexttwo_week;
	private TextView mTv_nextthree_week;
	/**
	 * Set to this in onCreate. The handler, listeners and receiver use it for preferences, dialogs
	 * and adapters.
	 */
	private Context mContext;
	/**
	 * Requests 1, 2 and 3 are today's weather, the hourly forecast and air quality. Request 4
	 * comes from a failed request or the refresh timeout.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.i("QQ","enter the case 1");
				// parseWeather returns null when the codes are not both success or a key is
				// missing before the bean is made. It leaves futures null when fewer than three
				// later days were found.
				TodayWeatherBean bean = parseWeather((JSONObject) msg.obj);
				// A bean without three later days can't fill the screen: only the city is shown.
				if (bean != null && bean.getFutures() != null) {
					setViews(bean);
					// The raw reply is stored only after it was drawn, so the backup always holds
					// a reply that setViews accepted.
					CurrentDataBackUpNew.setTodaybean(mContext,msg.obj.toString());
				}else {
					mCity_name.setText(CommonUtils
							.getDefaultDataFromSharedPref(mContext));
				}
				// A refresh counts as finished only after all three replies have arrived, whether
				// or not they parsed. replyCount is static, so every instance of this activity
				// shares one count.
				replyCount++;
				if (replyCount == 3) {
					endFetch();
				}
				break;
			case 2:
				// Unlike cases 1 and 3, this stores the reply before parsing it, so a reply that
				// yields no five hours still replaces the backup.
				CurrentDataBackUpNew.setFuturebean(mContext,msg.obj.toString());
				List<HoursWeatherObject> objs = parserForeCast3h((JSONObject) msg.obj);
				// parserForeCast3h stops at five entries. A list shorter than five, for example
				// when the reply covers only the next few hours, leaves the hourly slots as they
				// were.
				if (objs != null && objs.size() == 5) {
					setViewAfter3h(objs);
				}
				replyCount++;
				Log.i("QQ","getForecast3h="+replyCount);
				if (replyCount == 3) {
					endFetch();
				}
				break;
			case 3:
				Log.i("QQ","enter the case 3");
				// ParsePM returns null when result[0].citynow or its AQI or quality keys are
				// missing.
				PMBean pmBean = ParsePM((JSONObject) msg.obj);
				if (pmBean != null) {
					setViewPM(pmBean);
					CurrentDataBackUpNew.setPmbean(mContext,msg.obj.toString());
				}
				replyCount++;
				if (replyCount == 3) {
					endFetch();
				}
				break;
			case 4:
				// A failed request or the timeout ends the fetch and redraws from the last backed-up
				// replies, without waiting for the network. This case falls through into default,
				// which does nothing.
				endFetch();
				try {
					TodayWeatherBean backupBean = parseWeather(new JSONObject(CurrentDataBackUpNew.getTodaybean(mContext)));
					if (backupBean != null && backupBean.getFutures() != null) {
						setViews(backupBean);
					}
					List<HoursWeatherObject> backupObjs = parserForeCast3h(new JSONObject(CurrentDataBackUpNew.getFuturebean(mContext)));
					if (backupObjs != null && backupObjs.size() == 5) {
						setViewAfter3h(backupObjs);
					}
					PMBean backupPmBean = ParsePM(new JSONObject(CurrentDataBackUpNew.getPmbean(mContext)));
					if (backupPmBean != null) {
						setViewPM(backupPmBean);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			default:
				break;
			}
		}
	};
	/**
	 * Ends a fetch, so the next pull, pick or menu close fetches again. The service is null if
	 * the fetch was a pull made before it connected.
	 */
	private void endFetch() {
		// Also called when a fetch came from the service connection or a city change rather than a
		// pull; the view is simply told the refresh is complete.
		mPullToRefresh.onRefreshComplete();
		replyCount = 0;
		if (mWeatherService != null) {
			mWeatherService.setIsRunning(false);
		}
	}

	/**
	 * Gson maps the reply onto HoursWeatherBean. Only items whose sfdate (yyyyMMddHHmmss) lies
	 * after the current moment are kept, up to five, each tagged with its hour of day. For
	 * example, at 14:20 an item for 14:00 is skipped and one for 17:00 becomes time "17".
	 */
	private List<HoursWeatherObject> parserForeCast3h(JSONObject json) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		Gson gson = new Gson();
		List<HoursWeatherObject> datas = new ArrayList<HoursWeatherObject>();
		HoursWeatherBean bean = gson.fromJson(json.toString(),
				HoursWeatherBean.class);
		// Any resultcode other than 200 returns an empty list, which case 2 treats as nothing to
		// draw.
		if (bean.getResultcode() == 200) {
			try {
				for (HoursWeatherBean.HourWeather item : bean.getResult()) {
					HoursWeatherObject obj = new HoursWeatherObject();
					Date datef = sdf.parse(item.getSfdate());
					// The comparison is strict, so an item stamped exactly at the current
					// millisecond is dropped too.
					if (datef.after(date)) {
						// 在今天的时间之后
						Calendar c = Calendar.getInstance();
						c.setTime(datef);
						obj.setWeather(item);
						obj.setTime(c.get(Calendar.HOUR_OF_DAY) + "");
						datas.add(obj);
						if (datas.size() == 5) {
							break;
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				mPullToRefresh.onRefreshComplete();
			}
		}

		return datas;
	}

	/**
	 * 解析当天天气及之后三天的预报
	 */
	private TodayWeatherBean parseWeather(JSONObject json) {
		// A yyyyMMdd date parses to midnight of that day. Today's entry is therefore earlier than
		// now and skipped, and the first three entries from tomorrow on are kept.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		TodayWeatherBean today = null;
		try {
			// getInt throws when either code is missing, and the catch below then returns null.
			int code = json.getInt("resultcode");
			int error_code = json.getInt("error_code");
			if (error_code == 0 && code == 200) {
				JSONObject result = json.getJSONObject("result").getJSONObject("today");
				today = new TodayWeatherBean();
				today.setCity(result.getString("city"));
				today.setDress(result.getString("dressing_index"));
				today.setWeather_str(result.getString("weather"));
				today.setWeather_id(result.getJSONObject("weather_id").getString("fa"));
				today.setUv_index(result.getString("uv_index"));
				today.setTemp(result.getString("temperature"));
				today.setWeek(result.getString("week"));
				JSONObject sk = json.getJSONObject("result").getJSONObject("sk");
				today.setHumidity(sk.getString("humidity"));
				// The publish time gets a fixed text suffix, and the wind line below joins
				// direction and strength with no separator.
				today.setRelease(sk.getString("time") + "发布");
				today.setNowtmp(sk.getString("temp"));
				today.setWind(sk.getString("wind_direction") + sk.getString("wind_strength"));
				JSONArray futureArray = json.getJSONObject("result").getJSONArray("future");
				Date date = new Date(System.currentTimeMillis());
				List<FutureWeatherBean> futureList = new ArrayList<FutureWeatherBean>();
				for (int i = 0; i < futureArray.length(); i++) {
					JSONObject obj = futureArray.getJSONObject(i);
					FutureWeatherBean fu = new FutureWeatherBean();
					Date datef = sdf.parse(obj.getString("date"));
					if (datef.after(date)) {
						fu.setDate(obj.getString("date"));
						fu.setTemp(obj.getString("temperature"));
						fu.setWeather_id(obj.getJSONObject("weather_id").getString("fa"));
						fu.setWeek(obj.getString("week"));
						futureList.add(fu);
						// futures is set only once three days are collected. Fewer later days
						// leave it null, which the handler checks before calling setViews.
						if (futureList.size() == 3) {
							today.setFutures(futureList);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPullToRefresh.onRefreshComplete();
		}
		return today;
	}

	/**
	 * A single timer thread runs every refresh timeout for this activity; onDestroy cancels it.
	 */
	Timer timer = new Timer();
	/**
	 * The most recent timeout. A new pull cancels it first, so only the latest pull's 6-second
	 * deadline can fire.
	 */
	TimerTask task;
	private MySqliteHelper mSqliteHelper;
	/**
	 * 左侧城市列表Listview
	 */
	private ListView mLeftCityList;

	/**
	 * onCreate must create mSqliteHelper before this runs, because initSlideMenu reads the stored
	 * cities from it. bindViews must also run first, since initEvents and the handler use the
	 * bound views.
	 */
	private void initView() {
		bindViews();
		mPullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		mPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (task != null) {
							task.cancel();
						}
						// run executes on the timer thread. It therefore posts message 4 to
						// myHandler instead of touching views itself, and the redraw happens on
						// the handler's thread.
						task = new TimerTask() {

							@Override
							public void run() {

								// If all three replies arrived within 6 seconds, endFetch already
								// stopped the refresh, and the timeout does nothing.
								if (mPullToRefresh.isRefreshing()) {
									Message msg = Message.obtain();
									msg.what = 4;
									myHandler.sendMessage(msg);
								} else {
									System.out
											.println("we do nothing  refresh completed");
								}
							}
						};
						timer.schedule(task, 6000);
						// Before the service connects the binder is null. A pull then only waits
						// for the timeout, which redraws the backed-up replies after 6 seconds.
						if (mWeatherBinder != null) {
							mWeatherBinder.getCityWeather(myHandler);
						}else {
							Log.i("QQQ","onRefresh 666");
						}
					}
				});
		// The ScrollView inside the pull-to-refresh container.
		mScroll = mPullToRefresh.getRefreshableView();
		initSlideMenu();

	}

	protected void setViewPM(PMBean bean) {
		// The AQI string gets + "" only so it becomes text; no number is formatted.
		mTv_aqi.setText(bean.getAqi()+"");
		mTv_aqi_desc.setText(bean.getQuality());
	}

	/**
	 * Reads result[0].citynow and takes its AQI and quality strings. A JSONException gives null,
	 * which callers treat as nothing to draw.
	 */
	private PMBean ParsePM(JSONObject obj) {
		PMBean bean = null;
		try {
			JSONObject pmObj = (JSONObject) obj.getJSONArray("result").get(0);

			JSONObject pmObj1 = pmObj.getJSONObject("citynow");
			bean = new PMBean();
			bean.setAqi(pmObj1.getString("AQI"));
			bean.setQuality(pmObj1.getString("quality"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Needs at least five entries, each with a numeric time string. The handler only calls it when
	 * the list size is exactly five.
	 */
	protected void setViewAfter3h(List<HoursWeatherObject> objs) {
		mTv_next_seven_temp.setText(objs.get(0).getWeather().getTemp1()+"℃");
		mTv_next_ten_temp.setText(objs.get(1).getWeather().getTemp1()+"℃");
		mTv_next_one_temp.setText(objs.get(2).getWeather().getTemp1()+"℃");
		mTv_next_four_temp.setText(objs.get(3).getWeather().getTemp1()+"℃");
		mTv_next_seven_a_temp.setText(objs.get(4).getWeather().getTemp1()+"℃");

		// Hours above 12 get the afternoon prefix and the rest the morning one, and the hour stays
		// in 24-hour form. For example, 15 shows as afternoon 15, while 12 counts as morning.
		mTv_next_seven.setText(Integer.parseInt(objs.get(0).getTime()) > 12?"下午"
				+ objs.get(0).getTime() + "时":"上午"+ objs.get(0).getTime() + "时");
		mTv_next_ten.setText(Integer.parseInt(objs.get(1).getTime()) > 12?"下午"
				+ objs.get(1).getTime() + "时":"上午"+ objs.get(1).getTime() + "时");
		mTv_next_one.setText(Integer.parseInt(objs.get(2).getTime()) > 12?"下午"
				+ objs.get(2).getTime() + "时":"上午"+ objs.get(2).getTime() + "时");
		mTv_next_four.setText(Integer.parseInt(objs.get(3).getTime()) > 12?"下午"
				+ objs.get(3).getTime() + "时":"上午"+ objs.get(3).getTime() + "时");
		mTv_next_seven_a.setText(Integer.parseInt(objs.get(4).getTime()) > 12?"下午"
				+ objs.get(4).getTime() + "时":"上午"+ objs.get(4).getTime() + "时");

		// The drawable name is getPrefix plus the weather id; hour 9 with id "7" looks up "d7".
		// getIdentifier returns 0 when no drawable has that name.
		mIv_next_seven.setImageResource(getResources()
				.getIdentifier(
						getPrefix(objs.get(0)) + objs.get(0).getWeather().getWeatherid(),
						"drawable", "com.qs.myweather"));
		mIv_next_ten.setImageResource(getResources()
				.getIdentifier(
						getPrefix(objs.get(1)) + objs.get(1).getWeather().getWeatherid(),
						"drawable", "com.qs.myweather"));
		mIv_next_one.setImageResource(getResources()
				.getIdentifier(
						getPrefix(objs.get(2)) + objs.get(2).getWeather().getWeatherid(),
						"drawable", "com.qs.myweather"));
		mIv_next_four.setImageResource(getResources()
				.getIdentifier(
						getPrefix(objs.get(3)) + objs.get(3).getWeather().getWeatherid(),
						"drawable", "com.qs.myweather"));
		mIv_next_seven_a.setImageResource(getResources()
				.getIdentifier(
						getPrefix(objs.get(4)) + objs.get(4).getWeather().getWeatherid(),
						"drawable", "com.qs.myweather"));
	}

	/**
	 * Needs three futures and a temperature string containing "~" for today and each future day. A
	 * string without "~" has no second element, and reading it throws.
	 */
	private void setViews(TodayWeatherBean bean) {
		String tempStr = bean.getTemp();
		FutureWeatherBean future1 = bean.getFutures().get(0);
		FutureWeatherBean future2 = bean.getFutures().get(1);
		FutureWeatherBean future3 = bean.getFutures().get(2);
		mIv_today_img.setImageResource(getResources().getIdentifier(
				"d" + bean.getWeather_id(), "drawable", "com.qs.myweather"));
		mIv_now_weather.setImageResource(getResources().getIdentifier(
				"d" + bean.getWeather_id(), "drawable", "com.qs.myweather"));
		mIv_nextone_img.setImageResource(getResources().getIdentifier(
				"d" + future1.getWeather_id(), "drawable", "com.qs.myweather"));
		mIv_nexttwo_img.setImageResource(getResources().getIdentifier(
				"d" + future2.getWeather_id(), "drawable", "com.qs.myweather"));
		mIv_nextthree_img.setImageResource(getResources().getIdentifier(
				"d" + future3.getWeather_id(), "drawable", "com.qs.myweather"));
		mTv_nextone_week.setText(future1.getWeek());
		mTv_nexttwo_week.setText(future2.getWeek());
		mTv_nextthree_week.setText(future3.getWeek());
		// The part before the first "~" goes to the hightemp views and the part after it goes to
		// the lowtemp views.
		String[] tempArr = tempStr.split("~");
		String[] tempArr1 = future1.getTemp().split("~");
		String[] tempArr2 = future2.getTemp().split("~");
		String[] tempArr3 = future3.getTemp().split("~");
		String highTemp = tempArr[0];
		String lowTemp = tempArr[1];
		String highTemp1 = tempArr1[0];
		String lowTemp1 = tempArr1[1];
		String highTemp2 = tempArr2[0];
		String lowTemp2 = tempArr2[1];
		String highTemp3 = tempArr3[0];
		String lowTemp3 = tempArr3[1];
		mCity_name.setText(bean.getCity());
		mTv_now_weather.setText(bean.getWeather_str());
		mTv_today_temp.setText(bean.getTemp());
		mTv_noew_temp.setText(bean.getNowtmp()+"℃");
		mTv_blue_strongth.setText(bean.getUv_index());
		mTv_dress.setText(bean.getDress());
		mTv_wind.setText(bean.getWind());
		mTv_humidity.setText(bean.getHumidity());
		mTv_release.setText(bean.getRelease());
		mTv_today_lowtemp.setText(lowTemp);
		mTv_today_hightemp.setText(highTemp);
		mTv_nextone_hightemp.setText(highTemp1);
		mTv_nextone_lowtemp.setText(lowTemp1);
		mTv_nexttwo_hightemp.setText(highTemp2);
		mTv_nexttwo_lowtemp.setText(lowTemp2);
		mTv_nextthree_hightemp.setText(highTemp3);
		mTv_nextthree_lowtemp.setText(lowTemp3);
	}

	/**
	 * findViewById returns null for an id missing from activity_werther, so every id here must
	 * exist in that layout.
	 */
	private void bindViews() {
		mPull_refresh_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		mIv_left_menu_toggle = (ImageView) findViewById(R.id.left_menu_toggle);
		mIv_City_choose = (ImageView) findViewById(R.id.city_choose);
		mCity_name = (TextView) findViewById(R.id.city_name);
		mIv_now_weather = (ImageView) findViewById(R.id.iv_now_weather);
		mTv_now_weather = (TextView) findViewById(R.id.tv_now_weather);
		mTv_today_temp = (TextView) findViewById(R.id.tv_today_temp);
		mTv_noew_temp = (TextView) findViewById(R.id.tv_noew_temp);
		mTv_aqi = (TextView) findViewById(R.id.tv_aqi);
		mTv_aqi_desc = (TextView) findViewById(R.id.tv_aqi_desc);
		mIv_next_seven = (ImageView) findViewById(R.id.iv_next_seven);
		mIv_next_ten = (ImageView) findViewById(R.id.iv_next_ten);
		mIv_next_one = (ImageView) findViewById(R.id.iv_next_one);
		mIv_next_four = (ImageView) findViewById(R.id.iv_next_four);
		mIv_next_seven_a = (ImageView) findViewById(R.id.iv_next_seven_a);
		mTv_next_seven = (TextView) findViewById(R.id.tv_next_seven);
		mTv_next_ten = (TextView) findViewById(R.id.tv_next_ten);
		mTv_next_one = (TextView) findViewById(R.id.tv_next_one);
		mTv_next_four = (TextView) findViewById(R.id.tv_next_four);
		mTv_next_seven_a = (TextView) findViewById(R.id.tv_next_seven_a);
		mTv_next_seven_temp = (TextView) findViewById(R.id.tv_next_seven_temp);
		mTv_next_ten_temp = (TextView) findViewById(R.id.tv_next_ten_temp);
		mTv_next_one_temp = (TextView) findViewById(R.id.tv_next_one_temp);
		mTv_next_four_temp = (TextView) findViewById(R.id.tv_next_four_temp);
		mTv_next_seven_a_temp = (TextView) findViewById(R.id.tv_next_seven_a_temp);
		mIv_today_img = (ImageView) findViewById(R.id.iv_today_img);
		mTv_today_hightemp = (TextView) findViewById(R.id.tv_today_hightemp);
		mTv_today_lowtemp = (TextView) findViewById(R.id.tv_today_lowtemp);
		mIv_nextone_img = (ImageView) findViewById(R.id.iv_nextone_img);
		mTv_nextone_hightemp = (TextView) findViewById(R.id.tv_nextone_hightemp);
		mTv_nextone_lowtemp = (TextView) findViewById(R.id.tv_nextone_lowtemp);
		mIv_nexttwo_img = (ImageView) findViewById(R.id.iv_nexttwo_img);
		mTv_nexttwo_hightemp = (TextView) findViewById(R.id.tv_nexttwo_hightemp);
		mTv_nexttwo_lowtemp = (TextView) findViewById(R.id.tv_nexttwo_lowtemp);
		mIv_nextthree_img = (ImageView) findViewById(R.id.iv_nextthree_img);
		mTv_nextthree_hightemp = (TextView) findViewById(R.id.tv_nextthree_hightemp);
		mTv_nextthree_lowtemp = (TextView) findViewById(R.id.tv_nextthree_lowtemp);
		mTv_blue_strongth = (TextView) findViewById(R.id.tv_blue_strongth);
		mTv_dress = (TextView) findViewById(R.id.tv_dress);
		mTv_wind = (TextView) findViewById(R.id.tv_wind);
		mTv_humidity = (TextView) findViewById(R.id.tv_humidity);
		mTv_release = (TextView) findViewById(R.id.tv_release);
		mTv_nextone_week = (TextView) findViewById(R.id.tv_nextone_week);
		mTv_nexttwo_week = (TextView) findViewById(R.id.tv_nexttwo_week);
		mTv_nextthree_week = (TextView) findViewById(R.id.tv_nextthree_week);
	}

	private MyBroadCastReceiver1 myBroadCastReceiver1;
	private SlidingMenu slidingMenu;
	private ScrollView mScroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_werther);
		mContext = this;
		mSqliteHelper = new MySqliteHelper(this);
		// Location comes from the client kept by the application class, which must exist before
		// StartGps runs.
		mLocationClient = MyWeratherApplication.mLocationClient;
		initView();
		initEvents();
		// Binding comes last: its callback fetches at once and draws into views that initView must
		// already have bound.
		initService();
		// Runs only on the first launch. It starts location and listens for GET_CITY_ACTION, then
		// clears the flag so later launches skip locating.
		if (CommonUtils.getFirstLoginFromSharedPref(mContext)) {
			IntentFilter filter = new IntentFilter(
					CommonUtils.GET_CITY_ACTION);
			StartGps();
			myBroadCastReceiver1 = new MyBroadCastReceiver1();
			this.registerReceiver(myBroadCastReceiver1, filter);
			MyWeratherApplication.firstEnter = false;
			CommonUtils.setFirstLoginToSharedPref(mContext, false);
		}
	}

	private MyCityListView mLeftAdapter;
	private LocationClient mLocationClient;
	private void initEvents() {
		mIv_City_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, com.qs.myweather.CitysSelectActivity.class);
				// Request code 1. onActivityResult checks only the result code, not this code.
				startActivityForResult(intent, 1);
			}
		});
		mIv_left_menu_toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
			}
		});
	}

	private PullToRefreshScrollView mPullToRefresh;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects a "select_city" extra. It uses the service and binder directly, so it assumes
		// the service has already connected.
		if (resultCode == Activity.RESULT_OK) {
			String cityName = data.getStringExtra("select_city");
			mWeatherService.setCityName(cityName);
			CommonUtils.setDefaultCityToSharedPref(mContext, cityName);
			mSqliteHelper.addItem(cityName, 1);
			mWeatherBinder.getCityWeather(myHandler);
			// The adapter is rebuilt from the database so the newly added city appears in the side
			// menu.
			mLeftAdapter = new MyCityListView(mContext, getAllCiyts(), mSqliteHelper);
			mLeftCityList.setAdapter(mLeftAdapter);
		}
	}

	/**
	 * Hours 6 through 17 give "d" and all others give "n"; for example 18 gives "n" and 6 gives
	 * "d". The time is always a HOUR_OF_DAY string, so valueOf gets a number.
	 */
	private String getPrefix(HoursWeatherObject bean) {
		int time = Integer.valueOf(bean.getTime());
		 String prefixStr;
		 if (time>=6 && time < 18) {
			prefixStr = "d";
		}else {
			prefixStr = "n";
		}
		return prefixStr;
		
	}
    /**
     * Null until onServiceConnected, and several callers check for that before fetching.
     */
    private WeatherService.WeatherBinder mWeatherBinder;
	private void initService() {
		Intent intent = new Intent(mContext,WeatherService.class);
		// The service is started as well as bound. Under Android's rules it keeps running after
		// onDestroy unbinds, until it is stopped.
		startService(intent);
		bindService(intent, conn, BIND_AUTO_CREATE);
	}
	
	private WeatherService mWeatherService;
	ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("QQQ","onServiceConnected");
			mWeatherBinder = (WeatherService.WeatherBinder) service;
			mWeatherService = mWeatherBinder.getService();
			// Each connection sets the city from preferences and fetches at once, so the screen
			// fills without a pull.
			mWeatherService.setCityName(CommonUtils
					.getDefaultDataFromSharedPref(mContext));
			mWeatherBinder.getCityWeather(myHandler);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(conn);
		// Cancelling the timer discards any pending timeout, so no message 4 is posted once the
		// activity is gone.
		timer.cancel();
		// The receiver exists only when this instance ran the first-launch branch of onCreate.
		if (myBroadCastReceiver1 != null) {
			this.unregisterReceiver(myBroadCastReceiver1);
		}
	}
	private void initSlideMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setMenu(R.layout.slide_left_menu);
		
		mLeftCityList = (ListView) slidingMenu.findViewById(R.id.lv_mycities);
		mLeftAdapter = new MyCityListView(mContext, getAllCiyts(), mSqliteHelper);
		mLeftCityList.setAdapter(mLeftAdapter);
		// Every close reads the default city from preferences and fetches for it, so a default
		// changed while the menu was open takes effect. It uses the service without a null check,
		// so it assumes the service has connected.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

					@Override
					public void onClosed() {
						mCity_name.setText(CommonUtils.getDefaultDataFromSharedPref(mContext));
						mWeatherService.setCityName(CommonUtils.getDefaultDataFromSharedPref(mContext));
						mWeatherBinder.getCityWeather(myHandler);
					}
				});
	}

	/**
	 * 从数据库中取出所有城市
	 */
	private List<CityInfo> getAllCiyts() {
		return mSqliteHelper.getAllItems();

	}

	
	private void StartGps() {
		 // The located city is read by MyBroadCastReceiver1 from GET_CITY_ACTION broadcasts, which
		 // onCreate registers on the first launch.
		 mLocationClient.start();
	}

	public class MyBroadCastReceiver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the located city name from the getCityName extra. A missing extra skips
			// straight to stopping location.
			final String cityname = intent.getStringExtra("getCityName");
			if (cityname != null) {
				// A located name that contains the current default city, such as the default name
				// plus a suffix, counts as already chosen. Location stops and no dialog is shown.
				if (cityname.contains(CommonUtils
						.getDefaultDataFromSharedPref(mContext))) {
					if (mLocationClient != null) {
						mLocationClient.stop();
					}
					return;
				}
				if (cityname != null && cityname.length()>0) {
					Log.i("QQQ", "get city is " + cityname);
					final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
					dialog.setTitle("定位城市");
					dialog.setCancelable(false);
					dialog.setMessage("当前定位您所在的城市为:" + cityname+"\n"+"点击确定添加该城市为默认城市");
					dialog.setPositiveButton("确定添加", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String name = cityname;
							// replace removes every occurrence of that character, not only the
							// trailing one that the check found.
							if (cityname.endsWith("市")) {
								name = cityname.replace("市", "");
							}
							// Accepting repeats what onActivityResult does: set the service city,
							// store the default, add the city to the database, fetch, and rebuild
							// the menu list.
							mWeatherService.setCityName(name);
							CommonUtils.setDefaultCityToSharedPref(mContext,
									name);
							mSqliteHelper.addItem(name, 1);
							mWeatherBinder.getCityWeather(myHandler);
							mLeftAdapter = new MyCityListView(mContext, getAllCiyts(), mSqliteHelper);
							mLeftCityList.setAdapter(mLeftAdapter);
						}
					});
					dialog.setNegativeButton("不添加", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					dialog.show();
				}
			}
			// Location also stops after a dialog was shown or the name was empty, so each first
			// launch locates at most until one broadcast arrives.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}

	}

	/**
	 * Only endFetch resets it. Replies from two overlapping fetches add to the same count, so the
	 * third reply overall ends the refresh.
	 */
	private static int replyCount = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes the city label from preferences and warns when offline; resuming does not
		// start a fetch.
		mCity_name.setText(CommonUtils.getDefaultDataFromSharedPref(mContext));
		if (!NetUtils.isConnected(mContext)) {
			Toast.makeText(mContext, "请检查您的网络是否已经连接上", Toast.LENGTH_SHORT).show();
		}
	}

}

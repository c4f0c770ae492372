/*
 * Flattens weather beans into single string entries of the backup preferences file and rebuilds
 * them from those entries. Each get method creates a new bean and fills every field from its own
 * key, so any field that was never saved comes back as an empty string. Each set method commits
 * once per field. PM and future fields use "pm_" and "future_" prefixes so they do not overwrite
 * the today fields that share a name, such as "aqi", "quality", "temp" or "week". Only one future
 * bean is kept: a second setFuturebean replaces the first.
 */
package com.qs.myweather.Common;

import android.content.Context;

import com.qs.myweather.bean.FutureWeatherBean;
import com.qs.myweather.bean.PMBean;
import com.qs.myweather.bean.TodayWeatherBean;

/**
 * 此类主要是为了方便调用获取或者，设置备份信息
 *
 */
public class CurrentDataBackUp {
	
	
	/**
	 * Reads thirteen keys. Each key must match its partner in setTodaybean exactly, because a key
	 * misspelled on one side always reads back as "".
	 */
	public static TodayWeatherBean getTodaybean(Context context) {
		
		TodayWeatherBean todaybean = new TodayWeatherBean();
		
		todaybean.setCity(CommonUtils.getBackDetailsFromSharedPref(context, "city"));
		todaybean.setRelease(CommonUtils.getBackDetailsFromSharedPref(context, "release"));
		todaybean.setWeather_id(CommonUtils.getBackDetailsFromSharedPref(context, "weather_id"));
		todaybean.setTemp(CommonUtils.getBackDetailsFromSharedPref(context, "temp"));
		todaybean.setNowtmp(CommonUtils.getBackDetailsFromSharedPref(context, "nowtmp"));
		todaybean.setAqi(CommonUtils.getBackDetailsFromSharedPref(context, "aqi"));
		todaybean.setQuality(CommonUtils.getBackDetailsFromSharedPref(context, "quality"));
		todaybean.setFelt_temp(CommonUtils.getBackDetailsFromSharedPref(context, "felt_temp"));
		todaybean.setHumidity(CommonUtils.getBackDetailsFromSharedPref(context, "humidity"));
		todaybean.setWind(CommonUtils.getBackDetailsFromSharedPref(context, "wind"));
		todaybean.setUv_index(CommonUtils.getBackDetailsFromSharedPref(context, "uv_index"));
		todaybean.setDress(CommonUtils.getBackDetailsFromSharedPref(context, "dress"));
		todaybean.setWeek(CommonUtils.getBackDetailsFromSharedPref(context, "week"));
		
		
		return todaybean;
	}

	public static void setTodaybean(Context context,TodayWeatherBean todaybean) {
		
		// Each call commits on its own, so saving a bean takes thirteen separate writes. A null
		// field passed to putString removes that key, and it later reads back as "".
		CommonUtils.setBackDetailsToSharedPref(context, "city", todaybean.getCity());
		CommonUtils.setBackDetailsToSharedPref(context, "release",todaybean.getRelease());
		CommonUtils.setBackDetailsToSharedPref(context, "weather_id", todaybean.getWeather_id());
		CommonUtils.setBackDetailsToSharedPref(context, "temp", todaybean.getTemp());
		CommonUtils.setBackDetailsToSharedPref(context, "nowtmp", todaybean.getNowtmp());
		CommonUtils.setBackDetailsToSharedPref(context, "aqi",todaybean.getAqi());
		CommonUtils.setBackDetailsToSharedPref(context, "quality", todaybean.getQuality());
		CommonUtils.setBackDetailsToSharedPref(context, "felt_temp", todaybean.getFelt_temp());
		CommonUtils.setBackDetailsToSharedPref(context, "humidity", todaybean.getHumidity());
		CommonUtils.setBackDetailsToSharedPref(context, "wind",todaybean.getWind());
		CommonUtils.setBackDetailsToSharedPref(context, "uv_index", todaybean.getUv_index());
		CommonUtils.setBackDetailsToSharedPref(context, "dress", todaybean.getDress());
		CommonUtils.setBackDetailsToSharedPref(context, "week", todaybean.getWeek());
		
		
	}

	public static PMBean getPmbean(Context context) {
		PMBean pmbean = new PMBean();
		// The "pm_" prefix keeps these values apart from the today bean's "aqi" and "quality"
		// entries.
		pmbean.setAqi(CommonUtils.getBackDetailsFromSharedPref(context, "pm_aqi"));
		pmbean.setQuality(CommonUtils.getBackDetailsFromSharedPref(context, "pm_quality"));
		return pmbean;
	}

	public static void setPmbean(Context context,PMBean pmbean) {
		CommonUtils.setBackDetailsToSharedPref(context, "pm_aqi", pmbean.getAqi());
		CommonUtils.setBackDetailsToSharedPref(context, "pm_quality", pmbean.getQuality());
	}

	public static FutureWeatherBean getFuturebean(Context context) {
		
		FutureWeatherBean futurebean = new FutureWeatherBean();
		// Keys are case-sensitive. "future_Weather_id" with a capital W must be spelled the same
		// way in setFuturebean.
		futurebean.setWeek(CommonUtils.getBackDetailsFromSharedPref(context, "future_week"));
		futurebean.setWeather_id(CommonUtils.getBackDetailsFromSharedPref(context, "future_Weather_id"));
		futurebean.setTemp(CommonUtils.getBackDetailsFromSharedPref(context, "future_temp"));
		futurebean.setDate(CommonUtils.getBackDetailsFromSharedPref(context, "future_date"));
		
		return futurebean;
		
	}

	public static void setFuturebean(Context context,FutureWeatherBean futurebean) {
		CommonUtils.setBackDetailsToSharedPref(context, "future_week", futurebean.getWeek());
		CommonUtils.setBackDetailsToSharedPref(context, "future_Weather_id", futurebean.getWeather_id());
		CommonUtils.setBackDetailsToSharedPref(context, "future_temp", futurebean.getTemp());
		CommonUtils.setBackDetailsToSharedPref(context, "future_date", futurebean.getDate());
	}

}

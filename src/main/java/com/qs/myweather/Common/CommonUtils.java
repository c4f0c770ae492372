/*
 * Stores app settings in two private SharedPreferences files: one holds city names under keys the
 * caller chooses, plus the default city and a first-login flag, and the other holds backup strings
 * keyed by field name. Each getter opens its file afresh and falls back when a key is absent: city
 * keys give the fixed default city, the first-login flag gives true, and backup entries give an
 * empty string. Each setter writes with commit(), which saves to disk before the call returns.
 */
package com.qs.myweather.Common;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.LocationClientOption;

import java.io.UnsupportedEncodingException;

public class CommonUtils {
	//定位的精度、坐标系等常量配置
	public static LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;//设置定位模式
	public static String tempcoor = "gcj02";//返回的定位结果所用的坐标系
	public static int span=1000;//设置发起定位请求的间隔时间为1000ms
	
	//固定的栏目常量
	private static final String PREFFILE = "city_data";//存储的文件名
	/**
	 * Fallback city returned by both getDefaultDataFromSharedPref and getDataFromSharedPref
	 * whenever their key has never been written.
	 */
	private static final String CITY = "北京";//默认城市
	private static final String DEFCITY = "default_city";//默认城市所用到的标志符
	private static final String FIRSTLOGIN = "first_login";//第一次登陆的标志符
	
	 
	/**
	 * Separate preferences file for backup entries, so a backup key can never overwrite a city key
	 * in PREFFILE even if the names match.
	 */
	private static final String BACKUPDATA = "backup_data";
	public static String GET_CITY_ACTION = "com.qs.myweather.getcity";
	/**
	 * 从sharedPref中获得所设置的默认城市
	 * @param context
	 * @return
	 */
	public static String getDefaultDataFromSharedPref(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		String city = sp.getString(DEFCITY, CITY);
		return city;
	}
	
	/**
	 * 从sharedPref中获得城市名
	 * @param context
	 * @return
	 */
	public static String getDataFromSharedPref(Context context,String flag){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		// The flag is the key. A missing key yields CITY rather than null, so a caller cannot tell
		// a stored default city from an absent entry.
		String city = sp.getString(flag, CITY);
		return city;
	}
	
	/**
	 * 设置城市名到SharedPref
	 * @param context
	 * @param city
	 * @param flag
	 */
	public static void setDataToSharedPref(Context context,String city,String flag){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Writing under a flag that already exists overwrites its previous city.
		edit.putString(flag, city);
		edit.commit();
	}
	
	public static void setBackDetailsToSharedPref(Context context,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(BACKUPDATA, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static String getBackDetailsFromSharedPref(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(BACKUPDATA, context.MODE_PRIVATE);
		// A missing key gives "", so restoring from an empty backup yields empty fields instead of
		// null.
		return sp.getString(key, "");
	}
	
	/**
	 * 设置默认城市信息
	 * @param context
	 * @param city
	 */
	public static void setDefaultCityToSharedPref(Context context,String city){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		try {
			// Encodes with the platform default charset and decodes as UTF-8, so the stored text
			// equals city only when those charsets agree. If the exception is thrown, nothing is
			// put, but commit() still runs.
			edit.putString(DEFCITY, new String(city.getBytes(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		edit.commit();
	}
	
	/**
	 * 删除某个城市信息
	 * @param context
	 * @param city
	 */
	public static void deleteItemFromSharedPref(Context context ,String city){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Here the city name is used as the key to remove. Removing a key that is not present
		// changes nothing.
		edit.remove(city);
		edit.commit();
	}
	
	/**
	 * 设置是否是第一次登陆
	 * @param context
	 * @param isfirst
	 */
	public static void setFirstLoginToSharedPref(Context context,boolean isfirst){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(FIRSTLOGIN, isfirst);
		edit.commit();
	}
	
	/**
	 * 获取是否是第一次登陆
	 * @param context
	 * @return
	 */
	public static Boolean getFirstLoginFromSharedPref(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFFILE, context.MODE_PRIVATE);
		// A missing flag reads as true, so a fresh install counts as a first login until
		// setFirstLoginToSharedPref(context, false) is called.
		return sp.getBoolean(FIRSTLOGIN, true);
	}
	
}

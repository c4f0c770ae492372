/*
 * Keeps whole strings for today, PM and future weather under three fixed keys in the same backup
 * preferences file, instead of one entry per field. A getter returns "" when nothing has been
 * saved. These keys differ from the per-field backup keys, so both styles can be stored side by
 * side.
 */
package com.qs.myweather.Common;

import android.content.Context;

public class CurrentDataBackUpNew {
	
	
	
	
	public static String getTodaybean(Context context) {
		return CommonUtils.getBackDetailsFromSharedPref(context, "today_json_string");
	}

	public static void setTodaybean(Context context,String todaybean) {
		CommonUtils.setBackDetailsToSharedPref(context, "today_json_string", todaybean);
	}
	
	
	public static String getPmbean(Context context) {
		
		return CommonUtils.getBackDetailsFromSharedPref(context, "pm_json_string");
	}

	public static void setPmbean(Context context,String pmbean) {
		CommonUtils.setBackDetailsToSharedPref(context, "pm_json_string", pmbean);
	}
	
	
	public static String getFuturebean(Context context) {
		
		return CommonUtils.getBackDetailsFromSharedPref(context, "future_json_string");
		
	}

	public static void setFuturebean(Context context,String futurebean) {
		CommonUtils.setBackDetailsToSharedPref(context, "future_json_string", futurebean);
	}
	
	
}

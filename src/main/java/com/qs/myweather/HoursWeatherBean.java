/*
 * Read-only reply of the three-hour forecast. There are no setters, so Gson fills the fields by
 * reflection, and each field name must match its key in the reply.
 */
package com.qs.myweather;

import java.util.List;

/**
 * 三小时预报接口的返回，由Gson解析
 */
public class HoursWeatherBean {
	private int resultcode;
	private List<HourWeather> result;

	public int getResultcode() {
		return resultcode;
	}

	public List<HourWeather> getResult() {
		return result;
	}

	public static class HourWeather {
		private String weatherid; // 天气图标的编号
		private String temp1; // 温度
		private String sfdate; // 开始时间，yyyyMMddHHmmss

		public String getWeatherid() {
			return weatherid;
		}

		public String getTemp1() {
			return temp1;
		}

		public String getSfdate() {
			return sfdate;
		}
	}
}

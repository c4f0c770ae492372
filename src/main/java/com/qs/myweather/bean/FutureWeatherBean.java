/*
 * Plain holder for one later day's forecast. Every field is a string kept exactly as it was set,
 * so the date and temperature formats are never checked or parsed here.
 */
package com.qs.myweather.bean;

/**
 * 之后某一天的天气预报
 */
public class FutureWeatherBean {
	private String date; // 日期，yyyyMMdd
	private String temp; // 温度，高温~低温
	private String weather_id; // 天气图标的编号
	private String week; // 星期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather_id() {
		return weather_id;
	}

	public void setWeather_id(String weather_id) {
		this.weather_id = weather_id;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}

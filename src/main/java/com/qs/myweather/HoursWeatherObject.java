/*
 * Pairs one three-hour forecast entry with its hour of the day as text; both fields stay null
 * until their setters are called.
 */
package com.qs.myweather;

/**
 * 三小时预报中的一项及其小时
 */
public class HoursWeatherObject {
	private HoursWeatherBean.HourWeather weather;
	private String time; // 预报时刻在一天中的小时(0到23)

	public HoursWeatherBean.HourWeather getWeather() {
		return weather;
	}

	public void setWeather(HoursWeatherBean.HourWeather weather) {
		this.weather = weather;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

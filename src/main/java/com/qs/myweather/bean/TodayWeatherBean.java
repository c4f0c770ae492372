/*
 * Collects what the weather screen shows for one city's current day: the text fields, the list of
 * later days and the same air-quality pair that PMBean holds. Every value is a string stored as
 * set, with no parsing or checking, so a temperature such as "6℃~-5℃" stays one string. Setters
 * accept null and getters return it unchanged.
 */
package com.qs.myweather.bean;

import java.util.List;

/**
 * 当天的天气
 */
public class TodayWeatherBean {
	private String city; // 城市名
	private String dress; // 穿衣指数
	private String weather_str; // 天气描述
	private String weather_id; // 天气图标的编号
	private String uv_index; // 紫外线强度
	private String temp; // 今天的温度，高温~低温
	private String week; // 星期
	private String humidity; // 湿度
	private String release; // 发布时间
	private String nowtmp; // 当前温度
	private String wind; // 风向风力
	private List<FutureWeatherBean> futures; // 今天之后三天的预报
	private String aqi; // 空气质量指数
	private String quality; // 空气质量
	private String felt_temp; // 体感温度

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDress() {
		return dress;
	}

	public void setDress(String dress) {
		this.dress = dress;
	}

	public String getWeather_str() {
		return weather_str;
	}

	public void setWeather_str(String weather_str) {
		this.weather_str = weather_str;
	}

	public String getWeather_id() {
		return weather_id;
	}

	public void setWeather_id(String weather_id) {
		this.weather_id = weather_id;
	}

	public String getUv_index() {
		return uv_index;
	}

	public void setUv_index(String uv_index) {
		this.uv_index = uv_index;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getNowtmp() {
		return nowtmp;
	}

	public void setNowtmp(String nowtmp) {
		this.nowtmp = nowtmp;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * Returns null until setFutures has been called.
	 */
	public List<FutureWeatherBean> getFutures() {
		return futures;
	}

	/**
	 * Keeps the list reference it is given, not a copy, so later changes the caller makes to that
	 * list show through getFutures.
	 */
	public void setFutures(List<FutureWeatherBean> futures) {
		this.futures = futures;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getFelt_temp() {
		return felt_temp;
	}

	public void setFelt_temp(String felt_temp) {
		this.felt_temp = felt_temp;
	}
}

/*
 * Plain holder for air quality: two strings kept exactly as set, with no parsing.
 */
package com.qs.myweather.bean;

/**
 * 空气质量
 */
public class PMBean {
	private String aqi; // 空气质量指数
	private String quality; // 空气质量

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
}

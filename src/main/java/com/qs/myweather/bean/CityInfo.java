/*
 * Holds a city name together with a flag marking whether it is the default city, set either
 * through the two-argument constructor or the setters.
 */
package com.qs.myweather.bean;

public class CityInfo {
	private String cityname; // 城市名
	private boolean isdefault; //是否是默认城市
	
	
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public boolean isIsdefault() {
		return isdefault;
	}
	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}
	public CityInfo(String cityname, boolean isdefault) {
		super();
		this.cityname = cityname;
		this.isdefault = isdefault;
	}
	public CityInfo() {
		super();
	}
	
	
	
}

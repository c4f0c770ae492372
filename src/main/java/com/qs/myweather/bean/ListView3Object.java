/*
 * Plain holder for one city-list row of three names; nothing here fills the empty places, so
 * callers must set the marker themselves.
 */
package com.qs.myweather.bean;

/**
 * 城市列表中的一行，三个城市，空位为"empty"
 */
public class ListView3Object {
	private String city1;
	private String city2;
	private String city3;

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

	public String getCity3() {
		return city3;
	}

	public void setCity3(String city3) {
		this.city3 = city3;
	}
}

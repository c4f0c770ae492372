/*
 * Stand-in for the location SDK (a device service and its maker's server, not rebuilt here):
 * the result that LocationClient hands to its listeners. See the README.
 */
package com.baidu.location;

public class BDLocation {
	private String city;

	public BDLocation(String city) {
		this.city = city;
	}

	/**
	 * 定位到的城市名，未定位到时为null
	 */
	public String getCity() {
		return city;
	}
}

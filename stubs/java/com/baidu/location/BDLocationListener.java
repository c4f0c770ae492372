/*
 * Stand-in for the location SDK (a device service and its maker's server, not rebuilt here):
 * the listener that LocationClient calls with each result. See the README.
 */
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);
}

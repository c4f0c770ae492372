/*
 * Stand-in for the location SDK (a device service and its maker's server, not rebuilt here):
 * the options of LocationClient. Only the scan span changes what the stand-in does; it always
 * asks for the address, and the other settings belong to the device's own positioning.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan = 0;

	/**
	 * 1000ms及以上时每隔scanSpan定位一次，直到stop；否则只定位一次
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {}

	public void setCoorType(String coorType) {}

	public void setIsNeedAddress(boolean isNeedAddress) {}

	public void setOpenGps(boolean openGps) {}

	public void setLocationNotify(boolean locationNotify) {}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {}

	public void setEnableSimulateGps(boolean enableSimulateGps) {}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {}
}

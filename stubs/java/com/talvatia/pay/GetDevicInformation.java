package com.talvatia.pay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 替身（stand-in）：支付 SDK 读取设备信息的 GetDevicInformation。
 */
public class GetDevicInformation {

	/** WLAN 的 MAC 地址，取不到时为 "" */
	public static String getDevMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** 设备序列号 */
	public static String getDevSn(Context context) {
		return Build.SERIAL;
	}
}

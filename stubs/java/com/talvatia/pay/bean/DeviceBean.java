package com.talvatia.pay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身（stand-in）：支付 SDK 的设备信息 DeviceBean；toString() 给出 JSON 文本。
 */
public class DeviceBean {

	private String devMac;
	private String devModel;
	private String devSn;
	private String sysVersion;

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("devMac", devMac);
			json.put("devModel", devModel);
			json.put("devSn", devSn);
			json.put("sysVersion", sysVersion);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}

package com.talvatia.pay.bean;

import android.os.Bundle;

/**
 * 替身（stand-in）：支付 SDK 的当前订单 OrderBean（单例）。
 * 下单方用 set 方法填入订单信息、签名用的 mac 和回调时带回的 Bundle。
 */
public class OrderBean {

	private static final OrderBean instance = new OrderBean();

	private String orderInfo;
	private String mac;
	private Bundle mBundle;

	public static OrderBean getInstance() {
		return instance;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Bundle getmBundle() {
		return mBundle;
	}

	public void setmBundle(Bundle bundle) {
		this.mBundle = bundle;
	}
}

package com.talvatia.pay.http;

/**
 * 替身（stand-in）：支付 SDK 的支付页地址。HttpConfig.getBaseURL() 只在本包可见，
 * 支付页（FyWebActivity）经这里取得它。
 */
public final class PayPage {

	public static String url() {
		return HttpConfig.getInstance().getBaseURL();
	}
}

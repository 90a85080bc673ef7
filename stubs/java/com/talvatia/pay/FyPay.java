package com.talvatia.pay;

import android.os.Bundle;

/**
 * 替身（stand-in）：支付 SDK 的入口类 FyPay，只有支付结果回调。
 * 计费替身：它自己从不报告支付成功；结果只在支付页（或测试）经 JsPlugin 调用时才交给回调。
 */
public class FyPay {

	/** 支付结果回调，调用方设置；为 null 时不回调 */
	public static FyPayCallBack fyPayCallBack;

	public interface FyPayCallBack {

		/**
		 * @param rspCode 结果码，"0000" 成功，"0001" 用户取消
		 * @param rspDesc 结果描述
		 * @param extraData 调用方下单时带的数据
		 */
		void onPayComplete(String rspCode, String rspDesc, Bundle extraData);
	}
}

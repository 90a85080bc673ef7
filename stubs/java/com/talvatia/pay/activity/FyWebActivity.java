package com.talvatia.pay.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.http.HttpConfig;
import com.talvatia.pay.http.PayPage;
import com.talvatia.pay.plugin.JsPlugin;

/**
 * 替身（stand-in）：支付 SDK 的支付页 FyWebActivity。
 * 在 WebView 里打开 HttpConfig 的支付页地址，并把 JsPlugin 以 JsPlugin.jsInterfaceName 注册给页面；
 * 页面经 JsPlugin 回调这里。计费替身：它自己从不报告支付成功，只有页面（或测试）调用
 * paySuccess() 时才把成功交给 FyPay.fyPayCallBack。
 */
public class FyWebActivity extends FyBaseActivity implements JsPlugin.JSCallBack {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		JsPlugin plugin = new JsPlugin(this);
		plugin.setJsCallBack(this);
		mWebView.addJavascriptInterface(plugin, JsPlugin.jsInterfaceName);
		setContentView(mWebView);
		if (checkNetwork()) {
			mWebView.loadUrl(PayPage.url());
		}
	}

	@Override
	public void exit(String orderId) {
		finish();
		FyActivityManager.exitAppaction();
	}

	@Override
	public void paySuccess() {
		if (FyPay.fyPayCallBack != null) {
			FyPay.fyPayCallBack.onPayComplete(HttpConfig.RSP_CODE_SUCCESS, "支付成功", OrderBean.getInstance().getmBundle());
		}
	}

	@Override
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void loadJsFunction(String functionName) {
		loadUrl("javascript:" + functionName + "()");
	}

	@Override
	public void loadJsFunction(String functionName, String string) {
		loadUrl("javascript:" + functionName + "('" + string + "')");
	}

	@Override
	public void loadJsFunction(String functionName, boolean b) {
		loadUrl("javascript:" + functionName + "(" + b + ")");
	}
}

/*
 * Reports whether the device currently has a connected active network, using the activity's
 * ConnectivityManager.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络是否可用
 */
public class NetworkDetector {

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service counts as no network.
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Having no active network also counts as unavailable.
		return info != null && info.isConnected();
	}
}

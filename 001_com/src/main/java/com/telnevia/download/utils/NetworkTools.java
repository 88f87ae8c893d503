/*
 * Reads the active network from ConnectivityManager, either as a connected flag or as an int code.
 * checkNetworkStatus also stores that code in GlobalConfig.CURRENT_NETWORK_STATE_TYPE before
 * returning it.
 */
package com.telnevia.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTools {

	public  static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()||!networkinfo.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 when there is no usable network and 1 for the WIFI type name. For other types it
	 * picks 2, 3 or 4 from the extra info string, or falls back to a proxy check. Unlike
	 * isNetworkConnected, it does not test isConnected.
	 */
	public static int checkNetworkStatus(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
			GlobalConfig.CURRENT_NETWORK_STATE_TYPE = -1;
			return -1;
		}
		String typeName = mNetworkInfo.getTypeName();
		if (typeName.equals("WIFI")) {
			GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 1;
			return 1;
		} else {
			// The comparisons are exact and case-sensitive: "cmwap" returns 3, while "CMWAP"
			// matches no list and falls through to the proxy check.
			String extraName = mNetworkInfo.getExtraInfo();
			// A blank extra info goes to the same proxy check as an unlisted one: a non-null proxy
			// host gives 3, and none gives 2.
			if (extraName == null || extraName.trim().length() == 0) {
				String proxyHost;
				int SDK_INT = android.os.Build.VERSION.SDK_INT;
				// From SDK 13 the proxy host comes from the http.proxyHost system property; older
				// releases ask android.net.Proxy.
				if (SDK_INT >= 13) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
				} else {
					proxyHost = android.net.Proxy.getHost(context);
				}
				if (proxyHost != null) {
					GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 3;
					return 3;
				} else {
					GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 2;
					return 2;
				}
			} else if (extraName.equals("cmnet") || extraName.equals("3gnet") || extraName.equals("uninet")
					|| extraName.equals("ctnet") || extraName.equals("ctnet:CDMA") || extraName.equals("CTC")) {
				GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 2;
				return 2;
			} else if (extraName.equals("cmwap") || extraName.equals("3gwap") || extraName.equals("uniwap")) {
				GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 3;
				return 3;
			}

			else if ("ctwap:CDMA".equals(extraName) || extraName.equals("ctwap") || extraName.equals("#777")) {
				GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 4;
				return 4;
			} else {
				String proxyHost;
				int SDK_INT = android.os.Build.VERSION.SDK_INT;
				if (SDK_INT >= 13) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
				} else {
					proxyHost = android.net.Proxy.getHost(context);
				}
				if (proxyHost != null) {
					GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 3;
					return 3;
				} else {
					GlobalConfig.CURRENT_NETWORK_STATE_TYPE = 2;
					return 2;
				}

			}
		}
	}

}

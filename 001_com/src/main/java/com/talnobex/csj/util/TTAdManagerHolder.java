/*
 * Hands out the ad SDK manager for a context, asking for any needed permissions on every call but
 * configuring it with an app id only once per process, guarded by a static flag and a class lock.
 */
package com.talnobex.csj.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class TTAdManagerHolder {

	private static boolean sInit;
	
	public static TTAdManager getInstance(Context context, String appid) {
		TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);
		ttAdManager.requestPermissionIfNecessary(context);
		if (!sInit) {
			synchronized (TTAdManagerHolder.class) {
				// Checked again under the lock so that threads racing past the first test
				// configure once; later calls with another appid keep the first configuration.
				if (!sInit) {
					doInit(ttAdManager,appid);
					sInit = true;
				}
			}
		}
		return ttAdManager;
	}
	private static void doInit(TTAdManager ttAdManager,String appid) {
		int varColor = 1;
		boolean asVarColor = true;
		boolean asLogoScreen = true;
		int[] AndNenwType=new int[]{4, 3};
		ttAdManager.setAppId(appid)
				.setName(SizeSet.appName).setTitleBarTheme(varColor)
				.setAllowShowNotifiFromSDK(asVarColor)
				.setAllowLandingPageShowWhenScreenLock(asLogoScreen)
				.openDebugMode().setDirectDownloadNetworkType(AndNenwType);
	}
	
}

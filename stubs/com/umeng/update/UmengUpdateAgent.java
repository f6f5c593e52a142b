// Stand-in for the update service: it logs the update check it is asked for.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static boolean sUpdateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		sUpdateOnlyWifi = updateOnlyWifi;
	}

	public static void update(Context context) {
		Log.i(TAG, "update check for " + context.getPackageName()
				+ (sUpdateOnlyWifi ? " on Wi-Fi only" : " on any network"));
	}
}

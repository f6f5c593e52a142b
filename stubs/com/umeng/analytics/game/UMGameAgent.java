// Stand-in for the analytics service's game agent: it logs what it is told.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Only logs each call and sends nothing, where the real analytics agent records sessions and
 * events.
 */
public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void setDebugMode(boolean debugMode) {
		Log.i(TAG, "debug mode " + debugMode);
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String value) {
		Log.i(TAG, "onEvent " + eventId + "=" + value);
	}
}

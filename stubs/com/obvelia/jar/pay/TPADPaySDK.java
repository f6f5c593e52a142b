// Stand-in for the TPAD billing SDK: it charges nothing and answers unpaid (RESULT_UNPAID) on the
// main looper; only a test's own setAnswerPaid(true) makes it answer paid (RESULT_PAID).
package com.obvelia.jar.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TPADPaySDK {
	private static final String TAG = "TPADPaySDK";
	public static final int RESULT_PAID = 2000;
	public static final int RESULT_UNPAID = 2001;
	private static boolean sAnswerPaid = false;
	private final BillingListener mListener;

	public TPADPaySDK(Activity activity, BillingListener listener, String key,
			String channelKey, String fm) {
		mListener = listener;
		Log.i(TAG, "init key " + key + ", channel " + channelKey + ", fm " + fm);
	}

	public static void setAnswerPaid(boolean answerPaid) {
		sAnswerPaid = answerPaid;
	}

	public void pay(String payCode, String price) {
		Log.i(TAG, "pay " + payCode + " " + price);
		final int resultCode = sAnswerPaid ? RESULT_PAID : RESULT_UNPAID;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mListener.onBillingResult(resultCode, new Bundle());
			}
		});
	}
}

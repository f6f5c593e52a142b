// Stand-in for the SKY billing SDK's pay server: it charges nothing and replies (what 1000) through the
// handler given to init: unpaid, msg_code=101&error_code=ERROR_UNPAID; only a test's own
// setAnswerPaid(true) makes it reply paid, msg_code=100&pay_status=102&pay_price=<the order's price>.
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.Map;

public class SkyPayServer {
	private static final String TAG = "SkyPayServer";
	public static final int ERROR_UNPAID = 6002;
	private static SkyPayServer sInstance = null;
	private static boolean sAnswerPaid = false;
	private Handler mHandler = null;

	public static synchronized SkyPayServer getInstance() {
		if (sInstance == null) {
			sInstance = new SkyPayServer();
		}
		return sInstance;
	}

	public static void setAnswerPaid(boolean answerPaid) {
		sAnswerPaid = answerPaid;
	}

	public int init(Handler handler) {
		mHandler = handler;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo signerInfo) {
		StringBuilder order = new StringBuilder();
		for (Map.Entry<String, String> field : signerInfo.mFields.entrySet()) {
			if (order.length() > 0) {
				order.append('&');
			}
			order.append(field.getKey()).append('=').append(field.getValue());
		}
		return order.toString();
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		Log.i(TAG, "pay " + orderInfo);
		String price = "0";
		for (String field : orderInfo.split("&")) {
			if (field.startsWith("price=")) {
				price = field.substring("price=".length());
			}
		}
		mHandler.obtainMessage(1000, sAnswerPaid ? "msg_code=100&pay_status=102&pay_price=" + price
				: "msg_code=101&error_code=" + ERROR_UNPAID).sendToTarget();
		return 0;
	}
}

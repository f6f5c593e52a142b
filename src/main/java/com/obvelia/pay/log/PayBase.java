/*
 * Base for the SDK wrappers: tpPayResult hands a result and TpadPay.CURRENTPAYBEAN to the static
 * listener, then reports the outcome through ConnectNetTask.
 */
package com.obvelia.pay.log;

import android.app.Activity;

import com.obvelia.pay.TpadPay;

public abstract class PayBase {
	/**
	 * Static and shared by all wrappers; it must be set before any result arrives.
	 */
	public static IPayListener iPayListener = null;
	protected Activity mActivity = null;

	public PayBase(Activity activity) {
		mActivity = activity;
	}

	public abstract void pay(IPayListener iPayListener);

	public void tpPayResult(boolean payResult, String payResultMsg) {
		PayBean payBean = TpadPay.CURRENTPAYBEAN;
		if (payResult) {
			iPayListener.paySuccess(payBean);
		} else {
			iPayListener.payError(payBean, payResultMsg);
		}
		new ConnectNetTask(mActivity, payResult ? ConnectNetTask.EXECUTE_PAY_SUCCESS
				: ConnectNetTask.EXECUTE_PAY_FAIL, payResultMsg, payBean).execute();
	}
}

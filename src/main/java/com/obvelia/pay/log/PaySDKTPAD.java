/*
 * Pays through TPADPaySDK, built with the keys from TpadPay and the fm value from
 * ConnectNetMessage, and receives the outcome in onBillingResult. When PayType is TPAD_SKY, a TPAD
 * failure is handed to TpadPay.Pay with SKY, the failure code and the same listener.
 */
package com.obvelia.pay.log;

import android.app.Activity;
import android.os.Bundle;

import com.obvelia.jar.pay.BillingListener;
import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.pay.TpadPay;

public class PaySDKTPAD extends PayBase implements BillingListener {
	private static String TPADKEY;
	private static String TPADCHANNELKEY;
	private TPADPaySDK tpadBilling;
	private TpadPay tpadPay;

	public PaySDKTPAD(TpadPay tpadPay, Activity gContext) {
		super(gContext);
		this.tpadPay = tpadPay;
		TPADKEY = TpadPay.TPADKEY;
		TPADCHANNELKEY = TpadPay.TPADCHANNELKEY;
		tpadBilling = new TPADPaySDK(gContext, this, TPADKEY, TPADCHANNELKEY,
				ConnectNetMessage.getInstance(gContext).getFmValue());
	}

	@Override
	public void pay(IPayListener iPayListener) {
		PaySDKTPAD.iPayListener = iPayListener;
		tpadBilling.pay(TPADKEY
				+ getPayId(TpadPay.CURRENTPAYBEAN.getPayPrice()),
				TpadPay.CURRENTPAYBEAN.getPayPrice());
	}

	/**
	 * Maps a price to a suffix for TPADKEY: 200, 400, 600 and 800 give 000 to 003, and 1000 or
	 * more gives 004. Null or any other value gives 000; "900", for example, parses to 900, falls
	 * below 1000 and yields 000.
	 */
	private String getPayId(String price) {
		if (price == null) {
			return "000";
		} else if (price.equals("200")) {
			return "000";
		}
		else if (price.equals("400")) {
			return "001";
		}
		else if (price.equals("600")) {
			return "002";
		}
		else if (price.equals("800")) {
			return "003";
		}
		else if (Integer.valueOf(price) >= 1000) {
			return "004";
		}
		return "000";

	}

	@Override
	public void onBillingResult(int resultCode, Bundle data) {
		// 2000 is the only success code.
		if (resultCode == 2000) {
			tpPayResult(true, "success_tpad");
		} else {
			if (PayConfig.PayType == PayConfig.TPAD_SKY) {
				tpadPay.Pay(PayConfig.SKY, resultCode + "",iPayListener);
			} else {
				tpPayResult(false, "error_tpad_" + resultCode);
			}
		}
	}

	@Override
	public void onInitResult(int resultCode) {

	}

}

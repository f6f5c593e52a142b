/*
 * Runs a payment through the SkyPay SDK. The constructor initialises the shared SkyPayServer with
 * a PayHandler, pay builds a signed order from the current pay bean and device data and launches
 * the SDK's pay activity, and PayHandler parses the SDK's reply message. Every outcome goes
 * through skyPayResult, which formats a result string for tpPayResult. Under TPAD_SKY that string
 * also carries wperror. The listener is stored through a class-level field, so a later pay call
 * replaces the listener of an earlier one.
 */
package com.obvelia.pay.log;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;
import com.obvelia.pay.TpadPay;

import java.util.HashMap;
import java.util.Map;

public class PaySDKSKY extends PayBase {
	private static final String TAG = "PaySDKSKY";
	private static final String APP_NAME_SKY = "CF爆头王3D";
	private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";

	private static final String TPADSZ_MERCHANT_ID = "YOUR_MERCHANT_ID";
	private static final String TPADSZ_MERCHANT_PASSWD = "YOUR_MERCHANT_PASSWORD";
	private static final String SKY_TIP = ",需花费N.NN元。";
	private SkyPayServer skyPayServer;
	private static final String CALLBACKURL = "http://cp.stats.example/echeck/sky.html";
	private ConnectNetMessage mConnectNetMessage = null;
	private Activity gContext;
	public PaySDKSKY(Activity activity) {
		super(activity);
		gContext = activity;
		mConnectNetMessage = ConnectNetMessage.getInstance(gContext);
		skyPayServer = SkyPayServer.getInstance();
		PayHandler payHandler = new PayHandler();

		// A nonzero init result drops the server, so pay retries init before charging.
		int payRet = skyPayServer.init(payHandler);
		if (payRet != 0) {
			skyPayServer = null;
		}
	}

	/**
	 * Stays null until the two-argument pay sets it, so a TPAD_SKY result after the one-argument
	 * call ends in "_error_tpad_null".
	 */
	private String wperror;

	public void pay(IPayListener iPayListener, String wperror) {
		this.wperror = wperror;
		pay(iPayListener);
	}

	@Override
	public void pay(IPayListener iPayListener) {
		PaySDKSKY.iPayListener = iPayListener;
		if (skyPayServer == null) {
			skyPayServer = SkyPayServer.getInstance();
			PayHandler payHandler = new PayHandler();
			int payRet = skyPayServer.init(payHandler);
			if (payRet != 0) {
				skyPayServer = null;
				// The init code becomes the error, e.g. init returning 3 yields "error_sky_3".
				skyPayResult(false, payRet + "");
				return;
			}
		}
		String appId = "";
		// The app id comes from the "skyappid" entry of the pay info map; the built-in value is
		// used when it is missing or empty.
		if (mConnectNetMessage.getPayInfo().get("skyappid") == null
				|| mConnectNetMessage.getPayInfo().get("skyappid")
						.equals("")) {
			appId = "YOUR_SKY_APP_ID";
		} else {
			appId = mConnectNetMessage.getPayInfo().get("skyappid");
		}
		
		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
		skyPaySignerInfo.setMerchantPasswd(TPADSZ_MERCHANT_PASSWD);
		skyPaySignerInfo.setMerchantId(TPADSZ_MERCHANT_ID);
		skyPaySignerInfo.setAppId(appId);
		skyPaySignerInfo.setAppName(APP_NAME_SKY);
		skyPaySignerInfo.setAppVersion(PushRelaxUtils.getInstance(gContext)
				.getPhoneAppVersionCode()
				+ "");
		skyPaySignerInfo.setPayType("3");
		skyPaySignerInfo.setPrice(TpadPay.CURRENTPAYBEAN.getPayPrice());
		// Milliseconds since boot serve as the order id.
		skyPaySignerInfo.setOrderId(SystemClock.elapsedRealtime() + "");
		skyPaySignerInfo.setReserved1(PayConfig.getChargeType(), true); // 透传参数1
		// reserved2 joins model, app version, channel key and Android release with "~"; reserved3
		// joins key, pay id, fm, IMSI and operator the same way.
		skyPaySignerInfo.setReserved2(
				mConnectNetMessage.getPhoneModel() + "~"
						+ mConnectNetMessage.getVersion() + "~"
						+ TpadPay.TPADCHANNELKEY + "~" + Build.VERSION.RELEASE
						+ "", true); // 透传参数2
		skyPaySignerInfo.setReserved3(TpadPay.TPADKEY + "~"
				+ TpadPay.CURRENTPAYBEAN.getPayID() + "~"
				+ mConnectNetMessage.getFmValue() + "~"
				+ mConnectNetMessage.getImsi() + "~"
				+ mConnectNetMessage.getMobileType(), true); // 透传参数3

		skyPaySignerInfo.setNotifyAddress(CALLBACKURL);
		String signOrderInfo = skyPayServer
				.getSignOrderString(skyPaySignerInfo);

		// The SDK's signed string is embedded between fixed SMS, system and channel parameters,
		// and the description appends SKY_TIP to the pay name.
		String mOrderInfo = "payMethod=sms" + "&systemId=300021" + "&channelId="
				+ CHANNEL_ID + "&" + signOrderInfo + "&orderDesc="
				+ TpadPay.CURRENTPAYBEAN.getPayName() + SKY_TIP;
		int payRet = skyPayServer.startActivityAndPay(gContext, mOrderInfo);
		// A nonzero return means the pay activity did not start; otherwise the outcome arrives
		// later through PayHandler.
		if (payRet != 0) {
			skyPayResult(false, payRet + "");
		}
	}

	public class PayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1000 carries a result; any other message is reported as failure "-1".
			if (msg.what != 1000) {
				skyPayResult(false, "-1");
				return;
			}

			String retInfo = (String) msg.obj;
			Map<String, String> map = new HashMap<String, String>();
			// The reply is a query string like "msg_code=100&pay_status=102&pay_price=200";
			// splitting on both "&" and "=" yields alternating keys and values.
			String[] keyValues = retInfo.split("&|=");
			for (int i = 0; i < keyValues.length; i += 2) {
				map.put(keyValues[i], keyValues[i + 1]);
			}
			int msg_code = Integer.parseInt(map
					.get("msg_code"));

			// Code 100 counts as success only with pay_status 102 and a pay_price above zero;
			// otherwise error_code, or 0 if absent, is reported. A 100 without pay_status reports
			// nothing at all.
			if (msg_code == 100) {
				int pay_status = -1;
				int error_code = 0;
				int pay_price = -1;

				if (map.get("pay_status") != null) {
					pay_status = Integer.parseInt(map
							.get("pay_status"));
					pay_price = Integer.parseInt(map
							.get("pay_price"));
					if (map.get("error_code") != null) {
						error_code = Integer.parseInt(map
								.get("error_code"));
					}
					if (pay_status == 102
							&& pay_price > 0) {
						skyPayResult(true, "success_sky");
					} else {
						skyPayResult(false, error_code + "");
					}
				}
			} else if (msg_code == 101) {
				// Code 101 passes the SDK's error_code through unchanged.
				try {
					skyPayResult(
							false,
							map.get("error_code"));
				} catch (Exception e) {
					skyPayResult(false, "-1");
				}
			} else {
				skyPayResult(false, "-1");
			}
		}
	}

	/**
	 * Under TPAD_SKY with wperror "2001", a failure with code 5 gives
	 * "error_sky_5_error_tpad_2001"; under any other PayType it gives just "error_sky_5".
	 */
	public void skyPayResult(boolean payResult, String payResultMsg) {
		if (PayConfig.PayType == PayConfig.TPAD_SKY) {
			if (payResult) {
				tpPayResult(payResult, "success_sky" + "_error_tpad_" + wperror);
			} else {				
				tpPayResult(payResult, "error_sky_"
						+ payResultMsg + "_error_tpad_" + wperror);
			}
		} else {
			if (payResult) {
				tpPayResult(payResult, "success_sky");
			} else {
				tpPayResult(payResult, "error_sky_" + payResultMsg);
			}
		}
	}
}

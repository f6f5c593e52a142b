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
	private static final String QIDAO_HAO = "YOUR_CHANNEL_ID";

	private static final String TPADSZ_NMAE = "YOUR_MERCHANT_ID";
	private static final String TPADSZ_KEY = "YOUR_MERCHANT_PASSWORD";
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

		int payRet = skyPayServer.init(payHandler);
		if (payRet != 0) {
			skyPayServer = null;
		}
	}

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
				PayResultTPAD(false, payRet + "");
				return;
			}
		}
		String APP_KEY = "";
		if ((String) mConnectNetMessage.getPayInfo().get("skyappid") == null
				|| ((String) mConnectNetMessage.getPayInfo().get("skyappid"))
						.equals("")) {
			APP_KEY = "YOUR_SKY_APP_ID";
		} else {
			APP_KEY = (String) mConnectNetMessage.getPayInfo().get("skyappid");
		}
		
		String merchantId = TPADSZ_NMAE;
		String merchantPasswd = TPADSZ_KEY;
		String notifyAddress = CALLBACKURL;
		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
		skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
		skyPaySignerInfo.setMerchantId(merchantId);
		skyPaySignerInfo.setAppId(APP_KEY);
		skyPaySignerInfo.setAppName(APP_NAME_SKY);
		skyPaySignerInfo.setAppVersion(PushRelaxUtils.getInstance(gContext)
				.getPhoneAppVersionCode()
				+ "");
		skyPaySignerInfo.setPayType("3");
		skyPaySignerInfo.setPrice(TpadPay.CURRENTPAYBEAN.getPayPrice());
		skyPaySignerInfo.setOrderId(SystemClock.elapsedRealtime() + "");
		skyPaySignerInfo.setReserved1(PayConfig.getChargeType(), true); // 透传参数1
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

		skyPaySignerInfo.setNotifyAddress(notifyAddress);
		String signOrderInfo = skyPayServer
				.getSignOrderString(skyPaySignerInfo);

		String mOrderInfo = "payMethod=sms" + "&systemId=300021" + "&channelId="
				+ QIDAO_HAO + "&" + signOrderInfo + "&orderDesc="
				+ TpadPay.CURRENTPAYBEAN.getPayName() + SKY_TIP;
		int payRet = skyPayServer.startActivityAndPay(gContext, mOrderInfo);
		if (payRet != 0) {
			PayResultTPAD(false, payRet + "");
		}
	}

	public class PayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 1000) {
				PayResultTPAD(false, "-1");
				return;
			}

			String retInfo = (String) msg.obj;
			Map<String, String> map = new HashMap<String, String>();
			String[] keyValues = retInfo.split("&|=");
			for (int i = 0; i < keyValues.length; i += 2) {
				map.put(keyValues[i], keyValues[i + 1]);
			}
			int msg_code = Integer.parseInt(map
					.get("msg_code"));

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
						PayResultTPAD(true, "success_sky");
					} else {
						PayResultTPAD(false, error_code + "");
					}
				}
			} else if (msg_code == 101) {
				try {
					PayResultTPAD(
							false,
							map.get("error_code"));
				} catch (Exception e) {
					PayResultTPAD(false, "-1");
				}
			} else {
				PayResultTPAD(false, "-1");
			}
			return;
		}
	};

	public void PayResultTPAD(boolean PayResultt, String PayResultMsg) {
		if (PayConfig.PayType == PayConfig.TPAD_SKY) {
			if (PayResultt) {
				tpPayResult(PayResultt, "success_sky" + "_error_tpad_" + wperror);
			} else {				
				tpPayResult(PayResultt, "error_sky_"
						+ PayResultMsg + "_error_tpad_" + wperror);
			}
		} else {
			if (PayResultt) {
				tpPayResult(PayResultt, "success_sky");
			} else {
				tpPayResult(PayResultt, "error_sky_" + PayResultMsg);
			}
		}
	}
}

/*
 * Sets up payment for an activity and sends each pay request to one of two SDK wrappers. The
 * constructor takes the keys from the ConnectNetMessage singleton's pay info and loads the pay
 * points from an asset into PayBean objects. It then builds both wrappers, posts an install report
 * only on the first run (guarded by a shared-preference flag) and always starts a pay-type
 * request. Pay(PayBean, ...) stores the bean in the static CURRENTPAYBEAN, where
 * PayBase.tpPayResult later reads it, so that call must come before the result arrives.
 */
package com.obvelia.pay;

import android.app.Activity;
import android.util.Log;

import com.obvelia.pay.log.ConnectNetMessage;
import com.obvelia.pay.log.ConnectNetTask;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PayConfig;
import com.obvelia.pay.log.PaySDKSKY;
import com.obvelia.pay.log.PaySDKTPAD;
import com.obvelia.pay.log.PushRelaxUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TpadPay {
	private static final String TAG = "TpadPay";
	private static final String PAY_POINTS = "config/paypoints.txt";
	private static final String SP_INSTALLED = "installed";
	/**
	 * Static and reassigned by every constructor call, so the last TpadPay built decides the key
	 * everyone reads; a key absent from the pay-info map makes it null.
	 */
	public static String TPADKEY = "";
	public static String TPADCHANNELKEY = "";
	/**
	 * Only one pay is tracked: a second Pay call before the first result overwrites this, and the
	 * first result is then reported with the newer bean.
	 */
	public static PayBean CURRENTPAYBEAN = null;
	private List<PayBean> mPayBeans = new ArrayList<PayBean>();
	private PaySDKTPAD mPaySDKTPAD = null;
	private PaySDKSKY mPaySDKSKY = null;

	public TpadPay(Activity activity) {
		ConnectNetMessage connectNetMessage = ConnectNetMessage.getInstance(activity);
		TPADKEY = connectNetMessage.getPayInfo().get("tpadkey");
		TPADCHANNELKEY = connectNetMessage.getPayInfo().get("tpadchannelkey");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open(PAY_POINTS), "UTF-8"));
			// Each line must read id,name,price,dotype, for example "105,gold,1000,1" giving
			// PayBean(105, "gold", "1000", "1"); extra fields are ignored. A line with fewer than
			// four fields, or a non-integer id, throws an unchecked exception out of the
			// constructor, since only IOException is caught.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] fields = line.split(",");
				mPayBeans.add(new PayBean(Integer.parseInt(fields[0]), fields[1],
						fields[2], fields[3]));
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPaySDKTPAD = new PaySDKTPAD(this, activity);
		mPaySDKSKY = new PaySDKSKY(activity);

		// Built before the install check so its params can go into the log line even when no
		// install report is sent.
		ConnectNetTask installTask = new ConnectNetTask(activity,
				ConnectNetTask.EXECUTE_INSTALL_FIRST, "install");
		Log.i(TAG, "TPADKEY " + TPADKEY + ", TPADCHANNELKEY " + TPADCHANNELKEY + ", "
				+ mPayBeans.size() + " pay points, device "
				+ installTask.getAllParams(connectNetMessage));
		PushRelaxUtils pushRelaxUtils = PushRelaxUtils.getInstance(activity);
		// The flag is written before the task runs, so the install report goes out at most once
		// per app data, even if the request fails.
		if (pushRelaxUtils.getIntValueFromSp(SP_INSTALLED) == 0) {
			pushRelaxUtils.setIntValueToSp(SP_INSTALLED, 1);
			installTask.execute();
		}
		// Sent on every construction, unlike the install report.
		new ConnectNetTask(activity, ConnectNetTask.EXECUTE_GET_PAY_TYPE, "").execute();
	}

	/**
	 * Linear scan in file order: with duplicate ids the first line wins, and an unknown id gives
	 * null.
	 */
	public PayBean getPayBeanByPayID(int payID) {
		for (PayBean payBean : mPayBeans) {
			if (payBean.getPayID() == payID) {
				return payBean;
			}
		}
		return null;
	}

	/**
	 * Uses whatever PayConfig.PayType holds at call time, with an empty wperror.
	 */
	public void Pay(PayBean payBean, IPayListener iPayListener) {
		CURRENTPAYBEAN = payBean;
		Pay(PayConfig.PayType, "", iPayListener);
	}

	// SKY has its own SDK; TPAD, TPAD_SKY and the types with no SDK here pay through TPAD.
	public void Pay(int payType, String wperror, IPayListener iPayListener) {
		if (payType == PayConfig.SKY) {
			mPaySDKSKY.pay(iPayListener, wperror);
		} else {
			// wperror is dropped on this path; only the SKY wrapper receives it.
			mPaySDKTPAD.pay(iPayListener);
		}
	}
}

/*
 * Collects device, network and app-configuration values into a new ConnectNetMessage through
 * PushRelaxUtils, reading manifest meta-data and the config files named below. Nothing is cached,
 * so every call queries all sources again.
 */
package com.obvelia.pay.log;

import android.content.Context;
import android.os.Build;

public class GetLocalParams {
	private PushRelaxUtils mPushRelaxUtils = null;

	public GetLocalParams(Context mContext) {
		mPushRelaxUtils = new PushRelaxUtils(mContext);
	}

	public ConnectNetMessage getAllMessageConnectNet() {
		ConnectNetMessage mConnectNetMessage = new ConnectNetMessage();
		mConnectNetMessage.setVersion(mPushRelaxUtils
				.getPhoneAppVersion());
		mConnectNetMessage.setDensity(mPushRelaxUtils.getDensity());
		mConnectNetMessage.setImei(mPushRelaxUtils.getImeiNum());
		mConnectNetMessage.setImsi(mPushRelaxUtils.getImsiNum());
		// TPAD_FMTYPE chooses the fm value: "mm" prefixes the channel, "wo" and "ayx" use fixed
		// values, and anything else reads config/fm.txt.
		if (mPushRelaxUtils.getMetaData("TPAD_FMTYPE").equals("mm")) {
			mConnectNetMessage.setFmValue("mm_"+mPushRelaxUtils.getChannel());
		} else if (mPushRelaxUtils.getMetaData("TPAD_FMTYPE").equals("wo")) {
			mConnectNetMessage.setFmValue("ltwo_01");
		} else if (mPushRelaxUtils.getMetaData("TPAD_FMTYPE").equals("ayx")) {
			mConnectNetMessage.setFmValue("tpayx_01");
		} else {
			mConnectNetMessage
			.setFmValue(mPushRelaxUtils
					.getFMInfo("config/fm.txt"));
		}

		mConnectNetMessage.setLanguage(mPushRelaxUtils.getLanguage());
		mConnectNetMessage.setMobileType(mPushRelaxUtils
				.getPhoneUseMobileType());
		// Wi-Fi takes precedence over the mobile network type.
		if (mPushRelaxUtils.isPhoneCurrWifiOpen()) {
			mConnectNetMessage.setNetType("WIFI");
		} else {
			mConnectNetMessage.setNetType(mPushRelaxUtils
					.getPhoneUseNetWorkType());
		}
		// Spaces become underscores, e.g. "Pixel 7" turns into "Pixel_7".
		String phoneModel = Build.MODEL.replace(" ", "_");
		mConnectNetMessage.setPhoneModel(phoneModel);
		mConnectNetMessage
				.setPayInfo(mPushRelaxUtils
						.getTpadPayInfo("config/tpadkey.xml"));
		mConnectNetMessage.setMac(mPushRelaxUtils.getLocalMacAddress());
		mConnectNetMessage.setAppName(mPushRelaxUtils
				.getMetaData("TPAD_APPNAME"));

		String ct;
		// When TPAD_CM is "a", the client type gets a "_cpa" suffix, e.g. "game" becomes
		// "game_cpa".
		if(mPushRelaxUtils
				.getMetaData("TPAD_CM").equals("a")){
			ct=mPushRelaxUtils
			.getMetaData("TPAD_CLIENTTYPE") + "_cpa";
		}else{
			ct=mPushRelaxUtils
			.getMetaData("TPAD_CLIENTTYPE");
		}
		mConnectNetMessage
				.setClientType(ct);

		return mConnectNetMessage;
	}

}

/*
 * Holds device and app values as one process-wide instance, which GetLocalParams builds on the
 * first getInstance call; the rest is plain getters and setters. getInstance is synchronized so
 * that concurrent first calls build it once. The Context passed on later calls is ignored, so the
 * values from the first build stay until the static field is cleared, as the test does by
 * reflection.
 */
package com.obvelia.pay.log;

import android.content.Context;

import java.util.HashMap;

public class ConnectNetMessage {
	private static ConnectNetMessage mInstance = null;
	private String mVersion;
	private String mDensity;
	private String mImei;
	private String mImsi;
	private String mFmValue;
	private String mLanguage;
	private String mMobileType;
	private String mNetType;
	private String mPhoneModel;
	/**
	 * Pay settings keyed by tag name; TpadPay reads "tpadkey" and "tpadchannelkey". The getter
	 * hands out this same map, so callers' changes show here.
	 */
	private HashMap<String, String> mPayInfo;
	private String mMac;
	private String mAppName;
	private String mClientType;

	public static synchronized ConnectNetMessage getInstance(Context mContext) {
		if (mInstance == null) {
			// If the builder returns null the field stays null and the next call builds again.
			mInstance = new GetLocalParams(mContext).getAllMessageConnectNet();
		}
		return mInstance;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public String getDensity() {
		return mDensity;
	}

	public void setDensity(String density) {
		mDensity = density;
	}

	public String getImei() {
		return mImei;
	}

	public void setImei(String imei) {
		mImei = imei;
	}

	public String getImsi() {
		return mImsi;
	}

	public void setImsi(String imsi) {
		mImsi = imsi;
	}

	public String getFmValue() {
		return mFmValue;
	}

	public void setFmValue(String fmValue) {
		mFmValue = fmValue;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String language) {
		mLanguage = language;
	}

	public String getMobileType() {
		return mMobileType;
	}

	public void setMobileType(String mobileType) {
		mMobileType = mobileType;
	}

	public String getNetType() {
		return mNetType;
	}

	public void setNetType(String netType) {
		mNetType = netType;
	}

	public String getPhoneModel() {
		return mPhoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		mPhoneModel = phoneModel;
	}

	public HashMap<String, String> getPayInfo() {
		return mPayInfo;
	}

	public void setPayInfo(HashMap<String, String> payInfo) {
		mPayInfo = payInfo;
	}

	public void setMac(String mac) {
		mMac = mac;
	}

	public String getAppName() {
		return mAppName;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public String getClientType() {
		return mClientType;
	}

	public void setClientType(String clientType) {
		mClientType = clientType;
	}
}

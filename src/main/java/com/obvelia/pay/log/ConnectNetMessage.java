package com.obvelia.pay.log;

import android.content.Context;

import java.util.HashMap;

public class ConnectNetMessage {
	private static ConnectNetMessage mInstance = null;
	private String mVersion;
	private String mDesity;
	private String mImei;
	private String mImsi;
	private String mFmValue;
	private String mLanguage;
	private String mMobileType;
	private String mNetType;
	private String mPhoneModle;
	private HashMap<String, String> mPayInfo;
	private String mMac;
	private String mAppName;
	private String mClientType;

	public static synchronized ConnectNetMessage getInstance(Context mContext) {
		if (mInstance == null) {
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

	public String getDesity() {
		return mDesity;
	}

	public void setDesity(String desity) {
		mDesity = desity;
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

	public String getPhoneModle() {
		return mPhoneModle;
	}

	public void setPhoneModle(String phoneModle) {
		mPhoneModle = phoneModle;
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

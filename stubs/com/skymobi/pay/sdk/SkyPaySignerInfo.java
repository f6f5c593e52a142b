// Stand-in for the SKY billing SDK's signer info: it holds the order's fields for SkyPayServer; the
// merchant password stays out of the order.
package com.skymobi.pay.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each set field in order for the order string, but drops the merchant password and every
 * reserved field's encode flag.
 */
public class SkyPaySignerInfo {
	final Map<String, String> mFields = new LinkedHashMap<String, String>();

	public void setMerchantPasswd(String merchantPasswd) {
	}

	public void setMerchantId(String merchantId) {
		mFields.put("merchantId", merchantId);
	}

	public void setAppId(String appId) {
		mFields.put("appId", appId);
	}

	public void setAppName(String appName) {
		mFields.put("appName", appName);
	}

	public void setAppVersion(String appVersion) {
		mFields.put("appVersion", appVersion);
	}

	public void setPayType(String payType) {
		mFields.put("payType", payType);
	}

	public void setPrice(String price) {
		mFields.put("price", price);
	}

	public void setOrderId(String orderId) {
		mFields.put("orderId", orderId);
	}

	public void setNotifyAddress(String notifyAddress) {
		mFields.put("notifyAddress", notifyAddress);
	}

	public void setReserved1(String reserved1, boolean encode) {
		mFields.put("reserved1", reserved1);
	}

	public void setReserved2(String reserved2, boolean encode) {
		mFields.put("reserved2", reserved2);
	}

	public void setReserved3(String reserved3, boolean encode) {
		mFields.put("reserved3", reserved3);
	}
}

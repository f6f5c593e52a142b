/*
 * Immutable pay point built from one line of the pay-points asset, with the price kept as text.
 */
package com.obvelia.pay.log;

public class PayBean {
	private int mPayID;
	private String mPayName;
	private String mPayPrice;
	private String mPayDotype;

	public PayBean(int payID, String payName, String payPrice, String payDotype) {
		mPayID = payID;
		mPayName = payName;
		mPayPrice = payPrice;
		mPayDotype = payDotype;
	}

	public int getPayID() {
		return mPayID;
	}

	public String getPayName() {
		return mPayName;
	}

	public String getPayPrice() {
		return mPayPrice;
	}

	public String getPayDotype() {
		return mPayDotype;
	}
}

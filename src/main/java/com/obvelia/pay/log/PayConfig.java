/*
 * Holds the process-wide choice of payment SDK in the static PayType, which starts as TPAD_SKY. It
 * maps that choice to and from the names used in the selector reply and in the logs.
 */
package com.obvelia.pay.log;

public class PayConfig {
	public static int PayType = PayConfig.TPAD_SKY;
	public static final int TPAD = 1;
	public static final int MMSMS = 2;
	public static final int WO = 3;
	public static final int AYX = 4;
	public static final int TPAD_SKY=5;
	public static final int SKY=6;
	/**
	 * Any value outside the constants gives an empty string.
	 */
	public static String getChargeType(){
		switch (PayType) {
		case TPAD:
			return "tpad";
		case MMSMS:
			return "mmsms";
		case WO:
			return "wo";
		case AYX:			
			return "ayx";
		case TPAD_SKY:			
			return "tpad_sky";
		case SKY:			
			return "sky";
		}
		return "";
	}
	public static void ChangePaySDK(String PaySDK) {
		if (PaySDK == null || PaySDK.equals(""))
			return;
		if (PaySDK.equals("tpad")) {
			PayType = TPAD;
		} else if (PaySDK.equals("mmsms")) {
			PayType = MMSMS;
		} else if (PaySDK.equals("wo")) {
			PayType = WO;
		} else if (PaySDK.equals("ayx")) {
			PayType = AYX;
		} else if (PaySDK.equals("tpad,sky")) {
			PayType = TPAD_SKY;
		}else if (PaySDK.equals("sky")) {
			PayType = SKY;
		}
	}
}

/*
 * Sends device and billing reports to a stats endpoint, or asks a selector service which payment
 * SDK to use, on an AsyncTask worker thread. The executeNum given to a constructor picks the
 * branch in doInBackground. Pay success and fail reports post the getPayParams JSON, and the
 * first-install report posts the getAllParams JSON. The pay-type query posts the operator and the
 * fm/client-type pair, then hands the reply to PayConfig.ChangePaySDK, which rewrites the shared
 * static PayType. onPostExecute does nothing, so that static change is the only result callers can
 * observe.
 */
package com.obvelia.pay.log;

import android.content.Context;
import android.os.AsyncTask;

import com.obvelia.pay.TpadPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ConnectNetTask extends AsyncTask<String, Integer, String> {
	private Context mContext = null;
	private PushRelaxUtils mPushRelaxUtils = null;
	private ConnectNetMessage mConnectNetMessage = null;
	/**
	 * Selects the doInBackground branch; -1 matches no constant, so such a task makes no request
	 * and returns null.
	 */
	private int executeNum = -1;
	/**
	 * Sent as "dt" in both JSON payloads; the first constructor takes it directly, the second
	 * reads it from the PayBean.
	 */
	private String DoType = "";
	/**
	 * deduct and price stay empty with the first constructor, so a pay report built from it sends
	 * empty "price" and "deduct" values.
	 */
	private String deduct="";
	private String price="";

	/**
	 * Values for executeNum, each choosing one case in doInBackground.
	 */
	public static final int EXECUTE_INSTALL_FIRST = 3;// 此时安装刚开始第一次启动
	public static final int EXECUTE_PAY_SUCCESS = 1;
	public static final int EXECUTE_PAY_FAIL = 2;
	public static final int EXECUTE_GET_PAY_TYPE = 4;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	/**
	 * Used for install and pay-type tasks, which need no price or deduct.
	 */
	public ConnectNetTask(Context mContext, int executeNum,String doType) {
		this.mContext = mContext;
		this.executeNum = executeNum;
		this.DoType = doType;
		mConnectNetMessage = ConnectNetMessage.getInstance(mContext);
		mPushRelaxUtils = new PushRelaxUtils(mContext);
	}
	/**
	 * Used for pay reports; price and DoType are read from the bean here, so the request carries
	 * the bean's values as they were at construction.
	 */
	public ConnectNetTask(Context mContext, int executeNum,String deduct, PayBean CurrentPayBean) {
		this.mContext = mContext;
		this.executeNum = executeNum;
		this.DoType = CurrentPayBean.getPayDotype();
		this.deduct=deduct;
		this.price=CurrentPayBean.getPayPrice();
		mConnectNetMessage = ConnectNetMessage.getInstance(mContext);
		mPushRelaxUtils = new PushRelaxUtils(mContext);
		mPushRelaxUtils.getIntValueFromSp(CurrentPayBean.getPayName());
	}
	/**
	 * Gathers device identity, version, fm channel, operator, network, language, app name,
	 * density, model and client type, plus DoType, into one JSON string. A getter returning null
	 * leaves its key out, because JSONObject.put removes a key whose value is null.
	 */
	public String getAllParams(ConnectNetMessage mConnectNetMessage) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("imei", mConnectNetMessage.getImei());
			jo.put("imsi", mConnectNetMessage.getImsi());
			jo.put("v", mConnectNetMessage.getVersion());
			jo.put("fm", mConnectNetMessage.getFmValue());
			jo.put("op", mConnectNetMessage.getMobileType());
			jo.put("net", mConnectNetMessage.getNetType());
			jo.put("l", mConnectNetMessage.getLanguage());
			jo.put("app", mConnectNetMessage.getAppName());
			jo.put("r", mConnectNetMessage.getDensity());
			jo.put("dt", DoType);
			jo.put("ct", mConnectNetMessage.getClientType());
			jo.put("model", mConnectNetMessage.getPhoneModel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	/**
	 * Same fields as getAllParams, plus price, deduct, the current charge name and TPADKEY joined
	 * to TPADCHANNELKEY by "_". The charge name reflects PayType when the task runs, not when it
	 * was created.
	 */
	public String getPayParams(ConnectNetMessage mConnectNetMessage) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("imei", mConnectNetMessage.getImei());
			jo.put("imsi", mConnectNetMessage.getImsi());
			jo.put("v", mConnectNetMessage.getVersion());
			jo.put("fm", mConnectNetMessage.getFmValue());
			jo.put("op", mConnectNetMessage.getMobileType());
			jo.put("net", mConnectNetMessage.getNetType());
			jo.put("l", mConnectNetMessage.getLanguage());
			jo.put("app", mConnectNetMessage.getAppName());
			jo.put("r", mConnectNetMessage.getDensity());
			jo.put("model", mConnectNetMessage.getPhoneModel());			
			jo.put("dt", DoType);
			jo.put("ct", mConnectNetMessage.getClientType());
			jo.put("price", price);
			jo.put("deduct", deduct);
			jo.put("charge", PayConfig.getChargeType());
			jo.put("chargeTime", TpadPay.TPADKEY+"_"+TpadPay.TPADCHANNELKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null for an unknown executeNum or when a post throws.
		String res = null;
		switch (executeNum) {
		case EXECUTE_PAY_SUCCESS:
			StringBuffer payNotice = new StringBuffer();
			// The success and fail branches build identical requests to the same log URL; only the
			// payload contents differ.
			payNotice.append("http://stats.example/UMS/").append(
					"log/coop?");
			List<NameValuePair> payNoticeParams = new ArrayList<NameValuePair>();
			// The whole JSON travels as a single form field named "params".
			payNoticeParams.add(new BasicNameValuePair(
					"params",
					getPayParams(mConnectNetMessage)));		
			try {
				res = mPushRelaxUtils.sendMessageToServerByPostFun(
						payNotice.toString(), payNoticeParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case EXECUTE_PAY_FAIL:
			StringBuffer payfailNotice = new StringBuffer();
			payfailNotice.append("http://stats.example/UMS/").append(
					"log/coop?");
			List<NameValuePair> payfailNoticeParams = new ArrayList<NameValuePair>();
			payfailNoticeParams.add(new BasicNameValuePair(
					"params",
					getPayParams(mConnectNetMessage)));
			try {
				res = mPushRelaxUtils.sendMessageToServerByPostFun(
						payfailNotice.toString(), payfailNoticeParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EXECUTE_INSTALL_FIRST:
			StringBuffer installNotice = new StringBuffer();
			installNotice.append("http://stats.example/UMS/").append(
					"log/coop?");

			List<NameValuePair> installNoticeParams = new ArrayList<NameValuePair>();
			installNoticeParams.add(new BasicNameValuePair(
					"params",
					getAllParams(mConnectNetMessage)));
			try {		
				res = mPushRelaxUtils.sendMessageToServerByPostFun(
						installNotice.toString(), installNoticeParams);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case EXECUTE_GET_PAY_TYPE:
			try {
				String MobileType = mConnectNetMessage.getMobileType();
				// With no operator known, no query is made and the empty result would be ignored
				// by ChangePaySDK anyway.
				if (MobileType==null || MobileType.equals("")) {
					res="";
					return res;
				}
				HashMap<String, String> PAYparams = new HashMap<String, String>();
				// For example, fm "mm_12" with client type "game" is sent as "mm_12@game".
				PAYparams.put("fm", mConnectNetMessage.getFmValue()+"@"+mConnectNetMessage.getClientType());
				PAYparams.put("operator", MobileType);
				res = mPushRelaxUtils.getPayTypeByServerByPost(
						"http://dev.selector.example/sdk-selector/receive-data", PAYparams);
				// A reply matching no known SDK name leaves PayType unchanged; if the post throws,
				// this call is skipped and the previous PayType stays.
				PayConfig.ChangePaySDK(res);
			} catch (Exception e) {
				e.printStackTrace();
			}

		default:
			break;
		}
		return res;
	}

	@Override
	protected void onPostExecute(String res) {

	}

}

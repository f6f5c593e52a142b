/*
 * Reads device, app and network facts, keeps int flags in the "tpad_pay" shared preferences and
 * posts form data over HTTP. getInstance builds a new object on each call, so no state is held
 * beyond the Context, and every getter queries the system afresh. The asset readers return an
 * empty string or an empty map when the asset fails, while the POST methods let IOException reach
 * the caller.
 */
package com.obvelia.pay.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class PushRelaxUtils {
	private static final String SP_NAME = "tpad_pay";
	private Context mContext = null;

	public PushRelaxUtils(Context mContext) {
		this.mContext = mContext;
	}

	public static PushRelaxUtils getInstance(Context mContext) {
		return new PushRelaxUtils(mContext);
	}

	/**
	 * A missing package yields an empty PackageInfo, so versionName is then null and versionCode
	 * is 0.
	 */
	private PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	public String getPhoneAppVersion() {
		return getPackageInfo().versionName;
	}

	public int getPhoneAppVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getDensity() {
		return String.valueOf(mContext.getResources().getDisplayMetrics().density);
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private WifiManager getWifiManager() {
		return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The telephony getters need the phone-state permission; without it Android throws
	 * SecurityException, which nothing here catches.
	 */
	public String getImeiNum() {
		return getTelephonyManager().getDeviceId();
	}

	public String getImsiNum() {
		return getTelephonyManager().getSubscriberId();
	}

	public String getPhoneUseMobileType() {
		return getTelephonyManager().getSimOperator();
	}

	/**
	 * Returns "" when the package, the metadata bundle or the key is missing; non-string values
	 * such as integers come back through toString.
	 */
	public String getMetaData(String name) {
		try {
			Bundle metaData = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(name) != null) {
				return metaData.get(name).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getChannel() {
		return getMetaData("TPAD_CHANNEL");
	}

	/**
	 * Only the first line of the asset, trimmed, is returned; an empty asset or a read failure
	 * gives "". It is decoded with the platform default charset.
	 */
	public String getFMInfo(String fileName) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(fileName)));
			String line = reader.readLine();
			reader.close();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public boolean isPhoneCurrWifiOpen() {
		return getWifiManager().isWifiEnabled();
	}

	public String getPhoneUseNetWorkType() {
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// The subtype name is returned, not the type name; "" when no network is active.
		return info == null ? "" : info.getSubtypeName();
	}

	public HashMap<String, String> getTpadPayInfo(String fileName) {
		HashMap<String, String> payInfo = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(mContext.getAssets().open(fileName), "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Only elements directly under the root (depth 2) are kept, each name mapped to
				// its trimmed text, so <pay><tpadkey> K </tpadkey></pay> gives {tpadkey=K}. A
				// repeated name keeps its last value. Any parse error ends the loop, and the map
				// read so far is returned.
				if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					payInfo.put(parser.getName(), parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfo;
	}

	public String getLocalMacAddress() {
		return getWifiManager().getConnectionInfo().getMacAddress();
	}

	private SharedPreferences getSp() {
		return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public int getIntValueFromSp(String key) {
		// Absent keys read as 0, which TpadPay takes as not yet installed.
		return getSp().getInt(key, 0);
	}

	public void setIntValueToSp(String key, int value) {
		// commit writes synchronously, so the flag is stored before the caller goes on to start
		// the install task.
		getSp().edit().putInt(key, value).commit();
	}

	/**
	 * Builds a UTF-8 form body (a=1 and b="x y" give a=1&b=x+y), posts it and returns the whole
	 * reply as UTF-8. A null name or value makes URLEncoder.encode throw NullPointerException, and
	 * an error status makes getInputStream throw IOException.
	 */
	public String sendMessageToServerByPostFun(String url, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair param : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// read gives -1 at end of stream; with a 1024-byte buffer it never returns 0, so n > 0
		// ends only at end of stream.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			response.write(buffer, 0, n);
		}
		in.close();
		return response.toString("UTF-8");
	}

	/**
	 * Field order follows HashMap iteration, so it is not fixed.
	 */
	public String getPayTypeByServerByPost(String url, HashMap<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return sendMessageToServerByPostFun(url, pairs);
	}
}

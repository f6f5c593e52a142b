/*
 * Robolectric tests that run GameMainRun with its native pay callbacks shadowed and its HTTP
 * traffic routed to a local StandInServer through the proxy properties. setUp resets the shared
 * static state the tests depend on: the ConnectNetMessage singleton, PayConfig.PayType and both
 * SDK stubs' paid answers. Each test then starts the activity with a chosen SIM operator and
 * checks logs, the server's printed requests and the recorded native calls.
 */
package com.vallavan.cjmlakp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.pay.TpadPay;
import com.obvelia.pay.log.ConnectNetMessage;
import com.obvelia.pay.log.GetLocalParams;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBase;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PayConfig;
import com.obvelia.pay.log.PaySDKSKY;
import com.obvelia.pay.log.PaySDKTPAD;
import com.skymobi.pay.sdk.SkyPayServer;

import example.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameMainRunTest.ShadowGameMainRun.class)
public class GameMainRunTest {
	/**
	 * Static because the shadow's static methods write to it; cleared in setUp.
	 */
	private static final List<String> sCalls = new ArrayList<String>();
	private StandInServer mServer;

	@Implements(GameMainRun.class)
	public static class ShadowGameMainRun extends ShadowActivity {
		/**
		 * Replaces the native method so that each pay result is recorded as text with its pay id.
		 */
		@Implementation
		protected static void nativePaySuc(int payID) {
			sCalls.add("nativePaySuc " + payID);
		}

		@Implementation
		protected static void nativePayFail(int payID) {
			sCalls.add("nativePayFail " + payID);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; the table answers "tpad,sky" for operator
		// 46000, "sky" for 46001 and "" for any other.
		mServer = new StandInServer(0, "46000=tpad,sky", "46001=sky");
		// Plain-HTTP requests from the app go to the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mServer.getPort());
		// AsyncTask background work runs directly on the calling thread, so requests reach the
		// server in call order.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		// Clears the singleton so each test's telephony values are read afresh.
		Field instance = ConnectNetMessage.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// PayType is static and some tests change it, so it is reset before each test.
		PayConfig.PayType = PayConfig.TPAD_SKY;
		TPADPaySDK.setAnswerPaid(false);
		SkyPayServer.setAnswerPaid(false);
		sCalls.clear();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * The telephony values must be set before setup() creates the activity, because they are read
	 * when it starts.
	 */
	private ActivityController<GameMainRun> start(String simOperator) {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("460001234567890");
		telephony.setSimOperator(simOperator);
		return Robolectric.buildActivity(GameMainRun.class).setup();
	}

	private String logs(String tag) {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.append(item.msg).append('\n');
		}
		return logs.toString();
	}

	private String lastPrinted() {
		// Fails with IndexOutOfBoundsException if the server has recorded nothing.
		return mServer.getPrinted().get(mServer.getPrinted().size() - 1);
	}

	/**
	 * Idles 100 ms of main-looper time, since pay work starts only after that delay; the
	 * out-of-range test shows nothing has begun at 99 ms.
	 */
	private void pay(int payID) {
		GameMainRun.PayID(payID);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void startShowsTheGameSetsUpPaymentAndReportsTheInstallOnce() {
		// Operator 46001 makes the server answer "sky", so two entries are printed, the install
		// report and then the selector call. A second start adds only the selector call, 3 in all,
		// because the install flag is already set.
		GameMainRun game = start("46001").get();
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("update check for com.vallavan.cjmlakp on any network\n", logs("UmengUpdateAgent"));
		assertTrue(logs("UMGameAgent").startsWith("debug mode false\ninit com.vallavan.cjmlakp\n"));
		// 17 is the number of lines the pay-points asset holds, as logged by TpadPay.
		assertTrue(logs("TpadPay").startsWith("TPADKEY YOUR_TPAD_KEY, TPADCHANNELKEY YOUR_TPAD_CHANNEL_KEY, 17 pay points"));
		assertEquals("[report: {\"imei\":\"860000000000001\",\"imsi\":\"460001234567890\",\"v\":\"1.0\",\"fm\":\"tpad_01\","
				+ "\"op\":\"46001\",\"net\":\"WIFI\",\"l\":\"en\",\"app\":\"cjmlakp\",\"r\":\"1.0\",\"dt\":\"install\","
				+ "\"ct\":\"android_cpa\",\"model\":\"" + android.os.Build.MODEL + "\"}, selector: operator 46001 -> \"sky\"]",
				mServer.getPrinted().toString());
		assertEquals("sky", PayConfig.getChargeType());
		start("46001");
		assertEquals(3, mServer.getPrinted().size());
	}

	@Test
	public void startWithoutOperatorAsksNoSelectionAndTellsAnalyticsOfPauseAndResume() {
		// With an empty operator only the install report reaches the server, no selector request
		// is made, and the charge type keeps setUp's TPAD_SKY.
		start("").pause().resume();
		assertEquals(1, mServer.getPrinted().size());
		assertEquals("tpad_sky", PayConfig.getChargeType());
		assertTrue(logs("UMGameAgent").endsWith("onResume GameMainRun\nonPause GameMainRun\nonResume GameMainRun\n"));
	}

	@Test
	public void payIdsOutOfRangeStartNothingAndUnpaidFailsAfterTpadThenSky() {
		start("");
		pay(100);
		pay(118);
		// Called without the helper so time can be stepped. Ids 100 and 118 start nothing. For
		// 105, at 99 ms neither SDK has been asked; at 100 ms TPAD is asked with the key plus code
		// 004 for price 1000 and, after its unpaid answer, SKY is asked. The report joins both
		// errors, SKY's first, and the game gets one failure.
		GameMainRun.PayID(105);
		ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
		// TPADPaySDK logs an init line when built at start, so those lines are removed first.
		assertEquals("", logs("TPADPaySDK").replaceAll("init.*\n", "") + logs("SkyPayServer"));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(logs("TPADPaySDK").endsWith("pay YOUR_TPAD_KEY004 1000\n"));
		assertTrue(logs("SkyPayServer").contains("price=1000"));
		assertEquals("[nativePayFail 105]", sCalls.toString());
		assertTrue(lastPrinted().endsWith("\"dt\":\"5\",\"ct\":\"android_cpa\",\"price\":\"1000\",\"deduct\":\"error_sky_6002_error_tpad_2001\","
				+ "\"charge\":\"tpad_sky\",\"chargeTime\":\"YOUR_TPAD_KEY_YOUR_TPAD_CHANNEL_KEY\"}"));
	}

	@Test
	public void payIdPaidByTpadSucceeds() {
		start("");
		// Set after start; the stub reads the flag at pay time.
		TPADPaySDK.setAnswerPaid(true);
		pay(105);
		assertEquals("[nativePaySuc 105]", sCalls.toString());
		assertTrue(logs("UMGameAgent").endsWith("onEvent Pay=105\n"));
		// A TPAD success means SKY is never tried.
		assertEquals("", logs("SkyPayServer"));
		assertTrue(lastPrinted().contains("\"deduct\":\"success_tpad\""));
	}

	@Test
	public void payIdWithSkyPayTypePaysThroughSky() {
		start("46001");
		SkyPayServer.setAnswerPaid(true);
		// Operator 46001 sets PayType to SKY, so TPAD logs only its init.
		pay(103);
		assertEquals("[nativePaySuc 103]", sCalls.toString());
		assertTrue(logs("TPADPaySDK").startsWith("init") && !logs("TPADPaySDK").contains("pay "));
		assertTrue(lastPrinted().contains("\"deduct\":\"success_sky\""));
	}

	@Test
	public void payTypesWithoutAnSdkPayThroughTpadWithNoSkyFallback() {
		start("");
		// MMSMS has no SDK in TpadPay.Pay and so goes through TPAD; with no SKY fallback, only the
		// TPAD error is reported.
		PayConfig.PayType = PayConfig.MMSMS;
		pay(101);
		assertEquals("[nativePayFail 101]", sCalls.toString());
		assertEquals("", logs("SkyPayServer"));
		assertTrue(lastPrinted().contains("\"deduct\":\"error_tpad_2001\""));
	}

	@Test
	public void tpadPayCodeFollowsThePrice() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		TpadPay.TPADKEY = "K";
		PaySDKTPAD tpad = new PaySDKTPAD(null, activity);
		// Price-to-code pairs the test expects: 200→000, 400→001, 600→002, 800→003, 1000 and
		// 2000→004, while 500 or null give 000. The logged code is TPADKEY followed by these
		// digits.
		String[][] codes = { { "200", "000" }, { "400", "001" }, { "600", "002" }, { "800", "003" },
				{ "1000", "004" }, { "2000", "004" }, { "500", "000" }, { null, "000" } };
		for (String[] code : codes) {
			TpadPay.CURRENTPAYBEAN = new PayBean(1, "p", code[0], "1");
			tpad.pay(null);
			assertTrue(logs("TPADPaySDK").endsWith("pay K" + code[1] + " " + code[0] + "\n"));
		}
	}

	@Test
	public void skyRepliesBecomeResults() {
		final List<String> results = new ArrayList<String>();
		PayConfig.PayType = PayConfig.SKY;
		TpadPay.CURRENTPAYBEAN = new PayBean(1, "p", "200", "1");
		// PayHandler is an inner class, so it is built from a PaySDKSKY instance.
		PaySDKSKY.PayHandler handler = new PaySDKSKY(Robolectric.buildActivity(Activity.class).get()).new PayHandler();
		PayBase.iPayListener = new IPayListener() {
			public void paySuccess(PayBean payBean) {
				results.add("success");
			}

			public void payError(PayBean payBean, String error) {
				results.add(error);
			}
		};
		// Expected results: status 102 with pay_price 200 succeeds; pay_price 0 gives error_sky_0;
		// status 101 gives its error_code, 7; msg_code 101 gives 6002. msg_code 102 without an
		// error_code, and a message whose what is not 1000, both give error_sky_-1.
		String[] replies = { "msg_code=100&pay_status=102&pay_price=200", "msg_code=100&pay_status=102&pay_price=0",
				"msg_code=100&pay_status=101&pay_price=200&error_code=7", "msg_code=101&error_code=6002", "msg_code=102" };
		for (String reply : replies) {
			handler.handleMessage(Message.obtain(null, 1000, reply));
		}
		handler.handleMessage(Message.obtain(null, 999, replies[0]));
		assertEquals("[success, error_sky_0, error_sky_7, error_sky_6002, error_sky_-1, error_sky_-1]", results.toString());
	}

	@Test
	public void payConfigNamesTheChargeType() {
		// Expected charge type for each name passed to ChangePaySDK: known names map to themselves
		// with the comma turned into an underscore, and empty, null or unknown names give sky.
		String[][] names = { { "tpad", "tpad" }, { "mmsms", "mmsms" }, { "wo", "wo" }, { "ayx", "ayx" },
				{ "tpad,sky", "tpad_sky" }, { "sky", "sky" }, { "", "sky" }, { null, "sky" }, { "other", "sky" } };
		for (String[] name : names) {
			PayConfig.ChangePaySDK(name[0]);
			assertEquals(name[1], PayConfig.getChargeType());
		}
	}

	@Test
	public void localParamsFollowTheManifestMetaData() {
		Context context = RuntimeEnvironment.getApplication();
		// Edits the installed package's metadata in place and builds fresh GetLocalParams objects,
		// so each read sees the new value without involving the singleton.
		android.os.Bundle metaData = shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
		String[][] fmTypes = { { "mm", "mm_ch_a" }, { "wo", "ltwo_01" }, { "ayx", "tpayx_01" }, { "tpad", "tpad_01" } };
		for (String[] fmType : fmTypes) {
			metaData.putString("TPAD_FMTYPE", fmType[0]);
			assertEquals(fmType[1], new GetLocalParams(context).getAllMessageConnectNet().getFmValue());
		}
		// With TPAD_CM set to b, the expected client type is android rather than the android_cpa
		// seen in the reports.
		metaData.putString("TPAD_CM", "b");
		assertEquals("android", new GetLocalParams(context).getAllMessageConnectNet().getClientType());
	}
}

/*
 * Runs the Cocos2d-x game activity and connects the game's native code to a payment SDK and to
 * Umeng analytics. A payment starts with the static PayID, which stores the requested id and posts
 * work to the main thread. That work maps the id to a billing point, and startRealPay hands it to
 * the SDK with this activity as listener. The SDK then calls paySuccess or payError, which report
 * the stored id back to native code. PayID relies on onCreate and onCreateView having already
 * filled the shared static fields.
 */
package com.vallavan.cjmlakp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obvelia.pay.TpadPay;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameMainRun extends Cocos2dxActivity implements IPayListener{
	/**
	 * Shared by PayID and both callbacks; a callback reports whatever id this holds when it runs.
	 */
	private static int nPayID = 0;
	static GameMainRun mMySelf = null;
	private static TpadPay tpadPay;
	private static Cocos2dxGLSurfaceView glSurfaceView;
	public static native void nativePaySuc(int nPayID );
	public static native void nativePayFail(int nPayID );
	static {
		System.loadLibrary("cocos2dcpp");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);
		tpadPay = new TpadPay(this);
		mMySelf = this;
	}
	@Override
	public void payError(PayBean payBean, String errorMsg) {
		// Queued onto the GL thread so the native callback runs on the render thread rather than
		// the SDK's calling thread.
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativePayFail(nPayID);
			}
		});
	}

	@Override
	public void paySuccess(PayBean payBean) {
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativePaySuc(nPayID);
				// Logs a "Pay" event whose value is the id as text, for example "105".
				UMGameAgent.onEvent(mMySelf, "Pay", ""+nPayID);
			}
		});
	}

	private void startRealPay(int payPointID) {
		tpadPay.Pay(tpadPay.getPayBeanByPayID(payPointID), this);
	}

	private static Handler mHandlerPush = null;
	/**
	 * Static, so it uses mMySelf, which onCreate sets.
	 */
	public static void PayID(int payID) {
		nPayID = payID;

		// 支付ID 101~117 对应计费点 1~17，其余忽略
		mHandlerPush = new Handler(Looper.getMainLooper());
		// Runs on the main looper after 100 ms, and the switch reads nPayID only when the task
		// runs.
		mHandlerPush.postDelayed(new Runnable() {
			public void run() {
				// For example, 105 selects billing point 5; ids outside 101 to 117 start no
				// payment.
				switch (nPayID) {
					case 101:
						mMySelf.startRealPay(1);
					break;
					case 102:
						mMySelf.startRealPay(2);
					break;
					case 103:
						mMySelf.startRealPay(3);
					break;
					case 104:
						mMySelf.startRealPay(4);
					break;
					case 105:
						mMySelf.startRealPay(5);
					break;
					case 106:
						mMySelf.startRealPay(6);
					break;
					case 107:
						mMySelf.startRealPay(7);
					break;
					case 108:
						mMySelf.startRealPay(8);
					break;
					case 109:
						mMySelf.startRealPay(9);
					break;
					case 110:
						mMySelf.startRealPay(10);
					break;
					case 111:
						mMySelf.startRealPay(11);
					break;
					case 112:
						mMySelf.startRealPay(12);
					break;
					case 113:
						mMySelf.startRealPay(13);
					break;
					case 114:
						mMySelf.startRealPay(14);
					break;
					case 115:
						mMySelf.startRealPay(15);
					break;
					case 116:
						mMySelf.startRealPay(16);
					break;
					case 117:
						mMySelf.startRealPay(17);
					break;
				}
			}
		}, 100);
	}

	public static void ShowClose(){

		Handler mHandlerPush = new Handler(Looper.getMainLooper());
		mHandlerPush.postDelayed(new Runnable() {
			public void run() {
			}
		}, 0);
	}


	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}


	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// 创建Cocos2dxGLSurfaceView。
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 使用Cocos2dxGLSurfaceView的setEGLConfigChooser()设置颜色、深度和模板位数。
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
}

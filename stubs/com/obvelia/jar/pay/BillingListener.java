// Stand-in for the TPAD billing SDK's result listener.
package com.obvelia.jar.pay;

import android.os.Bundle;

public interface BillingListener {
	public void onBillingResult(int resultCode, Bundle data);

	public void onInitResult(int resultCode);
}

/*
 * Receives a pay's outcome: the bean, plus an error text on failure.
 */
package com.obvelia.pay.log;

public interface IPayListener {
	public void paySuccess(PayBean payBean);

	public void payError(PayBean payBean, String error);
}

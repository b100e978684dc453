/*
 * Receives the outcome of an identified call, with its result and optional payload.
 */
package com.galmeto.meshow.kkopen;

public interface IKKOpenCallback {
	public void onResult(int funcId, KKOpenRet ret, Object object);
}

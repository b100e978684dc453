/*
 * Hooks that the host supplies for room mode changes and for payment handling.
 */
package com.galmeto.meshow.kkopen;

import android.content.Context;

public interface IKKOpenFuncCallback {
	public void roomModeChanged(int mode);
    public void payImplement(Context context, int money);
}

// Stand-in for Taobao's ACCS push channel (com.taobao.accs.ACCSManager) under the Umeng push SDK, which no registry
// serves: the application context, set when push starts (PushAgent.getInstance).
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}

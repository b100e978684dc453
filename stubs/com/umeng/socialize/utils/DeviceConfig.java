// Stand-in for the Umeng share SDK (com.umeng.socialize.utils.DeviceConfig), which no registry serves: the
// application context, set when UMShareAPI.get is first called.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}

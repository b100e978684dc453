package com.yuntongxun.ecsdk.core.setup;

import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.booter.BooterUtil;
import com.yuntongxun.ecsdk.core.callback.PushCore;

import java.util.UUID;

/**
 * 设备标识，首次使用时生成并保存
 */
public class DeviceIdProvider {

    public static synchronized String getDeviceId() {
        SharedPreferences prefs = PushCore.getContext()
                .getSharedPreferences("ecsdk_device", BooterUtil.getPrefsMode());
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }
}

/*
 * Takes a snapshot of the running device and app when it is built, for later logging or reporting.
 * The constructor reads display size, build model and OS version from the Android platform. It
 * takes network generation, a unique device id, version code and version name from CommonUtil. It
 * asks TelephonyManager for the device id and PackageManager for the app label. Finally it picks a
 * source string from the stored account name or the APK channel through the CommonSetting
 * singleton.
 */
package com.galmeto.kkcommon.struct;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.CommonUtil;

public class DeviceInfo {
    public String imei;
    public String screenWidth;
    public String screenHeight;
    public String model;
    public String sdkVersion;
    public String release;
    public String macAddress;
    public int networkGeneration;
    public String deviceUId; // 内部唯一标识
    public String packageName;
    public String appLabel;
    public int ipVersion;
    public String ipSource = "deviceInfo ini";
    public String appVersion;
    public int network;

    /**
     * Each field is filled once here; nothing in the class refreshes it, so create a new instance
     * to see changed device state.
     */
    public DeviceInfo(Context ctx) {
        this.screenWidth = String.valueOf(ctx.getResources()
                .getDisplayMetrics().widthPixels);
        this.screenHeight = String.valueOf(ctx.getResources()
                .getDisplayMetrics().heightPixels);
        this.model = Build.MODEL;
        // Strips all whitespace from the model, so a model such as "Galaxy S 8" becomes
        // "GalaxyS8"; a null or empty model is left as it is.
        if (!TextUtils.isEmpty(model))
            model = model.replaceAll("\\s*", "");
        this.sdkVersion = Build.VERSION.SDK;
        this.release = Build.VERSION.RELEASE;
        this.networkGeneration = CommonUtil.getNetworkGeneration(ctx);
        // network and networkGeneration always start with the same value from CommonUtil.
        this.network = networkGeneration;
        this.deviceUId = CommonUtil.getUniqueDeviceId(ctx);
        // Without the phone-state permission getDeviceId throws SecurityException, which is logged
        // here and leaves imei null.
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            this.imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        this.packageName = ctx.getPackageName();
        // Any failure while looking up the label, such as the package lookup throwing, is
        // swallowed and leaves appLabel null.
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
            this.appLabel = String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
        }
        this.ipVersion = CommonUtil.getCachedVersionCode();
        this.macAddress = CommonUtil.getVersionName(ctx);
        // appVersion copies whatever CommonUtil.getVersionName returned for macAddress.
        this.appVersion = macAddress;
        // With no stored account name, the APK channel becomes the source and is also saved back
        // into CommonSetting; otherwise the account name is used and nothing is saved. Either
        // branch replaces the "deviceInfo ini" default.
        if (TextUtils.isEmpty(CommonSetting.getInstance().getAccountName())) {
            this.ipSource = CommonUtil.getApkChannel(ctx);
            CommonSetting.getInstance().setApkSource(ipSource);
        } else {
            this.ipSource = CommonSetting.getInstance().getAccountName();
        }
    }

    /**
     * Prints only a subset of the fields, leaving out the mac address, app label, package name and
     * network values.
     */
    public String toString() {
        String msg = "DeviceInfo:[";
        msg += "imei=" + imei + ",";
        msg += "deviceUId=" + deviceUId + ",";
        msg += "screenWidth=" + screenWidth + ",";
        msg += "screenHeight=" + screenHeight + ",";
        msg += "model=" + model + ",";
        msg += "sdkVersion=" + sdkVersion + ",";
        msg += "release=" + release + ",";
        msg += "ipVersion=" + ipVersion + ",";
        msg += "ipSource=" + ipSource;
        msg += "]";

        return msg;
    }
}

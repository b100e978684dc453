// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.util.DeviceUtils), which no registry
// serves: what the device's Android version has.
package mabeijianxi.camera.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}

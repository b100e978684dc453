// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.VCamera), which no registry serves:
// the app's version name.
package mabeijianxi.camera;

import android.content.Context;
import android.content.pm.PackageManager;

public class VCamera {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

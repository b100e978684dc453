// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.util.Log), which no registry serves:
// writes to the Android log.
package mabeijianxi.camera.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.util.StringUtils), which no registry
// serves: empty / blank checks of strings.
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}

// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.MediaRecorderNative), which no
// registry serves: its recorder (the original encodes through native FFmpeg; this one records with
// android.media.MediaRecorder, see MediaRecorderBase).
package mabeijianxi.camera;

public class MediaRecorderNative extends MediaRecorderBase {
}

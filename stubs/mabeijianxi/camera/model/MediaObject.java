// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.model.MediaObject), which no registry
// serves: one recording, its key, folder and the path of the video it ends in.
package mabeijianxi.camera.model;

import java.io.File;

public class MediaObject {
    private final String key;
    private final String outputDirectory;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getOutputVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }
}

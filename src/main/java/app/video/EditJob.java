package app.video;

import java.io.File;
import java.io.Serializable;

public final class EditJob implements Serializable {
    public boolean hasAudio;
    public String extension;
    public String fileName;
    public String folderPath;
    public File sourceFile;
    public long fileSize;
    public long duration;
    public int width;
    public int height;
    public String outputName;
    public long createdTime;
    public int flags;
    public String prefix;
    public String outputDir;
    public int rotation;
    public int videoWidth;
    public int videoHeight;
    /**
     * This starts at 1. All other fields default to zero, false or null.
     */
    public int passCount = 1;
}

/*
 * Serializable set of fields describing a source video and its target folder, read by VideoTask to
 * build an ffmpeg command and an output name. Every field except passCount, which starts at 1, is
 * left at Java's defaults until set.
 */
package app.video;

import java.io.File;
import java.io.Serializable;

public final class EditJob implements Serializable {
    public boolean hasAudio;
    public String extension;
    public String folderName;
    public String folderPath;
    public File sourceFile;
    public long dateModified;
    public long size;
    public int width;
    public int height;
    public String outputName;
    public long id;
    public int flags;
    public String prefix;
    public String displayName;
    public int duration;
    public int videoWidth;
    public int videoHeight;
    public int passCount = 1;
}

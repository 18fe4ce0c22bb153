package app.video;

/**
 * One entry of the folder list: its label (album), folder path (name; null for All), item count,
 * the date of its newest item and the path of its cover file.
 */
public final class MediaRecord {
    public String album;
    public String name;
    public int count;
    public long dateModified;
    public String path;
}

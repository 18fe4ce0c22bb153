package app.video;

/**
 * Holds one media file's album, name, quality, size and path.
 */
public final class MediaRecord {
    public String album;
    public String name;
    public int quality;
    public long size;
    public String path;
}

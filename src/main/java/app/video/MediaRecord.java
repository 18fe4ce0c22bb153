package app.video;

/**
 * Holds one media file's codec, name, quality, size and path.
 */
public final class MediaRecord {
    public String codec;
    public String name;
    public int quality;
    public long size;
    public String path;
}

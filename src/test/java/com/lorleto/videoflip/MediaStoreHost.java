/*
 * A ContentProvider registered under MediaStore.AUTHORITY that keeps an images table and a video
 * table with the same columns. add probes a real file with ffprobe, inserts its row through the
 * ContentResolver and registers its duration with ShadowMediaPlayer. query, insert, update and
 * delete work on the SQLite table chosen from the URI and notify observers of that URI. makeClip
 * and run shell out to ffmpeg and ffprobe on the test machine, so those tools must be installed on
 * it.
 */
package com.lorleto.videoflip;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: a MediaStore provider whose rows describe real files (read with ffprobe), and
 * player media info for them. Rows live in an in-memory SQLite database, so the app's own selections and sort
 * orders run as they would against the system provider.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * Both tables use these columns; date_modified holds seconds and duration milliseconds.
     */
    private static final String[] COLUMNS = {"_id INTEGER PRIMARY KEY", "_display_name TEXT", "title TEXT",
            "duration INTEGER", "_size INTEGER", "_data TEXT", "width INTEGER", "height INTEGER", "date_modified INTEGER"};
    private SQLiteDatabase db;
    /** One id space for images and videos, as on a device. */
    private long lastId;

    /**
     * Each call creates a new provider, and so a new empty database, and routes resolver calls for
     * the MediaStore authority to it.
     */
    public static MediaStoreHost register() {
        return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts as long as the provider instance.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (" + String.join(", ", COLUMNS) + ")");
        }
        return true;
    }

    private static String table(Uri uri) {
        // Any URI with an "images" segment goes to images; every other URI, including ones with no
        // media type, goes to video.
        return uri.getPathSegments().contains("images") ? "images" : "video";
    }

    /** Adds a row for the file (a video, or a GIF image) and gives the player its duration; returns the row id. */
    public long add(File file) {
        int[] info = probe(file);
        // The check ignores case, and only .gif files count as images.
        boolean image = file.getName().toLowerCase().endsWith(".gif");
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("_size", file.length());
        values.put("_data", file.getAbsolutePath());
        values.put("width", info[0]);
        values.put("height", info[1]);
        // Stored in seconds, the unit the app reads back; lastModified returns milliseconds.
        values.put("date_modified", file.lastModified() / 1000);
        if (!image) {
            values.put("duration", info[2]);
            // Lets a MediaPlayer opened on this path report the probed duration instead of failing
            // to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(info[2], 0));
        }
        Uri uri = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Inserting through the resolver runs insert below, so the row gets an id and observers
        // are notified.
        Uri row = getContext().getContentResolver().insert(uri, values);
        return ContentUris.parseId(row);
    }

    /** Width, height and duration in ms of the first video stream, read with ffprobe. */
    public static int[] probe(File file) {
        // With noprint_wrappers each value prints as a key=value line, and v:0 limits the stream
        // fields to the first video stream.
        List<String> out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=noprint_wrappers=1", file.getAbsolutePath());
        int[] info = new int[3];
        for (String line : out) {
            String[] kv = line.split("=", 2);
            // Lines without "=" or with N/A are skipped, so their slot stays 0.
            if (kv.length < 2 || kv[1].equals("N/A")) {
                continue;
            }
            switch (kv[0]) {
                case "width": info[0] = Integer.parseInt(kv[1]); break;
                case "height": info[1] = Integer.parseInt(kv[1]); break;
                // Seconds to rounded milliseconds, for example 1.000000 becomes 1000.
                case "duration": info[2] = (int) Math.round(Double.parseDouble(kv[1]) * 1000); break;
                default: break;
            }
        }
        return info;
    }

    /** Runs a command of the machine (ffmpeg, ffprobe) and returns its standard output lines. */
    public static List<String> run(String... command) {
        try {
            // Standard error is discarded so it cannot fill a pipe; standard output is read to the
            // end before waitFor, so a large output cannot stall the process.
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    lines.add(line);
                }
            }
            // A non-zero exit, like any other exception here, reaches the caller as an
            // IllegalStateException.
            if (p.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", command) + " failed");
            }
            return lines;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes a small test clip (or GIF) with ffmpeg's test source. */
    public static File makeClip(File dir, String name, int width, int height, double seconds) {
        dir.mkdirs();
        File file = new File(dir, name);
        // testsrc makes a pattern at 10 frames a second, so 1 s gives 10 frames; GIFs use the rgb8
        // pixel format, everything else yuv420p.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10:duration="
                + seconds, "-pix_fmt", name.endsWith(".gif") ? "rgb8" : "yuv420p", file.getAbsolutePath());
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping; a null projection returns every column.
        Cursor c = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the URI, so notifyChange from insert, update or delete reaches
        // cursors opened on it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy, so the caller's values do not gain an _id.
        values = new ContentValues(values);
        // An explicit _id raises lastId, so later generated ids do not collide; inserting _id 10
        // makes the next generated id 11.
        if (values.containsKey("_id")) {
            lastId = Math.max(lastId, values.getAsLong("_id"));
        } else {
            values.put("_id", ++lastId);
        }
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = selection;
        String[] args = selectionArgs;
        // A URI ending in digits deletes that id and ignores the selection; for example
        // .../video/media/7 deletes _id 7.
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            where = "_id=?";
            args = new String[]{uri.getLastPathSegment()};
        }
        int n = db.delete(table(uri), where, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike delete, ids on the URI are ignored here; only the selection picks rows.
        int n = db.update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}

/*
 * Static helpers shared by the screens and the runner: runtime media permissions chosen by API
 * level, window colours, dialog margins, time and extension text, cache temp files, deletion with
 * a MediaStore rescan, and EditJob items built from MediaStore or read from the file itself.
 * createMediaItem and refreshJob both look an item up through queryItem by flags and path.
 * openMedia runs checkMediaItem before it navigates to the editor with the item as its argument.
 * Several methods only forward to one implementation, so changing the target changes each of them.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.gallery.MediaViewModel;
import app.video.EditJob;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;

import flags.FlagUtils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for permissions, media items, files and formatting.
 */
public final class FormatUtils {
    /** Name prefix of the temp files from newFile; StartupTask deletes leftovers at startup. */
    public static final String TEMP_PREFIX = "videoflip_";

    private FormatUtils() {
    }

    // Permissions

    public static String[] getPermissions() {
        // From API 33 the broad storage permission no longer grants media reads, so the two
        // granular permissions for video and images are requested instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        }
        // API 28 and below also ask for write access; API 29 to 32 fall through to read access
        // alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Output goes to the public Movies/Pictures folders; below API 29 that needs WRITE, already in the set. */
    public static String[] getMediaPermissions() {
        return getPermissions();
    }

    public static boolean hasPermissions() {
        // Every permission in the set must be granted; the first denied one returns false.
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(App.instance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This and hasMediaPermissions test exactly the set from getPermissions.
     */
    public static boolean canReadMedia() {
        return hasPermissions();
    }

    public static boolean hasMediaPermissions() {
        return hasPermissions();
    }

    public static boolean hasNotificationPermission() {
        // Before API 33 posting notifications needs no runtime grant, so it counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextCompat.checkSelfPermission(App.instance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    // Window colours

    public static void setStatusBarColor(Context context, int colorRes) {
        ((Activity) context).getWindow().setStatusBarColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * As in setStatusBarColor, the context must be an Activity or the cast throws
     * ClassCastException; colorRes is a colour resource id, not a colour value.
     */
    public static void setNavigationBarColor(Context context, int colorRes) {
        ((Activity) context).getWindow().setNavigationBarColor(ContextCompat.getColor(context, colorRes));
    }

    // Dialog layout

    /** Full-width, wrap-height params with the same margin on every side. */
    public static LinearLayout.LayoutParams createLayoutParams(int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, as setMargins takes it.
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * This and the next two methods return the same params as createLayoutParams.
     */
    public static LinearLayout.LayoutParams marginParams(int margin) {
        return createLayoutParams(margin);
    }

    public static LinearLayout.LayoutParams createMarginParams(int margin) {
        return createLayoutParams(margin);
    }

    public static LinearLayout.LayoutParams layoutParams(int margin) {
        return createLayoutParams(margin);
    }

    // Formatting

    /** Milliseconds as "HH:mm:ss"; hours are not wrapped. */
    public static String formatTime(long millis) {
        // Each unit is taken from the total and reduced modulo the next larger unit: 3725000 ms
        // gives 1 h, 62 min % 60 = 2 and 3725 s % 60 = 5, so "01:02:05"; 90000000 ms gives
        // "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }

    public static String format(long millis) {
        return formatTime(millis);
    }

    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    /** Text after the last '.', lower-case; "" when there is none. */
    public static String getExtension(String name) {
        // Only the last dot counts: "Clip.MP4" gives "mp4", "a.tar.gz" gives "gz", "name." gives
        // "" and "video" gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    // Files

    /** Usable bytes on the volume that holds App.moviesDirectory. */
    public static long getFreeSpace() {
        File dir = new File(App.moviesDirectory);
        // When the folder is missing and cannot be created, its parent and then the external
        // storage root are measured instead, since getUsableSpace gives 0 for a path that does not
        // exist.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = dir.getParentFile();
            if (dir == null || !dir.exists()) {
                dir = Environment.getExternalStorageDirectory();
            }
        }
        return dir.getUsableSpace();
    }

    public static long availableSpace() {
        return getFreeSpace();
    }

    /** A new empty file in the cache dir; ffmpeg writes its output there before the runner moves it. */
    public static File newFile(String extension) {
        try {
            // createTempFile puts a generated number between prefix and suffix so each call gets a
            // distinct name; the extension is passed without its dot, so "mp4" gives a name ending
            // in ".mp4".
            return File.createTempFile(TEMP_PREFIX, "." + extension, App.instance.getCacheDir());
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no throws clause but still
            // fail when the file cannot be created.
            throw new UncheckedIOException(e);
        }
    }

    /** Deletes the file and rescans its path, which drops its MediaStore row. */
    public static boolean deleteFile(File file) {
        boolean deleted = file.delete();
        // The scan runs even when the delete failed, and the result reports only the delete.
        MediaScannerConnection.scanFile(App.instance, new String[]{file.getAbsolutePath()}, null, null);
        return deleted;
    }

    // Media items

    /** True when the item's file can be read; otherwise shows an error toast. */
    public static boolean checkMediaItem(Context context, EditJob item) {
        // A null item, a null file and an unreadable file all take the toast path.
        if (item != null && item.sourceFile != null && item.sourceFile.canRead()) {
            return true;
        }
        Toast.makeText(context, R.string.error_opening_file, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean canOpen(Context context, EditJob item) {
        return checkMediaItem(context, item);
    }

    public static boolean canProcess(Context context, EditJob item) {
        return checkMediaItem(context, item);
    }

    public static void openEditor(Fragment fragment, EditJob item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_MEDIA_ITEM", item);
        try {
            // navigate throws when the action cannot be taken from the current destination; the
            // exception is dropped and the current screen stays.
            NavHostFragment.findNavController(fragment).navigate(R.id.action_to_FlipFragment, bundle);
        } catch (Exception ignored) {
        }
    }

    public static void openMedia(Fragment fragment, EditJob item) {
        if (checkMediaItem(fragment.getContext(), item)) {
            openEditor(fragment, item);
        }
    }

    public static void shareMedia(Context context, EditJob item) {
        // Flags 1 marks an image; any other value is shared as video.
        boolean image = FlagUtils.matches(item.flags, 1);
        Uri uri;
        // An id of 0 takes the FileProvider path instead of a MediaStore URI; that authority must
        // match the provider declared in the manifest and its paths must cover the file, or
        // getUriForFile throws IllegalArgumentException.
        if (item.id != 0) {
            uri = ContentUris.withAppendedId(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id);
        } else {
            uri = FileProvider.getUriForFile(context, "com.lorleto.videoflip.provider", item.sourceFile);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding a storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static EditJob queryItem(int flags, String path) {
        // Only the first MediaStore match for the path is used; no match gives null.
        ArrayList list = FlagUtils.matches(flags, 1) ? MediaViewModel.queryImages(path) : MediaViewModel.queryVideos(path);
        return list.isEmpty() ? null : (EditJob) list.get(0);
    }

    /** The MediaStore row of a file; when it has none, the values are read from the file itself. */
    public static EditJob createMediaItem(int flags, String path) {
        EditJob item = queryItem(flags, path);
        if (item != null) {
            return item;
        }
        File file = new File(path);
        item = new EditJob();
        item.sourceFile = file;
        item.flags = flags;
        item.displayName = file.getName();
        int dot = item.displayName.lastIndexOf(".");
        // dot > 0 keeps a leading-dot name whole: "clip.v2.mp4" gives prefix "clip.v2" and
        // extension "mp4", while ".mp4" gives prefix ".mp4" and extension "mp4".
        item.prefix = dot > 0 ? item.displayName.substring(0, dot) : item.displayName;
        item.extension = getExtension(item.displayName);
        item.size = file.length();
        item.dateModified = file.lastModified();
        if (FlagUtils.matches(flags, 1)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, no pixels; when decoding fails outWidth and outHeight
            // are -1, which max turns into 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            item.width = item.videoWidth = Math.max(options.outWidth, 0);
            item.height = item.videoHeight = Math.max(options.outHeight, 0);
            return item;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata gives null for a missing key and parseInt then throws; fields set
            // before the failing one keep their values, so a missing duration leaves width and
            // height unset as well.
            item.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            item.width = item.videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            item.height = item.videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ignored) {
        } finally {
            release(retriever);
        }
        return item;
    }

    /** Copies the fresh MediaStore values of the item's file into the item. */
    public static void refreshJob(Context context, EditJob item) {
        // sourceFile must not be null, as its path is read without a check.
        EditJob fresh = queryItem(item.flags, item.sourceFile.getAbsolutePath());
        // Without a row the item is left as it was.
        if (fresh == null) {
            return;
        }
        // sourceFile and flags are not copied; they are what the lookup was made with.
        item.id = fresh.id;
        item.displayName = fresh.displayName;
        item.prefix = fresh.prefix;
        item.extension = fresh.extension;
        item.size = fresh.size;
        item.duration = fresh.duration;
        item.width = fresh.width;
        item.height = fresh.height;
        item.videoWidth = fresh.videoWidth;
        item.videoHeight = fresh.videoHeight;
        item.dateModified = fresh.dateModified;
    }

    /**
     * Reads the video's real frame size into videoWidth/videoHeight, swapped for 90/270 rotation,
     * so they are display dimensions. On any failure the MediaStore values stay.
     */
    public static void prepareMediaItem(Context context, EditJob item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.sourceFile.getAbsolutePath());
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Rotation comes as text; a 1920x1080 frame with rotation "90" becomes 1080x1920, its
            // shape on screen.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int swap = width;
                width = height;
                height = swap;
            }
            // A zero or negative size never replaces the stored values.
            if (width > 0 && height > 0) {
                item.videoWidth = width;
                item.videoHeight = height;
            }
        } catch (Exception ignored) {
        } finally {
            release(retriever);
        }
    }

    /** The media view sizes itself from videoWidth/videoHeight; the container only lays out again. */
    public static void setupMediaView(EditJob item, RelativeLayout layoutMedia) {
        layoutMedia.requestLayout();
    }

    public static void release(MediaMetadataRetriever retriever) {
        // Failures on release are ignored, so it can be called from a finally block without a
        // nested try.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}

/*
 * Loads the device's GIF images and videos from MediaStore and filters them by folder or by name,
 * running every query on a private HandlerThread. refresh posts a mode-0 MediaLoaderTask, which
 * fills items, folders and folderMap and then calls applyFilter. applyFilter posts mode 1, which
 * reads folder and query and publishes the result through resultData. Both methods return early
 * without media read permission, and each drops any queued task before posting, so only the newest
 * request waits. loadingData reports the start and end of the first load.
 */
package app.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.video.EditJob;
import app.video.MediaLists;

import util.FormatUtils;

import com.lorleto.videoflip.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class MediaViewModel extends ViewModel {
    /**
     * Receives a MediaLists whose items are the folder records and whose failures are the matching
     * media.
     */
    public final MutableLiveData<MediaLists> resultData;
    /**
     * Set once a load finishes, and refresh posts loadingData true only before that.
     */
    public boolean loaded;
    /**
     * The folderPath to filter by; null means no folder filter, and a non-empty query overrides
     * it.
     */
    public String folder;
    /**
     * The name filter, which the task trims and lowercases before matching.
     */
    public String query;
    /**
     * Maps folderPath to its MediaRecord and is replaced on every load.
     */
    public HashMap folderMap;

    /**
     * All loaded EditJob items, replaced with a new list on each load rather than cleared.
     */
    public ArrayList items;
    public final Handler handler;
    public final MutableLiveData<Boolean> loadingData;

    /**
     * Folder records with the All entry at index 0; while this is null, applyFilter does nothing.
     */
    public ArrayList folders;

    public MediaViewModel() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread handlerThread = new HandlerThread(MediaViewModel.class.getName());
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.resultData = new MutableLiveData<>();
        this.loadingData = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        // quitSafely still runs tasks that are already posted and then stops the thread.
        handler.getLooper().quitSafely();
    }


    /**
     * Returns one EditJob per image row whose file still exists. With data null it reads only rows
     * whose DATA path ends in .gif, and otherwise only the row whose DATA equals data. Rows that
     * throw are skipped silently, and a null cursor gives an empty list.
     */
    public static ArrayList queryImages(String data) {

        String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_MODIFIED,
        };

        String selection = data == null ?
            MediaStore.Images.Media.DATA + " LIKE '%.gif'" :
            MediaStore.Images.Media.DATA + "=?";

        String[] selectionArgs = data == null ? null : new String[]{data};
        // Rows come newest first by DATE_MODIFIED and then by name, although MediaLoaderTask sorts
        // the merged list again.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DISPLAY_NAME;
        ContentResolver contentResolver = App.instance.getContentResolver();

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
        ;
        ArrayList list = new ArrayList();
        if (cursor != null) {
            int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int name = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            // date indexes the DATA column, which supplies the file path used below.
            int date = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int width = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            int height = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            int lastMod = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                try {
                    long id2 = cursor.getLong(id);
                    String name2 = cursor.getString(name);
                    long size2 = cursor.getLong(size);
                    String data2 = cursor.getString(date);
                    int width2 = cursor.getInt(width);
                    int height2 = cursor.getInt(height);
                    long lastMod2 = cursor.getLong(lastMod);
                    File file = new File(data2);
                    // Rows whose file no longer exists on disk are left out.
                    if (file.exists()) {
                        EditJob myFile = new EditJob();
                        myFile.id = id2;
                        myFile.displayName = name2;
                        // displayName keeps the full name, while prefix drops the last
                        // extension ("clip.final.mp4" gives "clip.final"). dot > 0 leaves names
                        // like ".hidden" whole. A null name throws, and the row is skipped.
                        int dot = name2.lastIndexOf(".");
                        if (dot > 0) {
                            name2 = name2.substring(0, dot);
                        }
                        myFile.prefix = name2;
                        // dateModified is DATE_MODIFIED converted from seconds to milliseconds
                        // (1000 becomes 1000000).
                        myFile.size = size2;
                        myFile.sourceFile = file;
                        myFile.extension = FormatUtils.getExtension(myFile.displayName);
                        myFile.videoWidth = width2;
                        // The same dimensions fill both videoWidth/videoHeight and width/height.
                        myFile.width = width2;
                        myFile.videoHeight = height2;
                        myFile.height = height2;
                        myFile.dateModified = lastMod2 * 1000;
                        // flags 1 marks an image, while queryVideos uses 2.
                        myFile.flags = 1;
                        list.add(myFile);
                    }
                } catch (Exception e) {

                }
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Works like queryImages for video rows and also fills duration; with data null it reads every
     * video, with no extension filter.
     */
    public static ArrayList queryVideos(String data) {

        String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_MODIFIED,
        };

        String selection = data == null ? null : MediaStore.Video.Media.DATA + "=?";

        String[] selectionArgs = data == null ? null : new String[]{data};
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC, " + MediaStore.Video.Media.DISPLAY_NAME;
        ContentResolver contentResolver = App.instance.getContentResolver();

        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        ArrayList list = new ArrayList();
        if (cursor != null) {
            int id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int name = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int size = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int date = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int width = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
            int height = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
            int lastMod = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);

            while (cursor.moveToNext()) {
                try {
                    long id2 = cursor.getLong(id);
                    String name2 = cursor.getString(name);
                    int duration2 = cursor.getInt(duration);
                    long size2 = cursor.getLong(size);
                    String data2 = cursor.getString(date);
                    int width2 = cursor.getInt(width);
                    int height2 = cursor.getInt(height);
                    long lastMod2 = cursor.getLong(lastMod);

                    File file = new File(data2);
                    if (file.exists()) {
                        EditJob myFile = new EditJob();
                        myFile.id = id2;
                        myFile.displayName = name2;
                        // Same prefix rule as for images: the text before the last dot, unless the
                        // dot is the first character.
                        int dot = name2.lastIndexOf(".");
                        if (dot > 0) {
                            name2 = name2.substring(0, dot);
                        }
                        myFile.prefix = name2;
                        myFile.duration = duration2;
                        myFile.size = size2;
                        myFile.sourceFile = file;
                        myFile.extension = FormatUtils.getExtension(myFile.displayName);
                        myFile.videoWidth = width2;
                        myFile.width = width2;
                        myFile.videoHeight = height2;
                        myFile.height = height2;
                        // Converts seconds to milliseconds, as for images.
                        myFile.dateModified = lastMod2 * 1000;
                        // flags 2 marks a video.
                        myFile.flags = 2;
                        list.add(myFile);
                    }
                } catch (Exception e) {

                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Starts a full reload; it must be called on the main thread because it uses setValue.
     */
    public final void refresh() {
        // Without read permission nothing is queued and loadingData is left as it is.
        if (!FormatUtils.canReadMedia()) {
            return;
        }
        // Only the first load shows loadingData true, and later reloads update silently.
        if (!loaded) {
            this.loadingData.setValue(Boolean.TRUE);
        }
        // Drops any queued load or filter, since the new load calls applyFilter itself when it is
        // done.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new MediaLoaderTask(this, 0));
    }

    /**
     * Re-runs the filter on the handler thread with the current folder and query.
     */
    public final void applyFilter() {
        if (!FormatUtils.canReadMedia()) {
            return;
        }
        // Before the first load there is nothing to filter, and that load calls applyFilter when
        // it finishes.
        if (folders == null) return;
        if (items == null) return;
        // A task that is already running is not stopped; only queued tasks are removed.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new MediaLoaderTask(this, 1));
    }
}

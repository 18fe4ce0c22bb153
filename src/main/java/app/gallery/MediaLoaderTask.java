/*
 * Posted to the MediaViewModel's handler thread, this job runs in one of two modes. Mode 0 queries
 * GIF images and all videos, stores them in the owner's items, and builds per-folder records
 * headed by an "All" entry. It then calls applyFilter and reports loading as finished. Any other
 * mode reads the owner's folder and query, then posts a MediaLists whose items hold the folder
 * records and whose failures hold the matching media.
 */
package app.gallery;

import android.text.TextUtils;

import app.video.EditJob;
import app.video.MediaLists;
import app.video.MediaRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import sorting.MediaComparator;

public final class MediaLoaderTask implements Runnable {
    public final int mode;
    public final MediaViewModel owner;

    public MediaLoaderTask(MediaViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 reloads all media and groups it by folder; any other mode filters the loaded items.
        switch (this.mode) {
            case 0:
                MediaViewModel mediaViewModel = owner;
                mediaViewModel.getClass();
                ArrayList imageList = MediaViewModel.queryImages(null);
                ArrayList videoList = MediaViewModel.queryVideos(null);
                // Images and videos are merged and then ordered by MediaComparator(4), and each
                // folder record takes its path and date from the first item of that folder in this
                // order.
                ArrayList all = mediaViewModel.items = new ArrayList();
                all.addAll(imageList);
                all.addAll(videoList);
                Collections.sort(all, new MediaComparator(4));

                ArrayList folders = mediaViewModel.folders = new ArrayList();
                MediaRecord mediaAlbum = new MediaRecord();
                String path = null;
                // With no media, the All entry keeps a null path and a count of 0.
                if (all.size() > 0) {
                    path = ((EditJob) all.get(0)).sourceFile.getAbsolutePath();
                }
                mediaAlbum.path = path;
                mediaAlbum.name = null;
                mediaAlbum.album = "All";
                mediaAlbum.count = all.size();

                // folderMap is rebuilt on every load and keyed by folderPath.
                mediaViewModel.folderMap = new HashMap<>();
                Iterator iterator = all.iterator();
                while (iterator.hasNext()) {
                    EditJob editJob = (EditJob) iterator.next();
                    File parentFile = editJob.sourceFile.getParentFile();
                    // Without a parent directory, folderPath and folderName keep whatever the
                    // EditJob already held, and the item is still grouped under that key.
                    if (parentFile != null) {
                        editJob.folderPath = parentFile.getAbsolutePath();
                        editJob.folderName = parentFile.getName();
                    }
                    MediaRecord mediaRecord;
                    if (mediaViewModel.folderMap.containsKey(editJob.folderPath)) {
                        mediaRecord = (MediaRecord) mediaViewModel.folderMap.get(editJob.folderPath);
                    } else {
                        mediaRecord = new MediaRecord();
                        mediaRecord.path = editJob.sourceFile.getAbsolutePath();
                        // name holds the folder's full path and album its last segment, so a
                        // parent of /sdcard/DCIM gives name /sdcard/DCIM and album DCIM.
                        mediaRecord.name = editJob.folderPath;
                        mediaRecord.album = editJob.folderName;
                        mediaRecord.dateModified = editJob.dateModified;
                        folders.add(mediaRecord);
                        mediaViewModel.folderMap.put(editJob.folderPath, mediaRecord);
                    }
                    if (mediaRecord != null) {
                        mediaRecord.count++;
                    }
                }

                // Folders are sorted before the All entry is inserted, so that entry stays at
                // index 0.
                Collections.sort(folders, new MediaComparator(3));
                folders.add(0, mediaAlbum);
                // applyFilter queues a mode-1 task on this same handler, which runs after this
                // task returns, so each load is followed by one filtered result.
                mediaViewModel.applyFilter();
                mediaViewModel.loadingData.postValue(Boolean.FALSE);
                // Once this is set, later refresh calls no longer post loadingData true.
                mediaViewModel.loaded = true;
                break;
            default:
                String folder = owner.folder;
                String query = owner.query;
                MediaLists mediaLists = new MediaLists();
                // The folder list is passed through unchanged, and only failures depends on folder
                // and query.
                mediaLists.items.addAll(owner.folders);
                // A non-empty query takes precedence, so the folder is ignored and names are
                // matched instead.
                boolean isEmpty = query == null || query.isEmpty();
                ArrayList list = mediaLists.failures;
                if (folder != null || !isEmpty) {
                    if (query != null) {
                        query = query.trim().toLowerCase();
                    }
                    // With no query this branch is reached only with a non-null folder, so items
                    // whose folderPath is null never match.
                    for (EditJob editJob : new ArrayList<EditJob>(owner.items)) {
                        // A query matches a case-insensitive substring of displayName after
                        // trimming, e.g. " Cat " matches "MyCat.GIF".
                        if (isEmpty
                                ? TextUtils.equals(editJob.folderPath, folder)
                                : editJob.displayName.toLowerCase().contains(query)) {
                            list.add(editJob);
                        }
                    }
                } else {
                    // With no folder and no query, every loaded item is returned.
                    list.addAll(owner.items);
                }
                // postValue hands the result to the main thread, and if several posts land before
                // it runs, observers see only the last one.
                owner.resultData.postValue(mediaLists);
                break;
        }
    }
}

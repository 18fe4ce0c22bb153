/*
 * Tests ProcessingService with real ffmpeg runs. queue registers a clip in MediaStoreHost, reads
 * it back through MediaViewModel as an EditJob, builds a VideoTask and puts it both at the front
 * of App.instance.processingQueue and in App.instance.itemList. startService then creates the
 * service and delivers a start command. Each test waits until the last task reaches its final pass
 * and the service has stopped itself. It then checks the output files, progress, broadcasts, media
 * scanning and the notification.
 */
package com.lorleto.videoflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorleto.videoflip.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.MediaViewModel;
import app.video.EditJob;
import app.video.VideoTask;

/** ProcessingService runs the queued VideoTasks with ffmpeg, one at a time, and reports them. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingServiceJobTest {
    /**
     * Holds the source clips and a plain file that output paths are placed under.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A task for the clip made by the app's own code, queued as FlipFragment.startProcessing queues it. */
    public static VideoTask queue(MediaStoreHost host, File clip, int rotation, boolean flipH, boolean trim, long start, long end) {
        host.add(clip);
        String path = clip.getAbsolutePath();
        // Reading the row back through MediaViewModel fills the job the way the app does,
        // including its id and size.
        List<?> items = clip.getName().endsWith(".gif") ? MediaViewModel.queryImages(path) : MediaViewModel.queryVideos(path);
        // Always a re-encode at speed 3 with no vertical flip; the trim range applies only when
        // trim is true.
        VideoTask task = new VideoTask((EditJob) items.get(0), 2, 3, rotation, flipH, false, trim, start, end);
        // setValue gets a new list rather than the mutated old one, so observers of the queue see
        // a changed value.
        ArrayList<VideoTask> list = new ArrayList<>((List<VideoTask>) App.instance.processingQueue.getValue());
        list.add(0, task);
        App.instance.itemList.add(task);
        App.instance.processingQueue.setValue(list);
        return task;
    }

    /** Starts the service as Android does for the app's intent. */
    public static ServiceController<ProcessingService> startService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        // create then startCommand with flags 0 and start id 1.
        return Robolectric.buildService(ProcessingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void serviceRunsTaskToRotatedTrimmedOutput() {
        MediaStoreHost host = MediaStoreHost.register();
        VideoTask task = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 1), 90, true, true, 0, 500);
        List<Long> payloads = new ArrayList<>();
        // Records the PAYLOAD_ITEM_ID of every PAYLOAD_ACTION local broadcast, or -1 when the
        // extra is missing.
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                payloads.add(intent.getLongExtra("PAYLOAD_ITEM_ID", -1));
            }
        }, new IntentFilter("PAYLOAD_ACTION"));

        ProcessingService service = startService().get();
        // In these tests pass 3 marks a finished task and pass 5 a failed one.
        assertTrue(Screen.idleUntil(() -> task.pass == 3 && shadowOf(service).isStoppedBySelf()));

        assertEquals(100, task.progress, 0);
        assertEquals(new File(App.moviesDirectory), task.outputFile.getParentFile());
        int[] info = MediaStoreHost.probe(task.outputFile);
        assertEquals(48, info[0]);
        assertEquals(64, info[1]);
        // The 0–500 ms trim should give about 500 ms, allowing 100 ms either way.
        assertEquals(500, info[2], 100);
        // The command's file is removed once the output has been moved into place.
        assertFalse(task.inputFile.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(task.outputFile.getAbsolutePath()));
        // Every broadcast carries the task's createdAt as its id, and at least two are sent.
        assertTrue(payloads.size() >= 2 && payloads.stream().allMatch(id -> id == task.createdAt));

        // Notification id 207 is the finished notification; its tap intent opens MainActivity with
        // the redirect action.
        Notification n = shadowOf(service.notificationManager).getNotification(207);
        assertEquals(App.instance.getString(R.string.finished), n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ACTION_REDIRECT_PROCESSING_FRAGMENT", tap.getAction());
    }

    @Test
    public void progressAndOutcomesOfQueuedTasks() throws Exception {
        MediaStoreHost host = MediaStoreHost.register();
        // ffmpeg reports 0.9 s for a 1 s clip of 10 frames; progress is its share of trimLength, capped at 100.
        VideoTask half = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "a.mp4", 64, 48, 1), 0, true, false, 0, 0);
        // ffmpeg reports 0.9 s, and 900 / 1800 gives 50 %.
        half.trimLength = 1800;
        VideoTask capped = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "b.mp4", 64, 48, 1), 0, true, false, 0, 0);
        // 900 / 300 would be 300 %, which is capped at 100.
        capped.trimLength = 300;
        // Outputs that cannot be written: the command succeeds, the move fails → error, temp deleted.
        File blocker = tmp.newFile();
        half.outputFile = new File(blocker, "x.mp4");
        capped.outputFile = new File(blocker, "y.mp4");
        VideoTask gif = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "c.gif", 64, 48, 1), 90, true, false, 0, 0);
        File gone = MediaStoreHost.makeClip(tmp.getRoot(), "d.mp4", 64, 48, 1);
        VideoTask failing = queue(host, gone, 0, false, false, 0, 0);
        // Deleting the source after queuing makes ffmpeg fail for this task.
        gone.delete();

        ServiceController<ProcessingService> controller = startService();
        // Start ids 2 to 4 follow the first, one start for each of the four queued tasks.
        controller.startCommand(0, 2).startCommand(0, 3).startCommand(0, 4);
        ProcessingService service = controller.get();
        assertTrue(Screen.idleUntil(() -> failing.pass == 5 && shadowOf(service).isStoppedBySelf()));

        assertEquals(50, half.progress, 1);
        assertEquals(100, capped.progress, 0);
        assertEquals(5, half.pass);
        assertEquals(5, capped.pass);
        // Temporary files are removed after a failed move and after a failed command alike.
        assertFalse(half.inputFile.exists() || capped.inputFile.exists() || failing.inputFile.exists());
        assertEquals(3, gif.pass);
        // The GIF job writes under the pictures directory, and its 90° rotation turns 64×48 into
        // 48×64.
        assertEquals(new File(App.picturesDirectory), gif.outputFile.getParentFile());
        int[] info = MediaStoreHost.probe(gif.outputFile);
        assertEquals(48, info[0]);
        assertEquals(64, info[1]);
    }
}

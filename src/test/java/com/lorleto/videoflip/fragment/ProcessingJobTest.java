package com.lorleto.videoflip.fragment;

import static com.lorleto.videoflip.ProcessingServiceJobTest.queue;
import static com.lorleto.videoflip.ProcessingServiceJobTest.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.MediaStoreHost;
import com.lorleto.videoflip.ProcessingService;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.Screen;
import com.lorleto.videoflip.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.binding.TaskItemBinding;
import app.video.EditJob;
import app.video.VideoTask;

/** The Processing screen, opened from Home, follows the queue and acts on its rows. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private NavController nav() {
        return activity.getNavHostFragment().getNavController();
    }

    /** Home, then its processing button; returns the Processing screen's view. */
    private View openProcessing() {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        activity.findViewById(R.id.image_view_processing).performClick();
        Screen.idleUntil(() -> nav().getCurrentDestination().getId() == R.id.ProcessingFragment);
        return activity.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_process);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(View screen, int position) {
        View row = row(screen, position);
        return row == null ? "" : Screen.text(row);
    }

    private static TaskItemBinding binding(View screen, int position) {
        return (TaskItemBinding) DataBindingUtil.getBinding(row(screen, position));
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int actionIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image_view_action)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's action; confirms the dialog it opens, if any. */
    private static void tapAction(View screen, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen, position).findViewById(R.id.image_view_action).performClick();
        Screen.idleUntil(() -> true);
        confirm(before);
    }

    private static void confirm(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != before) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.idleUntil(() -> true);
        }
    }

    @Test
    public void screenFollowsTheRunAndOpensTheOutput() {
        MediaStoreHost host = MediaStoreHost.register();
        VideoTask task = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 1), 90, true, false, 0, 0);
        View screen = openProcessing();
        assertTrue(Screen.idleUntil(() -> rowText(screen, 0).equals("clip\n" + task.fileName + "\nQueued\n" + text.DateFormatHolder.format(task) + "\n")));
        assertEquals(R.drawable.round_clear_24, actionIcon(row(screen, 0)));
        assertEquals(color(R.color.orange), binding(screen, 0).titleText.getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_clear).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.text_view_info).getVisibility());

        startService();
        assertTrue(Screen.idleUntil(() -> rowText(screen, 0).contains("Completed - " + task.outputFile.getName())));
        assertEquals(100, binding(screen, 0).progressBar.getProgress());
        assertEquals(color(R.color.green), binding(screen, 0).titleText.getCurrentTextColor());
        assertEquals(R.drawable.round_play_arrow_24, actionIcon(row(screen, 0)));
        assertTrue(Screen.idleUntil(() -> ((ImageView) row(screen, 0).findViewById(R.id.image_view_icon)).getDrawable() != null));

        screen.findViewById(R.id.image_view_back).performClick();
        Screen.idleUntil(() -> nav().getCurrentDestination().getId() == R.id.HomeFragment);
        assertEquals(R.id.HomeFragment, nav().getCurrentDestination().getId());

        View again = openProcessing();
        Screen.idleUntil(() -> row(again, 0) != null);
        tapAction(again, 0);
        assertEquals(R.id.PlayFragment, nav().getCurrentDestination().getId());
        EditJob played = (EditJob) nav().getCurrentBackStackEntry().getArguments().getSerializable("ARG_MEDIA_ITEM");
        assertEquals(task.outputFile, played.sourceFile);
    }

    @Test
    public void payloadRefreshesItsRowAndRemoveCancelsTheRun() throws Exception {
        MediaStoreHost host = MediaStoreHost.register();
        // The running task reads a pipe that gives no data until the test lets go of it.
        File source = MediaStoreHost.makeClip(tmp.getRoot(), "slow.mp4", 64, 48, 1);
        VideoTask running = queue(host, source, 0, true, false, 0, 0);
        running.info.passCount = 2;
        source.delete();
        MediaStoreHost.run("mkfifo", source.getAbsolutePath());
        CountDownLatch opened = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread writer = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(source)) {
                opened.countDown();
                release.await();
            } catch (Exception ignored) {
                // the test ends
            }
        });
        writer.setDaemon(true);
        writer.start();
        VideoTask queued = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "next.mp4", 64, 48, 1), 0, false, false, 0, 0);
        View screen = openProcessing();
        Screen.idleUntil(() -> row(screen, 1) != null);
        queued.progress = 50;

        ProcessingService service = startService().get();
        assertTrue(opened.await(10, TimeUnit.SECONDS));
        // New tasks are listed first: the run's payload refreshes the bottom row only.
        assertTrue(Screen.idleUntil(() -> rowText(screen, 1).contains("Processing")));
        assertEquals(0, binding(screen, 0).progressBar.getProgress());

        tapAction(screen, 1);
        release.countDown();
        assertTrue(Screen.idleUntil(() -> running.pass == 4 && service.activeItems.isEmpty()));
        assertFalse(running.inputFile.exists());
        assertFalse(source.exists());
        assertTrue(Screen.idleUntil(() -> rowText(screen, 0).startsWith("next") && row(screen, 1) == null));

        tapAction(screen, 0);
        assertEquals(4, queued.pass);
        assertTrue(App.instance.itemList.isEmpty());
        assertEquals(0, shadowOf(service.notificationManager).size());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_process).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_clear).getVisibility());
        assertEquals("The processing queue is empty\n", Screen.text(screen));
    }

    @Test
    public void errorRowIsQueuedAgainAndClearCancelsAll() {
        MediaStoreHost host = MediaStoreHost.register();
        File gone = MediaStoreHost.makeClip(tmp.getRoot(), "gone.mp4", 64, 48, 1);
        VideoTask failed = queue(host, gone, 0, true, false, 0, 0);
        gone.delete();
        VideoTask waiting = queue(host, MediaStoreHost.makeClip(tmp.getRoot(), "wait.mp4", 64, 48, 1), 0, false, false, 0, 0);
        View screen = openProcessing();
        startService();
        assertTrue(Screen.idleUntil(() -> rowText(screen, 1).contains("Error")));
        assertEquals(R.drawable.round_refresh_24, actionIcon(row(screen, 1)));
        assertEquals(color(R.color.red), binding(screen, 1).titleText.getCurrentTextColor());

        tapAction(screen, 1);
        assertEquals(1, failed.pass);
        assertEquals(0, App.instance.itemList.indexOf(failed));
        assertTrue(Screen.idleUntil(() -> rowText(screen, 1).contains("Queued")));
        assertEquals(ProcessingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.button_clear).performClick();
        Screen.idleUntil(() -> true);
        confirm(before);
        assertEquals(4, failed.pass);
        assertEquals(4, waiting.pass);
        assertTrue(App.instance.itemList.isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_process).getVisibility());
        assertEquals("The processing queue is empty\n", Screen.text(screen));
    }
}

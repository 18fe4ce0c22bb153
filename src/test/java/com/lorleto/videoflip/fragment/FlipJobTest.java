/*
 * Drives the Flip editor under Robolectric through its real views: each test first calls
 * openEditor, which fills a MediaStoreHost with one short clip, builds MainActivity, opens the
 * editor on that clip's MediaStore row, gives the texture view a surface and waits until Save or
 * the error text shows. The tests then click and touch views in the fragment's binding, read its
 * view model and player fields directly, and find dialogs through ShadowDialog. After setup the
 * choreographer is paused, so frames and delayed posts run only when a test moves the clock with
 * idle. Dialog buttons are pressed through click for the same reason.
 */
package com.lorleto.videoflip.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.binding.ActivityVideoEditBinding;
import app.gallery.MediaViewModel;
import app.video.EditJob;
import app.video.VideoTask;
import util.FormatUtils;

/** The Flip editor opened from Home on a clip made with ffmpeg, and Save → a queued VideoTask. */
@RunWith(RobolectricTestRunner.class)
public class FlipJobTest {
    /**
     * A fresh root for each test; the clip written into it is deleted with the folder afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The activity, flip and b fields stay null until openEditor sets them, so every test calls
     * openEditor before anything else.
     */
    private MainActivity activity;
    private FlipFragment flip;
    private ActivityVideoEditBinding b;

    /** Home → FormatUtils.openEditor with the clip's MediaStore row; the host then gives the texture view its surface. */
    private void openEditor(String name) {
        // The host is registered and the clip added before the activity is built, the same order
        // StartApp uses, so Home's first load can see the row.
        MediaStoreHost host = MediaStoreHost.register();
        // A 64 by 48 clip lasting 2: the later labels expect 00:00:02, and the texture callback
        // below passes the same 64 and 48.
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), name, 64, 48, 2);
        host.add(clip);
        // Granted before setup so Home lists media instead of showing its grant button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FormatUtils.getPermissions());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment nav = activity.getNavHostFragment();
        // A .gif name is looked up as an image and anything else as a video; get(0) is the only
        // row because the host holds one clip.
        EditJob job = (EditJob) (name.endsWith(".gif") ? MediaViewModel.queryImages(clip.getAbsolutePath())
                : MediaViewModel.queryVideos(clip.getAbsolutePath())).get(0);
        // The current primary fragment, Home at this point, is the one the editor is opened from.
        FormatUtils.openEditor(nav.getChildFragmentManager().getPrimaryNavigationFragment(), job);
        // A zero-length idle runs only the tasks already due, which includes the pending
        // navigation, so the primary fragment is the FlipFragment after it.
        idle(0);
        flip = (FlipFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
        b = flip.binding;
        SurfaceTexture texture = new SurfaceTexture(0); // the system's texture, then its callback
        b.textureViewMedia.setSurfaceTexture(texture);
        b.textureViewMedia.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 64, 48);
        // Either view turning visible ends the wait; if neither does within the helper's 10 s,
        // setup fails here.
        assertTrue(Screen.idleUntil(() -> b.buttonDone.getVisibility() == View.VISIBLE || b.textViewError.getVisibility() == View.VISIBLE));
        idle(50);
        // Frames only when the test moves the clock (vsync clock jumps keep the 15 ms rotate ticker's idleFor from ending).
        ShadowChoreographer.setPaused(true);
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due by then;
     * with 0 it runs only tasks that are due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * One pointer at x, centred vertically, with the down time equal to the event time.
     */
    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    /**
     * The most recent dialog shown anywhere; tests compare identity with it to tell a new dialog
     * from one that was already open.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A dialog button; the click, the dismissal and its listener each need the clock moved. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Two separate 20 ms steps because each stage posts the next one, and a single step would
        // run only the first.
        idle(20);
        idle(20);
    }

    /**
     * Only a MULTIPLY filter in the green colour matches; no filter or any other tint counts as
     * not green.
     */
    private boolean green(ImageView v) {
        return new PorterDuffColorFilter(color(R.color.green), PorterDuff.Mode.MULTIPLY).equals(v.getColorFilter());
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    @Test
    public void editorPlaysRotatesFlipsTrimsAndResets() {
        openEditor("clip.mp4");
        // Read from the media item so the checks follow the clip's real length, about 2000 ms
        // here.
        int duration = flip.mediaItem.duration;
        assertEquals(color(R.color.rotateFragmentColor), activity.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, b.layoutFlipControls.getVisibility()); // trim button, videos only
        assertEquals(View.VISIBLE, b.layoutRotate.getVisibility()); // seek controls, videos only
        assertEquals(View.VISIBLE, b.buttonCancel.getVisibility());
        // With trim never touched, the end time starts at the full duration.
        assertEquals(duration, flip.viewModel.endTime);

        // Play, the ticker moves the seek bar; pause.
        b.imageViewPlay.performClick();
        assertTrue(flip.mediaPlayer.isPlaying());
        idle(500);
        // After 500 ms of playback, 400 leaves room for the ticker's delay.
        assertTrue(b.seekBar.getProgress() >= 400);
        b.imageViewPlay.performClick();
        assertFalse(flip.mediaPlayer.isPlaying());
        // A drop at the very end seeks 1 ms before it.
        touch(b.seekBar, MotionEvent.ACTION_DOWN, b.seekBar.getWidth());
        touch(b.seekBar, MotionEvent.ACTION_UP, b.seekBar.getWidth());
        idle(20);
        assertEquals(duration - 1, flip.mediaPlayer.getCurrentPosition());
        assertEquals("00:00:02/00:00:02", b.textViewProgress.getText().toString());

        // Rotate ±90 and ±1; a long press repeats every 15 ms until the finger lifts.
        b.imageViewSeekBack.performClick();
        b.imageViewTrimStart.performClick();
        b.imageViewTrimStart.performClick();
        b.imageViewSeekForward.performClick();
        // The four clicks add up to 271 once the angle is normalised into 0..359.
        assertEquals(271, flip.viewModel.index);
        b.imageViewTrimEnd.performLongClick();
        // Four steps of −1 fit into 46 ms: one at the press and one each at 15, 30 and 45 ms, so
        // 271 becomes 267.
        idle(46);
        touch(b.imageViewTrimEnd, MotionEvent.ACTION_UP, 0);
        // The 100 ms after the lift prove the repeat stopped; another step would give 266.
        idle(100);
        assertEquals(267, flip.viewModel.index);
        assertEquals("267", b.editTextRotate.getText().toString());
        // A typed angle, normalised and written back; non-numbers are ignored.
        b.editTextRotate.setText("-30");
        // −30 normalises to 330, and the field is rewritten with that value.
        assertEquals(330, flip.viewModel.index);
        assertEquals("330", b.editTextRotate.getText().toString());
        // A lone minus sign does not parse, so the index stays 330.
        b.editTextRotate.setText("-");
        assertEquals(330, flip.viewModel.index);

        // Flips mirror the preview and turn their indicators green.
        b.imageViewRotateRight.performClick();
        b.imageViewFlipHorizontal.performClick();
        // Each flip button mirrors one axis, so after both clicks the preview is scaled by −1 on x
        // and on y.
        assertEquals(-1f, b.layoutMedia.getScaleX(), 0f);
        assertEquals(-1f, b.layoutMedia.getScaleY(), 0f);
        assertTrue(green(b.imageViewRotateRight) && green(b.imageViewFlipHorizontal));

        // Trim: the toggle shows handles and labels; dragging the start handle writes its time.
        b.imageViewMediaPreview.performClick();
        assertEquals(View.VISIBLE, b.layoutTrimDragView.getVisibility());
        assertEquals(View.VISIBLE, b.layoutSeekControls.getVisibility());
        assertTrue(green(b.imageViewMediaPreview));
        touch(b.imageViewClose, MotionEvent.ACTION_DOWN, 0);
        // The start handle is dragged to half the seek bar, about 1000 ms of the 2000 ms clip; the
        // 500..1500 window absorbs pixel rounding.
        touch(b.imageViewClose, MotionEvent.ACTION_MOVE, b.seekBar.getWidth() / 2f);
        touch(b.imageViewClose, MotionEvent.ACTION_UP, 0);
        assertTrue(flip.viewModel.startTime > 500 && flip.viewModel.startTime < 1500);
        // The end label reads "start - end", with the end still at the full 2 s.
        assertEquals(FlipFragment.formatDuration(flip.viewModel.startTime) + " - 00:00:02", b.textViewTrimEnd.getText().toString());

        // Reset asks first; while its dialog shows Save opens nothing; confirming restores everything.
        b.buttonCancel.performClick();
        AlertDialog reset = dialog();
        // Save is pressed while Reset's dialog is showing; the latest dialog being the same object
        // proves Save opened nothing.
        b.buttonDone.performClick();
        assertSame(reset, dialog());
        click(reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, flip.viewModel.index);
        assertEquals(1f, b.layoutMedia.getScaleX(), 0f);
        assertFalse(green(b.imageViewRotateRight) || green(b.imageViewFlipHorizontal) || green(b.imageViewMediaPreview));
        assertFalse(flip.viewModel.running);
        assertEquals(View.INVISIBLE, b.layoutTrimDragView.getVisibility());
        // Confirming also puts the end back to the full duration.
        assertEquals(duration, flip.viewModel.endTime);
        // Dismissed: Reset works again.
        b.buttonCancel.performClick();
        // Pressing Reset again builds a new dialog, not the old one reshown.
        assertTrue(dialog() != reset && dialog().isShowing());
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);

        // Back leaves to Home, the bar colours are restored and the editor's worker thread ends.
        Thread worker = flip.workerHandler.getLooper().getThread();
        // In this editor the rotate-left view acts as Back.
        b.imageViewRotateLeft.performClick();
        idle(20);
        assertEquals(R.id.HomeFragment, activity.getNavHostFragment().getNavController().getCurrentDestination().getId());
        assertEquals(color(R.color.colorPrimary), activity.getWindow().getStatusBarColor());
        assertEquals(color(R.color.navigationBarColor), activity.getWindow().getNavigationBarColor());
        assertTrue(Screen.idleUntil(() -> !worker.isAlive()));
    }

    @Test
    public void saveWarnsAsksPermissionAndQueuesTheTask() {
        openEditor("clip.mp4");
        b.imageViewSeekBack.performClick(); // +90
        b.imageViewRotateRight.performClick(); // flip horizontal
        b.imageViewMediaPreview.performClick(); // trim on; end handle dragged onto the start: empty range
        // Dragging the end handle 1000 px to the left clamps it at 0, onto the start, which gives
        // the empty range.
        touch(b.imageViewExpand, MotionEvent.ACTION_MOVE, -1000);

        b.buttonDone.performClick();
        AlertDialog warning = dialog();
        // Screen.text lists the dialog's texts in order, so the message comes first.
        assertTrue(Screen.text(warning.getWindow().getDecorView()).startsWith("Empty trim range"));
        click(warning, DialogInterface.BUTTON_NEGATIVE); // cancelled: Save asks again
        b.buttonDone.performClick();
        assertTrue(dialog() != warning && Screen.text(dialog().getWindow().getDecorView()).startsWith("Empty trim range"));
        // Proceeding past the warning opens the encode form.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        View form = dialog().getWindow().getDecorView();
        View panel = form.findViewById(R.id.layout_encode_speed);
        assertTrue(((RadioButton) form.findViewById(R.id.radio_button_encode_speed_medium)).isChecked());
        // Metadata-only output hides the speed panel; re-encode shows it again.
        form.findViewById(R.id.radio_button_encode_type_metadata).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        form.findViewById(R.id.radio_button_encode_type_reencode).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        form.findViewById(R.id.radio_button_encode_speed_fast).performClick();
        // Even a cancelled form stores the chosen speed; fast is stored as "3", the same value the
        // cases table gives as qualityMode.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("3", App.instance.preferences.getString("SHARED_PREFERENCES_ENCODE_SPEED", null));

        // A real range opens the save dialog at once, with the stored speed preselected.
        touch(b.imageViewExpand, MotionEvent.ACTION_MOVE, b.seekBar.getWidth() / 2f);
        b.buttonDone.performClick();
        assertTrue(((RadioButton) dialog().findViewById(R.id.radio_button_encode_speed_fast)).isChecked());
        // The notification permission is missing: confirming only asks for it.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Request code 2 belongs to the notification permission; Home's media permission request
        // uses 1.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is queued until that permission is held.
        assertTrue(((List<?>) App.instance.processingQueue.getValue()).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        b.buttonDone.performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The queued task is the same object placed first in the app's item list.
        VideoTask task = (VideoTask) ((List<?>) App.instance.processingQueue.getValue()).get(0);
        assertSame(task, App.instance.itemList.get(0));
        // 90 comes from the seek-back click, the horizontal flip from rotate-right, and the
        // command trims from 0 because the start handle never moved, with the fast preset stored
        // earlier.
        assertEquals(90, task.rotation);
        assertTrue(task.flipHorizontal && !task.flipVertical && task.trimmed);
        assertTrue(task.command, task.command.contains("-ss 00:00:00.000 -to ") && task.command.contains("-preset ultrafast"));
        assertEquals(ProcessingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Confirming a queued save moves the app to the processing screen.
        assertEquals(R.id.ProcessingFragment, activity.getNavHostFragment().getNavController().getCurrentDestination().getId());
    }

    @Test
    public void anglesTrimRangeEncodeChoicesAndErrors() {
        openEditor("clip.mp4");
        // Angles are normalised to 0..359; 350 → 10 animates 20° forward (to 370), not 340° back.
        flip.rotatePreview(-90);
        assertEquals(270, flip.viewModel.index);
        flip.rotatePreview(350);
        // Going from 350 to 370 normalises to 10 but animates 20° forward instead of 340° back, as
        // the two animation fields show.
        flip.rotatePreview(370);
        assertEquals(10, flip.viewModel.index);
        Animation turn = b.layoutMedia.getAnimation();
        assertEquals(350f, (float) ReflectionHelpers.getField(turn, "mFromDegrees"), 0f);
        assertEquals(370f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0f);
        // An empty field is ignored like any other non-number.
        b.editTextRotate.setText("");
        assertEquals(10, flip.viewModel.index);

        // Handles stay on the track (0..duration) and the labels order crossed handles.
        b.imageViewMediaPreview.performClick();
        // Handles clamp to the track: the start stops at 0 and the end at the clip's 2000 ms.
        touch(b.imageViewClose, MotionEvent.ACTION_MOVE, -1000);
        assertEquals(0, flip.viewModel.startTime);
        touch(b.imageViewExpand, MotionEvent.ACTION_MOVE, 1000);
        assertEquals(2000f, flip.viewModel.endTime, 1f); // float pixel scale: 1999 or 2000
        // The start goes to 0.6 of the bar, about 1200 ms, and the end is pushed past it to 0; the
        // labels then list the earlier time first.
        touch(b.imageViewClose, MotionEvent.ACTION_MOVE, b.seekBar.getWidth() * 0.6f);
        touch(b.imageViewExpand, MotionEvent.ACTION_MOVE, -2000);
        String start = FlipFragment.formatDuration(flip.viewModel.startTime);
        assertEquals("00:00:01", start);
        assertEquals("00:00:00 - " + start, b.textViewTrimEnd.getText().toString());
        assertEquals(start, b.textViewTrimStart.getText().toString());
        b.imageViewMediaPreview.performClick(); // trim off

        // Encode type and speed → (speedMode, qualityMode); without the notification permission nothing is queued.
        int[][] cases = {{R.id.radio_button_encode_type_metadata, R.id.radio_button_encode_speed_fast, 1, 0},
                {R.id.radio_button_encode_type_reencode, R.id.radio_button_encode_speed_slow, 2, 1},
                {R.id.radio_button_encode_type_reencode, R.id.radio_button_encode_speed_medium, 2, 2},
                {R.id.radio_button_encode_type_reencode, R.id.radio_button_encode_speed_fast, 2, 3}};
        // Each row gives the type, the speed, and the expected speedMode and qualityMode;
        // metadata-only output yields 1 and 0 whatever speed is picked.
        for (int[] c : cases) {
            b.buttonDone.performClick();
            dialog().findViewById(c[0]).performClick();
            dialog().findViewById(c[1]).performClick();
            // Without the notification permission, confirming sets both modes but queues nothing,
            // so the loop can run every case.
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(c[2], flip.speedMode);
            assertEquals(c[3], flip.qualityMode);
        }
        // Too little free space: the warning offers no Proceed when the file cannot fit.
        flip.mediaItem.size = Long.MAX_VALUE / 4;
        b.buttonDone.performClick();
        // The warning appears after the form is confirmed, not on Save itself.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screen.text(dialog().getWindow().getDecorView()).startsWith("Low storage space"));
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // A player error swaps the preview for the error text.
        shadowOf(flip.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(View.GONE, b.imageViewFlipVertical.getVisibility());
        assertEquals(View.VISIBLE, b.textViewError.getVisibility());
    }

    @Test
    public void imageShowsItsStillWithoutVideoControls() {
        openEditor("still.gif");
        assertEquals(View.VISIBLE, b.buttonDone.getVisibility());
        assertEquals(View.GONE, b.layoutFlipControls.getVisibility());
        assertEquals(View.GONE, b.layoutRotate.getVisibility());
        // A still image gets its drawable in the same view that the player error hides.
        assertNotNull(b.imageViewFlipVertical.getDrawable());
        b.buttonDone.performClick(); // an image has no speed choice
        // The save form for an image hides the speed panel.
        assertEquals(View.GONE, dialog().findViewById(R.id.layout_encode_speed).getVisibility());
    }
}

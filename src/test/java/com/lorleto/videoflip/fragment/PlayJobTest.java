package com.lorleto.videoflip.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.lorleto.videoflip.MediaStoreHost;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.media2.MediaOptionsJobTest;
import app.media2.PreviewFragment;

/** The long-press preview and the Play screen, from Home as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's part: the texture view gets its SurfaceTexture and tells its listener. */
    private static void surfaceReady(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 64, 48);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private File clip(String name) {
        return MediaStoreHost.makeClip(tmp.getRoot(), name, 64, 48, 2);
    }

    /** Home's options dialog, then its play button, as the user reaches the Play screen. */
    private static PlayFragment openPlay(File file) {
        HomeFragment home = MediaOptionsJobTest.startHome(MediaStoreHost.register(), file);
        MediaOptionsJobTest.openOptions(home).requireView().findViewById(R.id.button_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlayFragment play = (PlayFragment) home.getParentFragmentManager().getPrimaryNavigationFragment();
        surfaceReady(play.binding.textureView);
        assertTrue(Screen.idleUntil(() -> play.binding.loadingProgress.getVisibility() == View.GONE));
        return play;
    }

    @Test
    public void longPressPlaysThePreviewUntilTheFingerLifts() {
        HomeFragment home = MediaOptionsJobTest.startHome(MediaStoreHost.register(), clip("clip.mp4"));
        View row = MediaOptionsJobTest.row(home, 0);
        assertTrue(row.performLongClick());
        PreviewFragment preview = home.mediaAdapter.currentMenu;
        assertTrue(preview.getDialog().isShowing());
        surfaceReady(preview.binding.textureView);
        assertTrue(Screen.idleUntil(() -> preview.mediaPlayer != null && preview.mediaPlayer.isPlaying()));
        assertEquals(View.GONE, preview.binding.loadingProgress.getVisibility());

        // A second long press while it is open opens no second preview.
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(preview, home.mediaAdapter.currentMenu);
        assertEquals(1, home.getChildFragmentManager().getFragments().size());

        Thread worker = preview.backgroundHandler.getLooper().getThread();
        touch(row, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.mediaAdapter.currentMenu);
        assertFalse(preview.isAdded());
        assertNull(preview.mediaPlayer);
        assertTrue(Screen.idleUntil(() -> !worker.isAlive()));
    }

    @Test
    public void longPressOnAnImageShowsItsStillAndCancelCloses() {
        HomeFragment home = MediaOptionsJobTest.startHome(MediaStoreHost.register(), clip("anim.gif"));
        View row = MediaOptionsJobTest.row(home, 0);
        row.performLongClick();
        PreviewFragment preview = home.mediaAdapter.currentMenu;
        surfaceReady(preview.binding.textureView);
        assertTrue(Screen.idleUntil(() -> preview.binding.thumbnailView.getDrawable() != null
                && preview.binding.loadingProgress.getVisibility() == View.GONE));
        assertNull(preview.mediaPlayer);
        touch(row, MotionEvent.ACTION_CANCEL, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isAdded());
    }

    @Test
    public void playScreenPlaysPausesTicksAndShares() {
        PlayFragment play = openPlay(clip("clip.mp4"));
        assertEquals(2000, play.binding.seekBar.getMax());
        assertEquals(View.VISIBLE, play.binding.seekControlsLayout.getVisibility());

        play.binding.playPauseButton.performClick();
        assertTrue(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.round_pause_24, icon(play.binding.playPauseButton));
        idle(1200);
        assertTrue(play.binding.seekBar.getProgress() >= 1000);
        assertEquals("00:00:01/00:00:02", play.binding.progressText.getText().toString());

        play.binding.playPauseButton.performClick();
        assertFalse(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.round_play_arrow_24, icon(play.binding.playPauseButton));

        play.binding.nextButton.performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(play.mediaItem.id, Long.parseLong(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment()));

        // Back closes the screen and ends its worker thread.
        Thread worker = play.workerHandler.getLooper().getThread();
        play.binding.getRoot().findViewById(R.id.image_view_back).performClick();
        assertTrue(Screen.idleUntil(() -> !worker.isAlive()));
    }

    @Test
    public void dragHoldsTheTickAndADropAtTheEndSeeksOneMsBefore() {
        PlayFragment play = openPlay(clip("clip.mp4"));
        View bar = play.binding.seekBar;
        play.binding.playPauseButton.performClick();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 3 / 4f);
        int held = play.binding.seekBar.getProgress();
        idle(500);
        assertEquals(held, play.binding.seekBar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 2f);
        play.binding.playPauseButton.performClick();
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, play.binding.seekBar.getProgress());
        assertEquals(1999, play.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void playScreenShowsAnImageStill() {
        PlayFragment image = openPlay(clip("anim.gif"));
        assertNotNull(image.binding.mediaImageView.getDrawable());
        assertEquals(View.INVISIBLE, image.binding.seekControlsLayout.getVisibility());
        assertNull(image.mediaPlayer);
    }

    @Test
    public void playerErrorShowsTheErrorText() {
        PlayFragment play = openPlay(clip("clip.mp4"));
        shadowOf(play.mediaPlayer).getMediaInfo().scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        play.binding.playPauseButton.performClick();
        idle(600);
        assertEquals(View.VISIBLE, play.binding.textViewError.getVisibility());
        assertEquals(View.GONE, play.binding.mediaImageView.getVisibility());
    }
}

package app.media2;

import android.media.MediaPlayer;

import com.lorleto.videoflip.fragment.PlayFragment;

/**
 * PlayFragment's progress tick (its progressUpdater).
 */
public final class ProgressUpdater implements Runnable {

    public final PlayFragment fragment;

    public ProgressUpdater(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int progress = 0;
        // Same tick as PlaybackTicker mode 2: the seek bar is left alone while the user
        // drags it; a null player or any exception shows 0. It refreshes every 100 ms.
        if (!fragment.seeking) {
            MediaPlayer player = fragment.mediaPlayer;
            if (player != null) {
                try {
                    progress = player.getCurrentPosition();
                } catch (Exception e) {
                    // Intentionally left blank
                }
            }
            fragment.binding.seekBar.setProgress(progress);
        }
        fragment.mainHandler.postDelayed(this, 100L);
    }
}

/*
 * Self-rescheduling tick on a FlipFragment's main handler: modes 0 and 1 step the preview rotation
 * index down or up every 15 ms, about 66 steps a second, and any other mode copies the player
 * position into the seek bar every 100 ms. Each run posts itself again, so it keeps going until it
 * is removed from the handler.
 */
package app.media2;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import com.lorleto.videoflip.fragment.FlipFragment;

public final class PlaybackTicker implements Runnable {

    public final int mode;
    public final FlipFragment fragment;
    
    //  CONSTRUCTOR
    public PlaybackTicker(FlipFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }

    // METHODS
    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                this.fragment.rotatePreview(this.fragment.viewModel.index - 1);
                this.fragment.mainHandler.postDelayed(this, 15L);
                break;
            case 1:
                this.fragment.rotatePreview(this.fragment.viewModel.index + 1);
                this.fragment.mainHandler.postDelayed(this, 15L);
                break;
            default:
                int progress = 0;
                // The seek bar is left alone while the user drags it; a missing player, or one
                // that throws, sets progress to 0.
                if (!this.fragment.seeking) {
                    ProgressBar seekBar = this.fragment.binding.seekBar;
                    MediaPlayer player = this.fragment.mediaPlayer;
                    if (player != null) {
                        try {
                            progress = player.getCurrentPosition();
                        } catch (Exception e) {
                        }
                    }
                    seekBar.setProgress(progress);
                }
                this.fragment.mainHandler.postDelayed(this, 100L);
        }
    }
}

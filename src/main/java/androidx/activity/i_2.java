package androidx.activity;

import android.media.MediaPlayer;

import com.lorleto.videoflip.fragment.PlayFragment;

/**
 * App Runnables that R8 merged into one class; kind selects the body. Kind 13 is PlayFragment's
 * progress tick (its progressUpdater).
 */
public final class i_2 implements Runnable {

    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13:
                PlayFragment fragment = (PlayFragment) this.target;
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
                return;
            default:
        }
    }
}

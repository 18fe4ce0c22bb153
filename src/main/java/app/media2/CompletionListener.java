package app.media2;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

/**
 * End of playback: kind 0 (FlipFragment) and 1 (PlayFragment) go back to the paused state, any
 * other value (PreviewFragment) plays the clip again.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final int kind;
    public final Fragment target;

    public CompletionListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {

        switch (this.kind) {
            case 0:
                ((FlipFragment) this.target).pausePlayback();
                return;
            case 1:
                ((PlayFragment) this.target).pausePlayback();
                return;
            default:
                // start() after completion plays from the beginning.
                player.start();
        }
    }
}

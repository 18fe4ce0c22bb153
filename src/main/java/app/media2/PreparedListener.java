package app.media2;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

/**
 * Player ready: kind 0 FlipFragment, 1 PlayFragment, any other value PreviewFragment (which
 * starts playing at once).
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final int kind;
    public final Fragment target;

    public PreparedListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {

        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                if (fragment.binding == null) {
                    return;
                }
                // The trim range starts as the whole clip.
                if (fragment.viewModel.endTime == 0) {
                    fragment.viewModel.endTime = fragment.mediaItem.duration;
                }
                // 2 shows the trim and seek controls.
                fragment.updateControls(true, 2);
                // The handles are measured against the seek bar, so they are set up after the
                // layout pass that the controls shown above have asked for.
                fragment.binding.seekBar.post(() -> {
                    if (fragment.binding == null) {
                        return;
                    }
                    fragment.trimListener = new TrimHandleTouchListener(fragment);
                    fragment.binding.imageViewClose.setOnTouchListener(fragment.trimListener);
                    fragment.binding.imageViewExpand.setOnTouchListener(fragment.trimListener);
                });
                return;
            case 1:
                ((PlayFragment) this.target).setControlsVisible(true, 2);
                return;
            default:
                ((PreviewFragment) this.target).setControlsVisible(true);
                player.start();
        }
    }
}

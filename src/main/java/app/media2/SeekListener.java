/*
 * Seek bar listener for a FlipFragment (kind 0) or a PlayFragment (any other kind). Touching the
 * bar sets the fragment's seeking flag, which PlaybackTicker checks before updating the bar; each
 * progress change rewrites the elapsed/total time label; and releasing the thumb clears the flag
 * and seeks the player.
 */
package app.media2;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

import util.FormatUtils;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int kind;
    public final Fragment target;

    public SeekListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    // METHODS
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                // The label shows the progress over the item's duration, both passed through
                // FormatUtils.formatTime.
                fragment.binding.textViewProgress.setText(FormatUtils.formatTime(progress) + "/" + FormatUtils.formatTime(fragment.mediaItem.duration));
                return;
            default:
                PlayFragment fragment2 = (PlayFragment) this.target;
                fragment2.binding.progressText.setText(FormatUtils.formatTime(progress) + "/" + FormatUtils.formatTime(fragment2.mediaItem.duration));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

        switch (this.kind) {
            case 0:
                ((FlipFragment) this.target).seeking = true;
                return;
            default:
                ((PlayFragment) this.target).seeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                fragment.seeking = false;
                if (fragment.mediaPlayer != null) {
                    try {
                        // Releasing at the very end seeks to one millisecond before the duration,
                        // e.g. 5000 gives 4999, and Math.max keeps a duration of 0 at 0; any other
                        // position is used as it is. Exceptions from the player are swallowed.
                        if (seekBar.getProgress() == ((FlipFragment) this.target).mediaPlayer.getDuration()) {
                            ((FlipFragment) this.target).mediaPlayer.seekTo(Math.max(0, ((FlipFragment) this.target).mediaPlayer.getDuration() - 1));
                        } else {
                            ((FlipFragment) this.target).mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                    catch (Exception e) {
                    }
                }
                return;
            default:
                PlayFragment fragment2 = (PlayFragment) this.target;
                fragment2.seeking = false;
                if (fragment2.mediaPlayer != null) {
                    try {
                        // Same end-of-track rule as the Flip branch, applied to the PlayFragment's
                        // player.
                        if (seekBar.getProgress() == ((PlayFragment) this.target).mediaPlayer.getDuration()) {
                            ((PlayFragment) this.target).mediaPlayer.seekTo(Math.max(0, ((PlayFragment) this.target).mediaPlayer.getDuration() - 1));
                        } else {
                            ((PlayFragment) this.target).mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                    catch (Exception e) {
                    }
                }
        }
    }
}

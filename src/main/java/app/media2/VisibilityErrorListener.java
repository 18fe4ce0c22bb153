/*
 * MediaPlayer error listener that, by kind (0 for FlipFragment, 1 for PlayFragment, otherwise
 * PreviewFragment), hides that fragment's media view and shows its error text.
 */
package app.media2;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

public final class VisibilityErrorListener implements MediaPlayer.OnErrorListener {

    public final int kind;
    public final Fragment target;

    public VisibilityErrorListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {

        // Every branch returns true, which marks the error as handled so MediaPlayer does not go
        // on to call its OnCompletionListener.
        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                // 8 is View.GONE and 0 is View.VISIBLE, the same swap ImageRequestListener makes
                // when an image fails to load.
                fragment.binding.imageViewFlipVertical.setVisibility(8);
                fragment.binding.textViewError.setVisibility(0);
                return true;
            case 1:
                PlayFragment fragment2 = (PlayFragment) this.target;
                fragment2.binding.mediaImageView.setVisibility(8);
                fragment2.binding.textViewError.setVisibility(0);
                return true;
            default:
                PreviewFragment fragment3 = (PreviewFragment) this.target;
                fragment3.binding.thumbnailView.setVisibility(8);
                fragment3.binding.textViewError.setVisibility(0);
                return true;
        }
    }
}

/*
 * Glide listener that drives one of three fragments' image views: kind 0 for FlipFragment, 1 for
 * PlayFragment and any other value for PreviewFragment. A failed load swaps the image for the
 * error text, and a loaded drawable makes the fragment's controls visible through showControls.
 * Both callbacks return false, so Glide still handles the result itself.
 */
package app.media2;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public final class ImageRequestListener implements RequestListener<Drawable> {

    public final int kind;
    public final Fragment target;

    public ImageRequestListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> imageTarget, boolean firstLoad) {

        // Hides the failed image view (8, View.GONE) and shows the error text (0, View.VISIBLE) of
        // the fragment chosen by kind.
        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                fragment.binding.imageViewFlipVertical.setVisibility(8);
                fragment.binding.textViewError.setVisibility(0);
                return false;
            case 1:
                PlayFragment fragment2 = (PlayFragment) this.target;
                fragment2.binding.mediaImageView.setVisibility(8);
                fragment2.binding.textViewError.setVisibility(0);
                return false;
            default:
                PreviewFragment fragment3 = (PreviewFragment) this.target;
                fragment3.binding.thumbnailView.setVisibility(8);
                fragment3.binding.textViewError.setVisibility(0);
        }
        // false lets Glide go on to its own error handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> imageTarget, DataSource source, boolean firstLoad) {

        Drawable drawable = object;
        // Every kind does the same here; the branch inside showControls picks the fragment.
        switch (this.kind) {
            case 0:
                showControls();
                return false;
            case 1:
                showControls();
                return false;
            default:
                showControls();
        }
        // false lets Glide put the drawable into the view.
        return false;
    }

    /**
     * Casts target by kind and asks it to show its controls; the Flip and Play calls also pass 1,
     * while the Preview call passes only true. A target of the wrong type throws
     * ClassCastException.
     */
    public final void showControls() {

        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                int defaultValue = FlipFragment.DEFAULT_VALUE;
                fragment.updateControls(true, 1);
                return;
            case 1:
                PlayFragment fragment2 = (PlayFragment) this.target;
                int initialValue = PlayFragment.initialValue;
                fragment2.setControlsVisible(true, 1);
                return;
            default:
                PreviewFragment fragment3 = (PreviewFragment) this.target;
                int flag = PreviewFragment.DEFAULT_FLAG;
                fragment3.setControlsVisible(true);
        }
    }
}

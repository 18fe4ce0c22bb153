package app.media2;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

import app.image.ImageLoadListener;
import app.load.LoadFailure;
import app.source.ImageSource;
import app.target.ImageTarget;

/**
 * Image-load callbacks for three preview screens: kind 0 means FlipFragment, 1 PlayFragment, and
 * any other value PreviewFragment. The cast fails if target does not match kind.
 */
public final class ImageRequestListener implements ImageLoadListener {

    public final int kind;
    public final Fragment target;

    public ImageRequestListener(int kind, Fragment target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLoadFailed(LoadFailure e) {

        // A failed load swaps the preview for the error text, the same as VisibilityErrorListener
        // does.
        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                fragment.binding.imageViewPreview.setVisibility(8);
                fragment.binding.textViewError.setVisibility(0);
                return;
            case 1:
                PlayFragment fragment2 = (PlayFragment) this.target;
                fragment2.binding.imageViewPreview.setVisibility(8);
                fragment2.binding.textViewError.setVisibility(0);
                return;
            default:
                PreviewFragment fragment3 = (PreviewFragment) this.target;
                fragment3.binding.imageViewPreview.setVisibility(8);
                fragment3.binding.textViewError.setVisibility(0);
        }
    }

    @Override
    public final void onResourceReady(Object object, Object model, ImageTarget imageTarget, ImageSource source, boolean firstLoad) {

        // The drawable itself is unused. Any successful load only reveals the controls.
        Drawable drawable = (Drawable) object;
        switch (this.kind) {
            case 0:
                showControls();
                return;
            case 1:
                showControls();
                return;
            default:
                showControls();
        }
    }

    /**
     * Shows the controls on whichever screen kind selects. The Flip and Play calls also pass 1 as
     * the second argument.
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

/*
 * Abstract base of the preview binding that stores final references to the thumbnail image, media
 * container, loading spinner, error text and texture view, each set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.view.MediaTextureView;

/**
 * Base data binding for video preview views.
 */
public abstract class MediaPreviewBindingBase extends ViewDataBinding {
    /**
     * Zero is the dirty-flag value at which the subclass reports no pending bindings.
     */
    public static final int FLAGS_NONE = 0;

    public final AppCompatImageView thumbnailView;
    public final RelativeLayout mediaLayout;
    public final ProgressBar loadingProgress;
    public final TextView textViewError;
    public final MediaTextureView textureView;

    public MediaPreviewBindingBase(final View rootContainer,
                                   final AppCompatImageView thumbnailView,
                                   final RelativeLayout mediaLayout,
                                   final ProgressBar loadingProgress,
                                   final TextView errorText,
                                   final MediaTextureView textureView) {
        // Passes no binding component and zero observed local fields.
        super((Object) null, rootContainer, 0);
        this.thumbnailView = thumbnailView;
        this.mediaLayout = mediaLayout;
        this.loadingProgress = loadingProgress;
        // The errorText parameter becomes textViewError.
        this.textViewError = errorText;
        this.textureView = textureView;
    }
}

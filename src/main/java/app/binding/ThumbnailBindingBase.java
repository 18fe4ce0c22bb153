/*
 * Abstract base of the thumbnail binding that keeps the icon image and title text views, each
 * stored once, and a public MediaRecord that the subclass turns into the title.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import app.video.MediaRecord;

/**
 * Base data binding for thumbnail views.
 */
public abstract class ThumbnailBindingBase extends ViewDataBinding {
    public static final int FLAGS_NONE = 0;

    public final ShapeableImageView thumbnailView;
    public final TextView titleText;

    public MediaRecord thumbnailState;

    public ThumbnailBindingBase(final View rootContainer,
                                final ShapeableImageView thumbnailView,
                                final TextView titleText) {
        // No binding component and no observed local fields.
        super((Object) null, rootContainer, 0);
        this.thumbnailView = thumbnailView;
        this.titleText = titleText;
    }
}

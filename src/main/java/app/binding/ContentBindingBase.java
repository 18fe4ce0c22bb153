/*
 * Abstract data binding for a content layout that keeps final references to an icon, a thumbnail,
 * a container and two text views, plus public variables for a presenter, a click handler and an
 * edit job. The views are handed in once by a subclass constructor and never reassigned.
 * Subclasses supply setNavigator and setPlayerState.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import handler.ClickHandler;
import app.video.EditJob;
import presenter.ItemPresenter;

/**
 * Base data binding for content views.
 */
public abstract class ContentBindingBase extends ViewDataBinding {

    public final ShapeableImageView iconView;
    public final AppCompatImageView thumbnailView;
    public final ConstraintLayout contentLayout;
    public final TextView infoText;
    public final TextView titleText;

    public ItemPresenter navigator;

    public ClickHandler clickCallback;

    public EditJob videoInfo;

    public ContentBindingBase(final View rootContainer,
                              final ShapeableImageView iconView,
                              final AppCompatImageView thumbnailView,
                              final ConstraintLayout contentLayout,
                              final TextView infoText,
                              final TextView titleText) {
        // A null binding component and a local field count of 0 mean the library keeps no observed
        // fields for this binding.
        super((Object) null, rootContainer, 0);
        this.iconView = iconView;
        this.thumbnailView = thumbnailView;
        this.contentLayout = contentLayout;
        this.infoText = infoText;
        this.titleText = titleText;
    }

    public abstract void setNavigator(ItemPresenter navigator);

    public abstract void setPlayerState(ClickHandler clickHandler);
}

/*
 * Base for a list row binding that shows a VideoTask: icon, thumbnail, action button, progress
 * bar, and status and title texts. It also holds the click handler and presenter that are passed
 * on when the row is clicked. Subclasses implement the two setters and fill the views from mTask.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.video.VideoTask;
import handler.ClickHandler;
import presenter.ItemPresenter;

public abstract class AbstractTaskItemBinding extends ViewDataBinding {

    public final AppCompatImageView iconView;
    public final ShapeableImageView thumbView;
    public final AppCompatImageView actionButton;
    public final LinearLayoutCompat pillsLayout;
    public final ContentLoadingProgressBar progressBar;
    public final TextView statusText;
    public final TextView titleText;

    /**
     * TaskItemBinding's setTask assigns this and also registers the task for change notifications.
     */
    public VideoTask mTask;
    public ClickHandler mClickHandler;
    public ItemPresenter mPresenter;

    public AbstractTaskItemBinding(View view, AppCompatImageView iconView,
                                   ShapeableImageView thumbView, AppCompatImageView actionButton,
                                   LinearLayoutCompat linearLayoutCompat, ContentLoadingProgressBar progressBar,
                                   TextView statusText, TextView titleText) {
        // One observed field slot, index 0, which TaskItemBinding's setTask uses to watch the
        // task.
        super((Object) null, view, 1);
        this.iconView = iconView;
        this.thumbView = thumbView;
        this.actionButton = actionButton;
        this.pillsLayout = linearLayoutCompat;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    public abstract void setClickHandler(ClickHandler clickHandler);

    public abstract void setPresenter(ItemPresenter itemPresenter);
}

/*
 * Binds a VideoTask to a row showing its job prefix, file name, a status string from
 * DateFormatHolder.format, a progress bar and a state title. The icon, colors and progress
 * drawable are chosen from FlagUtils.statusCode of the task's pass. setTask registers the task in
 * observed slot 0, so a whole-object change marks bit 1 through onFieldChange and triggers a
 * rebind. Setters and invalidateAll set bits in mDirtyFlags; executeBindings takes and clears them
 * under the lock and updates the views when bit 1 or 8 is set. Clicks on the icon go to the click
 * handler with the presenter.
 */
package app.binding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.google.android.material.imageview.ShapeableImageView;

import app.video.EditJob;
import app.video.VideoTask;
import callback.ClickCallback;
import callback.ClickListener;
import text.DateFormatHolder;
import flags.FlagUtils;
import handler.ClickHandler;
import presenter.ItemPresenter;
import androidx.core.content.ContextCompat;
import app.text.Texts;

/**
 * List item showing a task with its processing state and progress.
 */
public final class TaskItemBinding extends AbstractTaskItemBinding implements ClickCallback {

    /**
     * Maps the view with id image_view_icon to slot 8, which the constructor passes on as
     * thumbView.
     */
    public static final SparseIntArray sViewIndexes = new SparseIntArray();
    public long mDirtyFlags;
    public final ClickListener iconClick;
    public final TextView pathLabel;
    public final TextView titleLabel;

    static {
        sViewIndexes.put(R.id.image_view_icon, 8);
    }

    public TaskItemBinding(View view) {
        // Nine slots; 8 comes from sViewIndexes, the rest from binding tags.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewIndexes));
    }

    private TaskItemBinding(View view, Object[] objArr) {
        // Slot order: 0 pillsLayout, 1 titleLabel, 2 pathLabel, 3 actionButton, 4 titleText, 5
        // iconView, 6 progressBar, 7 statusText, 8 thumbView.
        super(view, (AppCompatImageView) objArr[5], (ShapeableImageView) objArr[8], 
                (AppCompatImageView) objArr[3], (LinearLayoutCompat) objArr[0],
                (ContentLoadingProgressBar) objArr[6], (TextView) objArr[7], (TextView) objArr[4]);
        this.mDirtyFlags = -1L;
        this.iconView.setTag(null);
        this.actionButton.setTag(null);
        this.pillsLayout.setTag(null);
        
        this.titleLabel = (TextView) objArr[1];
        this.titleLabel.setTag(null);
        this.pathLabel = (TextView) objArr[2];
        this.pathLabel.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        
        this.titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Only the icon gets a listener, and onViewClick does not check its id.
        this.iconClick = new ClickListener(this, 1, 0);
        invalidateAll();
    }

    @Override
    public final void onViewClick(View view, int i) {
        // Handler and presenter are read at click time; a null handler drops the click and a null
        // presenter is passed on.
        ClickHandler handler = this.mClickHandler;
        ItemPresenter adapter = this.mPresenter;
        if (handler != null ? true : false) {
            handler.onItemClick(view, adapter);
        }
    }

    @Override
    public final void executeBindings() {
        String status;
        String path;
        String title;
        String prefix;
        int tintColor;
        Drawable progressDrawable;
        int progress;
        int iconRes;
        long dirty;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VideoTask t = mTask;
        // Bit 1 means the task was set or changed; bit 8 means a full rebind.
        long taskDirty = 9L & dirty;
        if (taskDirty != 0) {
            EditJob job;
            float taskProgress;
            int pass;
            // A null task gives no job or path, progress 0 and pass 0, so statusCode(0) picks the
            // state, icon, color and drawable.
            if (t != null) {
                job = t.info;
                path = t.fileName;
                taskProgress = t.progress;
                pass = t.pass;
            } else {
                job = null;
                path = null;
                taskProgress = 0.0F;
                pass = 0;
            }
            status = DateFormatHolder.format(t);
            int code = FlagUtils.statusCode(pass);
            String state;
            // statusCode 1 shows processing, 2 completed, 3 cancelled, 4 error; any other code,
            // including 0, shows queued.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            state = App.instance.getString(R.string.queued);
                        } else {
                            state = App.instance.getString(R.string.error);
                        }
                    } else {
                        state = App.instance.getString(R.string.cancelled);
                    }
                } else {
                    state = App.instance.getString(R.string.completed);
                }
            } else {
                state = App.instance.getString(R.string.processing);
            }
            // The state string, followed by " - " and outputName when the task has one; for
            // example, code 2 with outputName clip.mp4 gives the completed string then " -
            // clip.mp4".
            title = Texts.startWith(state)
                    .append(t == null || t.outputName == null ? "" : " - " + t.outputName).toString();
            prefix = job != null ? job.prefix : null;
            // Truncates toward zero: 42.9 becomes 42.
            progress = (int) taskProgress;
            int code2 = FlagUtils.statusCode(pass);
            if (code2 != 2) {
                // Code 2 gets a play icon, 3 and 4 a refresh icon, all other codes a clear icon.
                iconRes = code2 == 3 || code2 == 4 ? R.drawable.round_refresh_24 : R.drawable.round_clear_24;
            } else {
                iconRes = R.drawable.round_play_arrow_24;
            }
            int color = FlagUtils.statusCode(pass);
            int colorRes;
            // Code 0 is orange, 2 green, 3 and 4 red, others such as 1 colorPrimary; this color
            // tints both the title text and the action button.
            if (color != 0) {
                if (color != 2) {
                    colorRes = (color == 3 || color == 4) ? R.color.red : R.color.colorPrimary;
                } else {
                    colorRes = R.color.green;
                }
            } else {
                colorRes = R.color.orange;
            }
            int drawableCode = FlagUtils.statusCode(pass);
            int drawableRes;
            // The progress drawable follows the same split: 0 queued, 2 completed, 3 and 4 error,
            // others the processing drawable.
            if (drawableCode != 0) {
                if (drawableCode != 2) {
                    drawableRes = (drawableCode == 3 || drawableCode == 4)
                            ? R.drawable.seekbar_progress_process_error : R.drawable.seekbar_progress_process;
                } else {
                    drawableRes = R.drawable.seekbar_progress_process_completed;
                }
            } else {
                drawableRes = R.drawable.seekbar_progress_process_queued;
            }
            tintColor = ContextCompat.getColor(getRoot().getContext(), colorRes);
            progressDrawable = ContextCompat.getDrawable(getRoot().getContext(), drawableRes);
        } else {
            status = null;
            path = null;
            title = null;
            prefix = null;
            tintColor = 0;
            progressDrawable = null;
            progress = 0;
            iconRes = 0;
        }
        // The listener is attached on a full rebind only.
        if ((8L & dirty) != 0) {
            this.iconView.setOnClickListener(this.iconClick);
        }
        if (taskDirty != 0) {
            this.iconView.setImageResource(iconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, prefix);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pathLabel, path);
            this.progressBar.setProgress(progress);
            this.progressBar.setProgressDrawable(progressDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, status);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            titleText.setTextColor(tintColor);
            // setImageTintList exists from API 21, so older releases keep the button's own tint
            // while the title still gets the color.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.actionButton.setImageTintList(ColorStateList.valueOf(tintColor));
            }
        }
    }

    @Override 
    public final boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }

    @Override 
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 8, so the next pass reattaches the listener and rebinds the
            // task.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override 
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean changed = false;
        // Only slot 0, the task, is observed; any other slot returns false.
        if (localFieldId != 0) {
            return false;
        }
        VideoTask task = (VideoTask) obj;
        // fieldId 0 is the whole-object change that notifyChange sends; it sets bit 1, and
        // returning true makes the binding rebind. Changes to single properties return false and
        // leave the row as is.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override 
    public final void setClickHandler(ClickHandler handler) {
        this.mClickHandler = handler;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings; the new handler is used on the next click.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override 
    public final void setPresenter(ItemPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // Bit 4 likewise only records the change, since the presenter is read at click time.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }

    /**
     * Observes the task (local field 0), so its notifyChange rebinds the row.
     */
    public final void setTask(VideoTask task) {
        // Registering before storing the field replaces any earlier task's registration, so only
        // the current task's changes mark the row dirty.
        updateRegistration(0, task);
        this.mTask = task;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Announces property id 3 to this binding's observers, then schedules executeBindings.
        notifyPropertyChanged(3);
        requestRebind();
    }
}

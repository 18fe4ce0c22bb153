/*
 * Concrete binding for a video details sheet: text views show an EditJob's prefix, extension,
 * size, duration, resolution, date and path, and four buttons (open, share, delete, move) report
 * clicks. setOptionsViewModel stores the job and sets bit 1, and invalidateAll sets bit 4.
 * executeBindings takes and clears the flags under the lock, rebuilds every text from the job when
 * bit 1 or 4 is set, and attaches the four listeners only when bit 4 is set. All clicks reach the
 * inherited mViewHandler, which gets the clicked view to tell the buttons apart.
 */
package app.binding;

import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import callback.ClickCallback;
import callback.ClickListener;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import util.FormatUtils;
import app.ui.ControlsListener;
import app.video.EditJob;
import text.DateFormatHolder;
import flags.FlagUtils;

import java.io.File;

public final class VideoItemBinding extends ViewOptionsBinding implements ClickCallback {
    /**
     * Only the icon, slot 13, is found by id; slots 1 to 12 come from binding tags, which the
     * constructor clears, and slot 0 is the root scroll view.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;
    public final TextView mboundView10;
    public final TextView mboundView11;
    public final TextView mboundView12;
    public final TextView mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;
    public final TextView mboundView9;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;
    public final ClickListener mCallback5;

    public VideoItemBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 14, null, VIEWS_WITH_IDS));
    }

    private VideoItemBinding(View view, Object[] objArr) {
        super(view, (MaterialButton) objArr[1], (MaterialButton) objArr[4], (MaterialButton) objArr[3], (MaterialButton) objArr[2], (ShapeableImageView) objArr[13]);
        this.dirtyFlags = -1;
        this.buttonOpen.setTag(null);
        this.buttonMove.setTag(null);
        this.buttonDelete.setTag(null);
        this.buttonShare.setTag(null);
        ((NestedScrollView) objArr[0]).setTag(null);
        this.mboundView10 = (TextView) objArr[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) objArr[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) objArr[12];
        this.mboundView12.setTag(null);
        this.mboundView5 = (TextView) objArr[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) objArr[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) objArr[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) objArr[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) objArr[9];
        this.mboundView9.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // executeBindings puts ids 1 to 4 on open, share, delete and move, in that order;
        // onViewClick treats every id alike.
        this.mCallback4 = new ClickListener(this, 3, 0);
        this.mCallback2 = new ClickListener(this, 1, 0);
        this.mCallback5 = new ClickListener(this, 4, 0);
        this.mCallback3 = new ClickListener(this, 2, 0);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.image_view_icon, 13);
    }

    @Override // callback.ClickCallback
    public final void onViewClick(View view, int i) {
        ControlsListener viewOptionsListener;
        // Every id forwards the clicked view to mViewHandler read at click time; a null handler
        // drops the click.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4 && (viewOptionsListener = this.mViewHandler) != null) {
                        viewOptionsListener.onClick(view);
                    }
                } else {
                    ControlsListener viewOptionsListener2 = this.mViewHandler;
                    if (viewOptionsListener2 != null) {
                        viewOptionsListener2.onClick(view);
                    }
                }
            } else {
                ControlsListener viewOptionsListener3 = this.mViewHandler;
                if (viewOptionsListener3 != null) {
                    viewOptionsListener3.onClick(view);
                }
            }
        } else {
            ControlsListener viewOptionsListener4 = this.mViewHandler;
            if (viewOptionsListener4 != null) {
                viewOptionsListener4.onClick(view);
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        String date;
        String path;
        String size;
        int visibility;
        String extension;
        String durationText;
        String resolution;
        String prefix;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EditJob model = this.mOptionsViewModel;
        // Mask 5 is bits 1 and 4, so the texts are rebuilt both after setOptionsViewModel and
        // after invalidateAll.
        long j4 = 5 & j;
        if (j4 != 0) {
            long dateModified;
            int duration;
            int width;
            int flags;
            File file;
            int height;
            long fileSize;
            // With a null job every number is 0 and every object null: resolution becomes 0 x 0,
            // the path text is null, and the date and size are formatted from 0.
            if (model != null) {
                dateModified = model.dateModified;
                duration = model.duration;
                width = model.width;
                flags = model.flags;
                file = model.sourceFile;
                prefix = model.prefix;
                height = model.height;
                extension = model.extension;
                fileSize = model.size;
            } else {
                fileSize = 0;
                height = 0;
                extension = null;
                dateModified = 0;
                file = null;
                prefix = null;
                duration = 0;
                width = 0;
                flags = 0;
            }
            // The modification time goes to the shared formatter boxed as a Long.
            date = DateFormatHolder.dateFormat.format(Long.valueOf(dateModified));
            durationText = FormatUtils.format(duration);
            // Resolution is built in two steps; width 1920 and height 1080 give 1920 x 1080.
            String widthText = width + " x ";
            // Uses the application instance as the context for the short, unit-suffixed size
            // string.
            size = Formatter.formatShortFileSize(App.instance, fileSize);
            boolean matchesFlag;
            // A zero flags value skips FlagUtils and counts as not matching.
            if (flags != 0) {
                matchesFlag = FlagUtils.matches(flags, 2);
            } else {
                matchesFlag = false;
            }
            if (j4 != 0) {
                j |= matchesFlag ? 16 : 8;
            }
            path = file != null ? file.getAbsolutePath() : null;
            resolution = widthText + height;
            // The last two rows are hidden unless the flags match
            visibility = matchesFlag ? 0 : 8;
        } else {
            // Reached only when bits 1 and 4 are both clear; the block that writes texts uses the
            // same mask, so these values are never shown.
            date = null;
            path = null;
            size = null;
            visibility = 0;
            extension = null;
            durationText = null;
            resolution = null;
            prefix = null;
        }
        // Bit 4 comes only from invalidateAll, so a new job alone does not reattach the listeners.
        if ((j & 4) != 0) {
            this.buttonOpen.setOnClickListener(this.mCallback2);
            this.buttonMove.setOnClickListener(this.mCallback5);
            this.buttonDelete.setOnClickListener(this.mCallback4);
            this.buttonShare.setOnClickListener(this.mCallback3);
        }
        // Trace: after setOptionsViewModel j is 1, 1 & 4 is 0 and 1 & 5 is 1, so only the texts
        // and visibilities change.
        if ((j & 5) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, resolution);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, date);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, path);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, prefix);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, extension);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, size);
            // mboundView8 gets only visibility here, while mboundView9 gets the duration text and
            // the same visibility, 0 being View.VISIBLE and 8 View.GONE, so the two rows show and
            // hide together.
            this.mboundView8.setVisibility(visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, durationText);
            this.mboundView9.setVisibility(visibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 makes the next pass attach the listeners and, through mask 5, rebuild every
            // text.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final void setOptionsViewModel(EditJob videoInfo) {
        // The job is stored before bit 1 is set, so the pass that bit triggers reads it; property
        // id 3 is reported to registered property callbacks.
        this.mOptionsViewModel = videoInfo;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }
}

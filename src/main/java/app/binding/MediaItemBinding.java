/*
 * Binds an EditJob held in videoInfo to a media row showing file size, duration, extension and
 * prefix. The duration text is visible only when the job's flags match 2. Clicks on the content
 * layout and on the thumbnail both go to clickCallback, when set, together with the navigator.
 * Setters set bits in mDirtyFlags and request a rebind. executeBindings snapshots and clears those
 * bits under the lock and rewrites the texts only when bit 1 or bit 8 is set.
 */
package app.binding;

import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;


import app.video.EditJob;
import callback.ClickCallback;
import callback.ClickListener;
import flags.FlagUtils;
import util.FormatUtils;
import handler.ClickHandler;
import presenter.ItemPresenter;

public final class MediaItemBinding extends ContentBindingBase implements ClickCallback {

    /**
     * Puts the two views found by id into their slots: image_view_icon at 6 and layout_pills at 7.
     */
    public static final SparseIntArray sViewIndexes = new SparseIntArray();
    public long mDirtyFlags;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    public final TextView textView12;
    public final TextView textView13;

    static {
        sViewIndexes.put(R.id.image_view_icon, 6);
        sViewIndexes.put(R.id.layout_pills, 7);
    }

    public MediaItemBinding(View view) {
        // Eight slots; 6 and 7 come from sViewIndexes, the rest from binding tags.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewIndexes));
    }

    private MediaItemBinding(View view, Object[] objArr) {
        super(view, (ShapeableImageView) objArr[6], (AppCompatImageView) objArr[5],
                (ConstraintLayout) objArr[0], (TextView) objArr[2], (TextView) objArr[1]);
        this.mDirtyFlags = -1L;

        FlexboxLayout pillsLayout = (FlexboxLayout) objArr[7];

        thumbnailView.setTag(null);
        contentLayout.setTag(null);
        this.textView12 = (TextView) objArr[3];
        this.textView12.setTag(null);
        this.textView13 = (TextView) objArr[4];
        this.textView13.setTag(null);
        titleText.setTag(null);
        infoText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Ids 1 and 2 tell the content layout listener from the thumbnail listener; onViewClick
        // handles both the same way.
        this.mCallback1 = new ClickListener(this, 1, 0);
        this.mCallback2 = new ClickListener(this, 2, 0);
        invalidateAll();
    }

    @Override
    public final void onViewClick(View view, int i) {
        final ClickHandler clickHandler;
        ItemPresenter itemPresenter;

        // Ids other than 1 and 2 are ignored, as is any click while clickCallback is null;
        // callback and navigator are read at click time.
        if (i != 1) {
            if (i == 2) {
                ClickHandler clickHandler2 = this.clickCallback;
                if (!(clickHandler2 != null)) {
                    return;
                }
                itemPresenter = this.navigator;
                clickHandler = clickHandler2;
            } else {
                return;
            }
        } else {
            ClickHandler clickHandler3 = this.clickCallback;
            if (!(clickHandler3 != null)) {
                return;
            }
            itemPresenter = this.navigator;
            clickHandler = clickHandler3;
        }
        clickHandler.onItemClick(view, itemPresenter);
    }

    @Override 
    public final void executeBindings() {
        String name;
        String prefix;
        String size;
        String extName;
        String duration;
        boolean paused;
        int extVisibility;
        long paused2;
        synchronized (this) {
            paused2 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // videoInfo has no setter here, so assigning it is picked up only after invalidateAll.
        EditJob editJob = this.videoInfo;
        // Bit 1 or bit 8 (mask 9) means the job must be reread; otherwise every text update below
        // is skipped.
        long mask = 9L & paused2;
        if (mask != 0) {
            // A null job yields duration 0, flags 0, size 0 and null strings, so the size and
            // duration texts show formatted zeros and the other two get null.
            int durationMs = editJob != null ? editJob.duration : 0;
            int editFlags = editJob != null ? editJob.flags : 0;
            name = editJob != null ? editJob.prefix : null;
            extName = editJob != null ? editJob.extension : null;
            long length = editJob != null ? editJob.size : 0L;
            duration = FormatUtils.formatDuration(durationMs);
            size = Formatter.formatShortFileSize(App.instance, length);
            // Flags of 0 skip the match and count as not matching.
            paused = editFlags != 0 ? FlagUtils.matches(editFlags, 2) : false;
            if (mask != 0) {
                if (paused) {
                    paused2 |= 32L;
                } else {
                    paused2 |= 16L;
                }
            }
            // View.VISIBLE (0) when the flags match, View.GONE (8) otherwise; for example, flags 0
            // hide the duration text.
            extVisibility = paused ? 0 : 8;
            prefix = name;
        } else {
            duration = null;
            size = null;
            extName = null;
            prefix = null;
            extVisibility = 0;
        }

        // Attached only on a full rebind; the listeners read clickCallback when clicked, so a new
        // callback needs no reattach.
        if ((8L & paused2) != 0) {
            this.thumbnailView.setOnClickListener(this.mCallback2);
            this.contentLayout.setOnClickListener(this.mCallback1);
        }
        if ((paused2 & 9L) != 0) {
            // textView12 gets the size, textView13 the duration, titleText the extension and
            // infoText the prefix.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, size);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, duration);
            this.textView13.setVisibility(extVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, extName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, prefix);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True from any setter or invalidateAll until executeBindings clears the bits.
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
            // Replaces all bits with 8, so the next pass reattaches listeners and rereads the job.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, Object obj, int fieldId) {
        // No field is observed, so a change never marks anything dirty.
        return false;
    }

    @Override
    public final void setPlayerState(ClickHandler clickHandler) {
        this.clickCallback = clickHandler;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings; the new callback is simply used on the next
            // click.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setNavigator(ItemPresenter presenter) {
        this.navigator = presenter;
        synchronized (this) {
            // Bit 4 likewise only records the change, since navigator is read at click time.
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
}

/*
 * Concrete binding for the media player layout: the constructor maps the layout's views into an
 * array, hands them to the base class and builds three click listeners with ids 1 to 3.
 * invalidateAll marks the listener bit, and the next executeBindings takes and clears the flags
 * under the object lock, then attaches the listeners to the play/pause, rewind and next buttons.
 * Every click, whichever button, reaches the same ControlsListener, which gets the clicked view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ClickCallback;
import callback.ClickListener;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.view.MediaTextureView;
import app.ui.ControlsListener;

public final class MediaPlayerBinding extends MediaPlayerBindingBase implements ClickCallback {
    /**
     * Maps layout ids to slots in the mapped array; slots 1 to 3 are absent, so those buttons are
     * found through their binding tags, and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;
    public final ClickListener mCallback6;
    public final ClickListener mCallback7;
    public final ClickListener mCallback8;

    public MediaPlayerBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 14, null, sViewsWithIds));
    }

    private MediaPlayerBinding(View view, Object[] objArr) {
        super(view, (AppCompatImageView) objArr[2], (AppCompatImageView) objArr[6], (AppCompatImageView) objArr[1], (AppCompatImageView) objArr[3], (LinearLayoutCompat) objArr[9], (RelativeLayout) objArr[4], (LinearLayoutCompat) objArr[10], (ProgressBar) objArr[7], (AppCompatSeekBar) objArr[11], (TextView) objArr[8], (AppCompatTextView) objArr[12], (MediaTextureView) objArr[5]);
        this.dirtyFlags = -1;
        // Clearing the tags on the tag-found views and the root keeps the binding tags from
        // staying on the views after mapping.
        this.rewindButton.setTag(null);
        this.playPauseButton.setTag(null);
        this.nextButton.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets the library find it again from the root
        // view.
        view.setTag(R.id.dataBinding, this);
        // Ids 1, 2 and 3 match the cases in onViewClick; executeBindings puts 1 on play/pause, 2
        // on rewind and 3 on next.
        this.mCallback6 = new ClickListener(this, 1, 0);
        this.mCallback8 = new ClickListener(this, 3, 0);
        this.mCallback7 = new ClickListener(this, 2, 0);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_media, 4);
        sViewsWithIds.put(R.id.texture_view_media, 5);
        sViewsWithIds.put(R.id.image_view_media, 6);
        sViewsWithIds.put(R.id.progress_bar_loading, 7);
        sViewsWithIds.put(R.id.text_view_error, 8);
        sViewsWithIds.put(R.id.layout_controls, 9);
        sViewsWithIds.put(R.id.layout_seek_controls, 10);
        sViewsWithIds.put(R.id.seek_bar_progress, 11);
        sViewsWithIds.put(R.id.text_view_progress, 12);
        sViewsWithIds.put(R.id.toolbar_layout, 13);
    }

    @Override // callback.ClickCallback
    public final void onViewClick(View view, int i) {
        ControlsListener playerActionListener;
        // All three ids act alike: the listener is read at click time, so it can be set or
        // replaced later, and a null listener turns the click into a no-op.
        if (i != 1) {
            if (i != 2) {
                if (i == 3 && (playerActionListener = this.listener) != null) {
                    playerActionListener.onClick(view);
                }
            } else {
                ControlsListener playerActionListener2 = this.listener;
                if (playerActionListener2 != null) {
                    playerActionListener2.onClick(view);
                }
            }
        } else {
            ControlsListener playerActionListener3 = this.listener;
            if (playerActionListener3 != null) {
                playerActionListener3.onClick(view);
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        // Reading and clearing the flags in one locked step means a change made while binding sets
        // fresh bits and asks for another pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 2 comes only from invalidateAll, so the listeners are attached on the first pass
        // after construction and after each full invalidation.
        if ((j & 2) != 0) {
            this.rewindButton.setOnClickListener(this.mCallback7);
            this.playPauseButton.setOnClickListener(this.mCallback6);
            this.nextButton.setOnClickListener(this.mCallback8);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }
}

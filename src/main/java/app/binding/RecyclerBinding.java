/*
 * Concrete binding for a list screen with an action button, a thumbnail, a RecyclerView, a
 * progress bar, an info text and an ad container. Two dirty bits drive executeBindings: bit 4 from
 * invalidateAll attaches the click listeners, and bit 2 from setAdapter pushes the adapter into
 * the RecyclerView. Both clicks reach the same ControlsListener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ProcessAdapter;
import callback.ClickCallback;
import callback.ClickListener;
import com.lorleto.videoflip.R;
import com.google.android.material.button.MaterialButton;
import app.ui.ControlsListener;

public final class RecyclerBinding extends RecyclerBindingBase implements ClickCallback {
    /**
     * Only slots 4 to 7 are found by id; slots 1 to 3 come from binding tags, and slot 0 is the
     * root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;

    public RecyclerBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private RecyclerBinding(View view, Object[] objArr) {
        super(view, (FrameLayout) objArr[7], (MaterialButton) objArr[2], (AppCompatImageView) objArr[1], (ProgressBar) objArr[6], (RecyclerView) objArr[3], (TextView) objArr[5]);
        this.dirtyFlags = -1;
        this.actionButton.setTag(null);
        this.thumbnailView.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Id 2 goes on the action button and id 1 on the thumbnail, as executeBindings attaches
        // them.
        this.mCallback3 = new ClickListener(this, 2, 0);
        this.mCallback4 = new ClickListener(this, 1, 0);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar_layout, 4);
        sViewsWithIds.put(R.id.text_view_info, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.ad_view_container, 7);
    }

    @Override // callback.ClickCallback
    public final void onViewClick(View view, int i) {
        ControlsListener handlerState;
        // Both ids forward the clicked view to the listener read at click time; with no listener
        // the click is dropped.
        if (i != 1) {
            if (i == 2 && (handlerState = this.listener) != null) {
                handlerState.onClick(view);
            }
        } else {
            ControlsListener handlerState2 = this.listener;
            if (handlerState2 != null) {
                handlerState2.onClick(view);
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the flags are cleared, so the adapter applied is the one current at this
        // pass.
        ProcessAdapter editViewModel = this.adapter;
        if ((j & 4) != 0) {
            this.actionButton.setOnClickListener(this.mCallback3);
            this.thumbnailView.setOnClickListener(this.mCallback4);
        }
        // Mask 6 covers bits 2 and 4: after invalidateAll j is 4, so the listeners and the current
        // adapter, even null, are applied; after only setAdapter j is 2, 2 & 4 is 0 and 2 & 6 is
        // 2, so just the adapter changes.
        if ((j & 6) != 0) {
            this.recyclerView.setAdapter(editViewModel);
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * The field is assigned before bit 2 is set, so the pass that bit triggers sees the new
     * adapter; property id 4 is reported to registered property callbacks.
     */
    @Override
    public final void setAdapter(ProcessAdapter processAdapter) {
        this.adapter = processAdapter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }
}

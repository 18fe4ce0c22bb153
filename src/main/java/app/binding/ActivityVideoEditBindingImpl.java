/*
 * Finds the editing screen's views in an inflated layout, hands them to the superclass
 * constructor, and routes clicks from thirteen of them to the shared controlsListener.
 * Construction maps the views, clears their tags, registers the binding on the root, creates one
 * click callback per id and then calls invalidateAll. The first executeBindings pass then attaches
 * those callbacks. After that, mDirtyFlags uses the single bit 2, meaning the listeners still need
 * attaching, and the object's lock guards it between invalidation and binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorleto.videoflip.R;

import callback.ClickCallback;
import callback.ClickListener;
import app.ui.ControlsListener;

public final class ActivityVideoEditBindingImpl extends ActivityVideoEditBinding implements ClickCallback {

    /**
     * Maps layout resource ids to slots 14 through 31 of the bindings array; slots 0 to 13 are not
     * listed here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 14);
        sViewsWithIds.put(R.id.layout_media, 15);
        sViewsWithIds.put(R.id.texture_view_media, 16);
        sViewsWithIds.put(R.id.image_view_media, 17);
        sViewsWithIds.put(R.id.progress_bar_loading, 18);
        sViewsWithIds.put(R.id.text_view_error, 19);
        sViewsWithIds.put(R.id.layout_rotate, 20);
        sViewsWithIds.put(R.id.layout_controls, 21);
        sViewsWithIds.put(R.id.edit_text_rotate, 22);
        sViewsWithIds.put(R.id.layout_trim, 23);
        sViewsWithIds.put(R.id.layout_flip_controls, 24);
        sViewsWithIds.put(R.id.layout_seek_controls, 25);
        sViewsWithIds.put(R.id.layout_trim_text, 26);
        sViewsWithIds.put(R.id.seek_bar_progress, 27);
        sViewsWithIds.put(R.id.layout_trim_drag_view, 28);
        sViewsWithIds.put(R.id.image_view_trim_end, 29);
        sViewsWithIds.put(R.id.image_view_trim_start, 30);
        sViewsWithIds.put(R.id.text_view_progress, 31);
    }
    // pending rebind flags; -1 until the first full binding
    public long mDirtyFlags = -1L;
    /**
     * One callback per clickable view, each built with a distinct id from 1 to 13; all of those
     * ids reach the same branch of onViewClick, so the id does not change the outcome.
     */
    public final ClickListener mClickCallback11;
    public final ClickListener mClickCallback9;
    public final ClickListener mClickCallback7;
    public final ClickListener mClickCallback5;
    public final ClickListener mClickCallback13;
    public final ClickListener mClickCallback2;
    public final ClickListener mClickCallback10;
    public final ClickListener mClickCallback8;
    public final ClickListener mClickCallback6;
    public final ClickListener mClickCallback4;
    public final ClickListener mClickCallback3;
    public final ClickListener mClickCallback12;
    public final ClickListener mClickCallback1;

    /**
     * Asks mapBindings for a 32-slot array, covering indices 0 to 31, and uses sViewsWithIds for
     * the id-based slots.
     */
    public ActivityVideoEditBindingImpl(View root) {
        this(root, mapBindings(null, root, 32, null, sViewsWithIds));
    }
    /**
     * Takes each view out of the array by index and casts it to the superclass parameter type; an
     * index that holds another type fails here with a ClassCastException.
     */
    private ActivityVideoEditBindingImpl(View root, Object[] bindings) {
        super(root
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.view.View) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (android.widget.FrameLayout) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[26]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.lorleto.videoflip.view.MediaTextureView) bindings[16]
            );
        // Clears the tags on the bound views and on the ConstraintLayout in slot 0 once
        // mapBindings has collected them into the array.
        this.buttonCancel.setTag(null);
        this.buttonDone.setTag(null);
        this.imageViewRotateLeft.setTag(null);
        this.imageViewRotateRight.setTag(null);
        this.imageViewFlipHorizontal.setTag(null);
        this.imageViewPlay.setTag(null);
        this.imageViewTrimStart.setTag(null);
        this.imageViewTrimEnd.setTag(null);
        this.imageViewSeekBack.setTag(null);
        this.imageViewSeekForward.setTag(null);
        this.imageViewMediaPreview.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.textViewTrimStart.setTag(null);
        this.textViewTrimEnd.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mClickCallback11 = new ClickListener(this, 11, 0);
        mClickCallback9 = new ClickListener(this, 9, 0);
        mClickCallback7 = new ClickListener(this, 7, 0);
        mClickCallback5 = new ClickListener(this, 5, 0);
        mClickCallback13 = new ClickListener(this, 13, 0);
        mClickCallback2 = new ClickListener(this, 2, 0);
        mClickCallback10 = new ClickListener(this, 10, 0);
        mClickCallback8 = new ClickListener(this, 8, 0);
        mClickCallback6 = new ClickListener(this, 6, 0);
        mClickCallback4 = new ClickListener(this, 4, 0);
        mClickCallback3 = new ClickListener(this, 3, 0);
        mClickCallback12 = new ClickListener(this, 12, 0);
        mClickCallback1 = new ClickListener(this, 1, 0);
        // Must come after the callbacks are created: it replaces the initial -1 with 2 and
        // requests a rebind, and that pass attaches these fields to the views.
        invalidateAll();
    }

    /**
     * Ids 1 to 13 are all handled alike: the clicked view is passed to controlsListener, which
     * must tell views apart by that argument. Any other id is ignored.
     */
    @Override
    public final void onViewClick(View view, int sourceId) {
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Copies the field once so the null check and the call use the same reference;
                // with no listener set, the click is dropped.
                ControlsListener listener = controlsListener;
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the work recorded in mDirtyFlags and resets the flags to zero. Example: right after
     * construction the flags are 2, so 2 & 2 is non-zero and all thirteen listeners are set; a
     * later call with flags 0 does nothing.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the same lock as invalidateAll means an invalidation that
        // arrives during binding leaves its bit set for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 2L) != 0L) {
            this.buttonCancel.setOnClickListener(mClickCallback2);
            this.buttonDone.setOnClickListener(mClickCallback3);
            this.imageViewRotateLeft.setOnClickListener(mClickCallback1);
            this.imageViewRotateRight.setOnClickListener(mClickCallback9);
            this.imageViewFlipHorizontal.setOnClickListener(mClickCallback10);
            this.imageViewPlay.setOnClickListener(mClickCallback11);
            this.imageViewTrimStart.setOnClickListener(mClickCallback7);
            this.imageViewTrimEnd.setOnClickListener(mClickCallback4);
            this.imageViewSeekBack.setOnClickListener(mClickCallback8);
            this.imageViewSeekForward.setOnClickListener(mClickCallback5);
            this.imageViewMediaPreview.setOnClickListener(mClickCallback6);
            this.textViewTrimStart.setOnClickListener(mClickCallback13);
            this.textViewTrimEnd.setOnClickListener(mClickCallback12);
        }
    }

    /**
     * True from construction until a binding pass clears the flags; the initial -1 and the value 2
     * both count as pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /**
     * Assigns 2 outright instead of OR-ing it in, since 2 is the only bit this binding uses, then
     * asks the library to schedule a pass.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so no field change is ever reported as needing a
     * rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }

}

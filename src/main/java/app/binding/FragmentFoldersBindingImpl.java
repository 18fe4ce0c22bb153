/*
 * Finds the folder screen's views, forwards clicks from six of them to mViewHandler, and puts the
 * chosen adapter on the RecyclerView. mDirtyFlags holds two bits: 4 means the listeners and the
 * adapter need binding, and 2 means only the adapter changed. setFolderAdapter and invalidateAll
 * set these bits, and executeBindings consumes them under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorleto.videoflip.R;

import callback.ClickCallback;
import callback.ClickListener;
import app.media.MediaAdapter;
import app.ui.ControlsListener;

public final class FragmentFoldersBindingImpl extends FragmentFoldersBinding implements ClickCallback {

    /**
     * Id-based lookups for slots 8 to 13 of the 14-slot array that mapBindings fills; slot 0 holds
     * the ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 8);
        sViewsWithIds.put(R.id.spinner_folder, 9);
        sViewsWithIds.put(R.id.image_view_expand, 10);
        sViewsWithIds.put(R.id.text_view_info, 11);
        sViewsWithIds.put(R.id.progress_bar, 12);
        sViewsWithIds.put(R.id.ad_view_container, 13);
    }
    // pending rebind flags; -1 until the first full binding
    public long mDirtyFlags = -1L;
    public final ClickListener mClickCallback1;
    public final ClickListener mClickCallback2;
    public final ClickListener mClickCallback6;
    public final ClickListener mClickCallback3;
    public final ClickListener mClickCallback4;
    public final ClickListener mClickCallback5;

    public FragmentFoldersBindingImpl(View root) {
        this(root, mapBindings(null, root, 14, null, sViewsWithIds));
    }
    private FragmentFoldersBindingImpl(View root, Object[] bindings) {
        super(root
            , (android.widget.FrameLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.buttonCancel.setTag(null);
        this.editTextSearch.setTag(null);
        this.imageViewExpandFolder.setTag(null);
        this.imageViewClose.setTag(null);
        this.imageViewBack.setTag(null);
        this.viewDivider.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.recyclerViewFolders.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mClickCallback1 = new ClickListener(this, 1, 0);
        mClickCallback2 = new ClickListener(this, 2, 0);
        mClickCallback6 = new ClickListener(this, 6, 0);
        mClickCallback3 = new ClickListener(this, 3, 0);
        mClickCallback4 = new ClickListener(this, 4, 0);
        mClickCallback5 = new ClickListener(this, 5, 0);
        // Replaces the initial -1 with 4 once the callbacks exist, so the first pass sets both the
        // listeners and the adapter.
        invalidateAll();
    }

    /**
     * Ids 1 to 6 all forward the clicked view to mViewHandler, read once into a local; a null
     * handler drops the click, and other ids are ignored.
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
                ControlsListener handler = mViewHandler;
                if (handler != null) {
                    handler.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read after the flags have been taken, so the pass uses the adapter as stored at that
        // point.
        MediaAdapter folderAdapter = mFolderAdapter;
        // adapter changed or full rebind
        long adapterDirty = 6L & dirtyFlags;
        // Listeners are attached only on a full rebind; an adapter change alone leaves them as
        // they are.
        if ((dirtyFlags & 4L) != 0L) {
            this.buttonCancel.setOnClickListener(mClickCallback6);
            this.editTextSearch.setOnClickListener(mClickCallback2);
            this.imageViewExpandFolder.setOnClickListener(mClickCallback5);
            this.imageViewClose.setOnClickListener(mClickCallback3);
            this.imageViewBack.setOnClickListener(mClickCallback4);
            this.viewDivider.setOnClickListener(mClickCallback1);
        }
        // adapterDirty is non-zero when bit 2 or bit 4 is set. Example: setFolderAdapter after the
        // first pass gives flags 2, so 6 & 2 = 2 sets the adapter while 2 & 4 = 0 skips the
        // listeners. Calling it before the first pass gives 4 | 2 = 6, and both run once.
        if (adapterDirty != 0L) {
            this.recyclerViewFolders.setAdapter(folderAdapter);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /**
     * Assigns 4 outright and drops a pending 2, which loses nothing because bit 4 also rebinds the
     * adapter.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the adapter before marking bit 2, then notifies observers and requests a pass.
     * Several calls before that pass coalesce into one pass, which binds the last adapter stored;
     * a null adapter is passed to setAdapter as null.
     */
    @Override
    public final void setFolderAdapter(MediaAdapter folderAdapter) {
        mFolderAdapter = folderAdapter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // notify observers that the adapter property changed
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app sets its variables through the typed setters and fields, never by id.
        return false;
    }

}

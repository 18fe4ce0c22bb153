/*
 * Concrete binding for the media preview layout that only maps five views by id and binds no
 * expressions or listeners. Its dirty flag keeps the library's pending-binding checks working:
 * invalidateAll sets it, and executeBindings clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.R;
import com.lorleto.videoflip.view.MediaTextureView;

public final class MediaPreviewBinding extends MediaPreviewBindingBase {
    /**
     * Every non-root view here is found by id, in slots 1 to 5; slot 0 is the root RelativeLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    public MediaPreviewBinding(View view) {
        // Six slots cover the root plus the five id-mapped views.
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds));
    }

    private MediaPreviewBinding(View view, Object[] objArr) {
        super(view, (AppCompatImageView) objArr[3], (RelativeLayout) objArr[1], (ProgressBar) objArr[4], (TextView) objArr[5], (MediaTextureView) objArr[2]);
        this.dirtyFlags = -1;
        ((RelativeLayout) objArr[0]).setTag(null);
        // Lets the library find this binding again from the root view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_media, 1);
        sViewsWithIds.put(R.id.texture_view_media, 2);
        sViewsWithIds.put(R.id.image_view_media, 3);
        sViewsWithIds.put(R.id.progress_bar_loading, 4);
        sViewsWithIds.put(R.id.text_view_error, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        // Clearing under the lock makes hasPendingBindings report false until the next
        // invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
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
            // Any nonzero value counts as pending; 1 is the only bit this class sets.
            this.dirtyFlags = 1;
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

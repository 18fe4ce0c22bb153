/*
 * Concrete binding for a thumbnail row that writes one text, a title built from a MediaRecord. The
 * record sits in the public thumbnailState field, and executeBindings reads it after taking and
 * clearing the dirty flags under the lock, then formats and sets the title when bit 1 or 2 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.R;
import com.google.android.material.imageview.ShapeableImageView;
import app.video.MediaRecord;

/**
 * Binds a MediaRecord's album and quality into the title. The icon view is not touched here.
 */
public final class ThumbnailBinding extends ThumbnailBindingBase {
    /**
     * Only the icon is found by id, in slot 2; the title text in slot 1 comes from its binding
     * tag, and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    public ThumbnailBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private ThumbnailBinding(View view, Object[] objArr) {
        super(view, (ShapeableImageView) objArr[2], (TextView) objArr[1]);
        this.dirtyFlags = -1;
        ((LinearLayoutCompat) objArr[0]).setTag(null);
        this.titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.image_view_icon, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaRecord mediaRecord = this.thumbnailState;
        String str = null;
        // Mask 3 includes bit 2, which invalidateAll sets, so each full invalidation rebuilds the
        // title from the current thumbnailState.
        long j2 = j & 3;
        if (j2 != 0) {
            int i;
            // A null record gives quality 0 and a null album, and both still go into the title.
            if (mediaRecord != null) {
                str = mediaRecord.album;
                i = mediaRecord.count;
            } else {
                i = 0;
            }
            // The number comes from the record's count field: an album of Camera with count 12
            // gives Camera (12).
            str = str + " (" + i + ")";
        }
        if (j2 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, str);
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
            // Assigning thumbnailState alone sets no bit; calling this afterwards puts the new
            // record onto the title.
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

/*
 * Binds an IconItem to a row of an icon and a label, and forwards clicks on the row layout to the
 * click handler together with the presenter. Setters and invalidateAll set bits in mDirtyFlags and
 * ask for a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose bits are set.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.R;

import app.video.IconItem;
import callback.ClickCallback;
import callback.ClickListener;
import handler.ClickHandler;
import presenter.ItemPresenter;

public final class EntryItemBinding extends AbstractEntryItemBinding implements ClickCallback {

    /**
     * Bit 1 or bit 8 makes executeBindings reread mItem; bits 2 and 4 are set by the click handler
     * and presenter setters.
     */
    public long mDirtyFlags;
    public final LinearLayoutCompat layout;
    public final ClickListener mCallback1;

    public EntryItemBinding(View view) {
        // Three slots filled by binding tag: 0 the row layout, 1 the icon, 2 the label.
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private EntryItemBinding(View view, Object[] objArr) {
        super(view, (AppCompatImageView) objArr[1], (TextView) objArr[2]);
        this.mDirtyFlags = -1L;
        this.iconView.setTag(null);

        this.layout = (LinearLayoutCompat) objArr[0];
        this.layout.setTag(null);
        this.labelText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.mCallback1 = new ClickListener(this, 1, 0);
        invalidateAll();
    }

    @Override
    public final void onViewClick(View view, int i) {
        // Handler and presenter are read at click time, so later setter calls work without
        // rebinding; a null handler drops the click, while a null presenter is passed on.
        ClickHandler handler = this.mClickHandler;
        ItemPresenter adapter = this.mPresenter;

        if (handler != null ? true : false) {
            handler.onItemClick(view, adapter);
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Assigning mItem alone sets no dirty bit; invalidateAll, which sets bit 8, makes this
        // pass reread it.
        IconItem data = this.mItem;

        String label = null;
        int iconRes = 0;
        long itemDirty = 9L & dirty;
        // With a null item the label gets null and the icon gets resource 0.
        if (itemDirty != 0L && data != null) {
            label = data.label;
            iconRes = data.iconRes;
        }
        if (itemDirty != 0L) {
            this.iconView.setImageResource(iconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, label);
        }
        // The listener is attached only on a full rebind and stays on the layout afterwards.
        if ((8L & dirty) != 0) {
            this.layout.setOnClickListener(this.mCallback1);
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
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final void setClickHandler(ClickHandler handler) {
        this.mClickHandler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setPresenter(ItemPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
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

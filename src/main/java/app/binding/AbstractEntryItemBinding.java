/*
 * Base for a list row binding that shows an icon and label for an IconItem and holds the click
 * handler and presenter that subclasses pass on when the row is clicked.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.video.IconItem;
import handler.ClickHandler;
import presenter.ItemPresenter;

public abstract class AbstractEntryItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VISIBILITY;
    public final AppCompatImageView iconView;
    public final TextView labelText;
    public IconItem mItem;
    public ClickHandler mClickHandler;
    public ItemPresenter mPresenter;

    static {
        // 0 is the value of View.VISIBLE.
        DEFAULT_VISIBILITY = 0;
    }

    public AbstractEntryItemBinding(View view, AppCompatImageView iconView,
                                    TextView labelText) {
        // No binding component and zero observed fields, so mItem is read on bind rather than
        // watched for changes.
        super((Object) null, view, 0);
        this.iconView = iconView;
        this.labelText = labelText;
    }

    public abstract void setClickHandler(ClickHandler clickHandler);

    public abstract void setPresenter(ItemPresenter itemPresenter);
}

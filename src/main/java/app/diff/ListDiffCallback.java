package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.video.EditJob;

/**
 * Diff of two adapter lists. Kind 0 compares EditJob items (same item: same MediaStore id), kind 1
 * compares VideoTask items (same item: same instance; their rows refresh through payload binds, so
 * contents count as unchanged). A null list counts as empty.
 */
public final class ListDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;
    public final int kind;

    public ListDiffCallback(List oldList, List newList, int kind) {
        this.oldList = oldList == null ? Collections.emptyList() : oldList;
        this.newList = newList == null ? Collections.emptyList() : newList;
        this.kind = kind;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        if (kind == 0) return ((EditJob) oldItem).id == ((EditJob) newItem).id;
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (kind != 0) return true;
        EditJob oldItem = (EditJob) oldList.get(oldItemPosition);
        EditJob newItem = (EditJob) newList.get(newItemPosition);
        return Objects.equals(oldItem.sourceFile, newItem.sourceFile)
                && oldItem.dateModified == newItem.dateModified
                && oldItem.size == newItem.size
                && oldItem.duration == newItem.duration;
    }
}

package presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the app's lists. Callers read the row's position with getPosition(), which
 * RecyclerView.ViewHolder already declares (final), so it is inherited as it is.
 */
public abstract class ItemPresenter extends RecyclerView.ViewHolder {

    public ItemPresenter(View itemView) {
        super(itemView);
    }
}

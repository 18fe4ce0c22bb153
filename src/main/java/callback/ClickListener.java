package callback;

import android.view.View;

/**
 * View.OnClickListener that hands a click to its callback together with a fixed source id, so one
 * binding can tell its clickable views apart. kind is the id R8 gave the merged listener class;
 * only one kind (0) exists.
 */
public final class ClickListener implements View.OnClickListener {

    private final ClickCallback callback;
    private final int sourceId;

    public ClickListener(ClickCallback callback, int sourceId, int kind) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        callback.onViewClick(v, sourceId);
    }
}

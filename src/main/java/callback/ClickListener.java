package callback;

import android.view.View;

/**
 * View.OnClickListener that hands a click to its callback together with a fixed source id, so one
 * binding can tell its clickable views apart. kind is not read: there is one kind (0).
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

package callback;

import android.view.View;

/**
 * Target of a ClickListener: gets the clicked view and the source id the listener was made with.
 */
public interface ClickCallback {

    void onViewClick(View view, int sourceId);
}

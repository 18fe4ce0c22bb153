package app.ui;

import android.view.View;

/**
 * Receives every click a screen binding forwards. Implementers tell the controls apart by the
 * view's id.
 */
public interface ControlsListener {

    void onClick(View v);
}

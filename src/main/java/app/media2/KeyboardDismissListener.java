package app.media2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorleto.videoflip.fragment.FlipFragment;

/**
 * Touch listener on FlipFragment's rotate panel.
 */
public final class KeyboardDismissListener implements View.OnTouchListener {

    public final FlipFragment fragment;

    public KeyboardDismissListener(FlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A touch on the panel around the angle field ends typing: the field loses focus
        // and the soft keyboard is hidden. The touch is not consumed, so the panel's
        // buttons still work.
        fragment.binding.editTextRotate.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}

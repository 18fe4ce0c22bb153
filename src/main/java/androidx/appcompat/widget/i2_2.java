package androidx.appcompat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorleto.videoflip.fragment.FlipFragment;

/**
 * App touch listeners that R8 merged into one class; kind selects the body. Kind 1 is on
 * FlipFragment's rotate panel.
 */
public final class i2_2 implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public i2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 1:
                // A touch on the panel around the angle field ends typing: the field loses focus
                // and the soft keyboard is hidden. The touch is not consumed, so the panel's
                // buttons still work.
                FlipFragment fragment = (FlipFragment) this.target;
                fragment.binding.editTextRotate.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            default:
                return false;
        }
    }
}

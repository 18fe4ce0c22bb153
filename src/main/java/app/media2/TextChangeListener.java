package app.media2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.HomeFragment;

/**
 * Text watcher; kind selects the body. Kind 1 is FlipFragment's angle field, kind 2 HomeFragment's
 * search field.
 */
public final class TextChangeListener implements TextWatcher {

    public final int kind;
    public final Object target;

    public TextChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Intentionally left blank
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Intentionally left blank
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 1:
                // A typed angle rotates the preview. Text that is not a number yet, such as "" or
                // "-", is ignored. rotatePreview normalises the angle and writes it back with this
                // watcher detached.
                final int angle;
                try {
                    angle = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                ((FlipFragment) this.target).rotatePreview(angle);
                return;
            case 2:
                HomeFragment fragment = (HomeFragment) this.target;
                fragment.viewModel.query = s.toString();
                // The list scrolls to the top once the filtered result arrives.
                fragment.selectionChanged = true;
                fragment.viewModel.applyFilter();
                // The clear icon is shown only while there is text to clear.
                fragment.binding.imageViewClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            default:
        }
    }
}

package app.media2;

import android.content.DialogInterface;

import com.lorleto.videoflip.fragment.FlipFragment;

/**
 * Frees FlipFragment.dialog once its dialog is gone, so Reset and Save can open a new one.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final FlipFragment fragment;

    public DialogDismissListener(FlipFragment fragment, int kind) {

        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        // The trim warning's Proceed opens the save dialog before the warning is dismissed, so
        // only the dialog still stored is cleared.
        if (this.fragment.dialog == dialog) {
            this.fragment.dialog = null;
        }
    }
}

/*
 * Runnable that, by kind, either refreshes an edit job and then schedules a kind-1 copy of itself
 * on the home fragment's main handler, or closes any open dialog and settings sheet and shows a
 * MediaOptionsFragment for the job.
 */
package app.media2;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lorleto.videoflip.fragment.HomeFragment;

import util.FormatUtils;
import app.video.EditJob;

public final class FragmentSwapRunnable implements Runnable {

    public final int kind;
    public final HomeFragment fragment;
    public final EditJob item;

    public FragmentSwapRunnable(HomeFragment fragment, EditJob item, int kind) {

        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }

    // METHODS
    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                FormatUtils.refreshJob(this.fragment.context, this.item);
                // A null token clears every pending callback and message on the handler; doing
                // this before the post keeps the new kind-1 runnable from being removed too.
                this.fragment.mainHandler.removeCallbacksAndMessages(null);
                this.fragment.mainHandler.post(new FragmentSwapRunnable(this.fragment, this.item, 1));
                return;
            default:
                DialogFragment dialog = this.fragment.activeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SettingsFragment sheet = this.fragment.settingsSheet;
                if (sheet != null) {
                    sheet.dismiss();
                }
                Bundle args = new Bundle();
                args.putSerializable("ARG_MEDIA_ITEM", this.item);
                MediaOptionsFragment fragment2 = new MediaOptionsFragment();
                fragment2.setArguments(args);
                // Recording the new dialog as activeDialog lets the next run dismiss it first.
                this.fragment.activeDialog = fragment2;
                this.fragment.showOverlayFragment(fragment2);
        }
    }
}

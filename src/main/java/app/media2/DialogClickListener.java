/*
 * Runs the positive-button action of several confirm dialogs, choosing it by kind and casting
 * target to the type that kind expects. The reset branch rewrites the fragment's LoadingState
 * before redrawing, so every redraw call reads the cleared values. The queue branch empties the
 * shared list and queue before cancelling tasks from a snapshot.
 */
package app.media2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.ProcessingFragment;

import java.util.ArrayList;
import java.util.Collection;

import app.gallery.LoadingState;
import app.video.VideoTask;
import flags.FlagUtils;
import util.FormatUtils;

/**
 * Positive buttons of the confirm dialogs: kind 0 resets FlipFragment's edits, 1 starts a
 * SaveRequest, 2 clears ProcessingFragment's queue, 4 runs a ProceedAction.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Kind 3 and every value above 2 other than those listed fall into the default branch, so
     * target must then be a ProceedAction or the cast fails.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (this.kind) {
            case 0:
                FlipFragment fragment = (FlipFragment) this.target;
                LoadingState state = fragment.viewModel;
                state.dirty = false;
                state.checked = false;
                state.running = false;
                state.startTime = 0;
                // With startTime 0, this makes the trim range the whole clip again.
                state.endTime = fragment.mediaItem.duration;
                fragment.rotatePreview(0);
                fragment.applyFlipScale();
                fragment.updateFlipIndicators();
                fragment.updateTrimLabels();
                // trimListener is set only by PreparedListener's posted setup, so it stays null
                // for images or before the player is ready.
                if (fragment.trimListener != null) {
                    fragment.trimListener.updateTrimHandles();
                }
                return;
            case 1:
                ((SaveRequest) this.target).start();
                return;
            case 2:
                ProcessingFragment fragment2 = (ProcessingFragment) this.target;
                // Every queued or running task is cancelled, as ActionDialogListener does for one.
                Collection<VideoTask> queued = (Collection<VideoTask>) App.instance.processingQueue.getValue();
                App.instance.itemList.clear();
                App.instance.processingQueue.setValue(new ArrayList<VideoTask>());
                if (queued != null) {
                    for (VideoTask task : queued) {
                        // Only tasks whose pass matches 1 or 2 change; others keep their pass and
                        // file.
                        if (FlagUtils.matches(task.pass, 1) || FlagUtils.matches(task.pass, 2)) {
                            task.pass = 4;
                            if (task.session != null) task.session.cancel();
                            if (FlagUtils.matches(task.info.passCount, 2)) FormatUtils.deleteFile(task.info.sourceFile);
                        }
                    }
                }
                ((NotificationManager) fragment2.context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancelAll();
                return;
            default:
                ((ProceedAction) this.target).run();
        }
    }
}

package app.media2;

import com.lorleto.videoflip.fragment.FlipFragment;

import app.video.EditJob;

/**
 * Queues the job with the encode choices already stored on the fragment (the low-storage
 * dialog's Proceed button).
 */
public final class ProceedAction implements Runnable {

    public final FlipFragment fragment;
    public final EditJob item;

    public ProceedAction(FlipFragment fragment, EditJob item) {

        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {

        this.fragment.startProcessing(this.item, this.fragment.speedMode, this.fragment.qualityMode);
    }
}

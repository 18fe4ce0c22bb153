/*
 * Touch listener for the two trim handles laid over a FlipFragment's seek bar. The constructor
 * measures the bar's track to get the handles' x bounds and the pixel/millisecond factors, then
 * places both handles from the view model's start and end times. Dragging a handle moves it within
 * those bounds, converts its centre back into a time in the view model and refreshes the trim
 * labels.
 */
package app.media2;

import android.view.MotionEvent;
import android.view.View;

import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.FlipFragment;

public final class TrimHandleTouchListener implements View.OnTouchListener {

    public final FlipFragment fragment;
    public final float startHalf;
    public final float endHalf;
    public final float minX;
    public final float maxX;
    public final int startPadding;
    public final boolean enabled;
    public float pixelToMs;
    public float msToPixel;

    /**
     * Reads the widths and positions of laid-out views, so it should run after layout; a track
     * width of 0 or less leaves both conversion factors at 0.
     */
    public TrimHandleTouchListener(FlipFragment fragment) {

        this.fragment = fragment;
        this.startPadding = fragment.binding.seekBar.getPaddingStart();
        this.startHalf = fragment.binding.imageViewClose.getWidth() / 2.0f;
        this.endHalf = fragment.binding.imageViewExpand.getWidth() / 2.0f;
        this.minX = fragment.binding.seekBar.getX() + (float) this.startPadding - this.startHalf;
        this.maxX = fragment.binding.seekBar.getX() + (float) fragment.binding.seekBar.getWidth() - (float) this.startPadding - this.endHalf;
        // Track width is the bar width minus padding on both sides; e.g. a width of 1000 and
        // padding of 20 give 960 px, and a 9600 ms duration then gives pixelToMs 10 and msToPixel
        // 0.1.
        float f = fragment.binding.seekBar.getWidth() - this.startPadding * 2;
        if (f > 0.0f) {
            this.pixelToMs = Math.max(0.0f, fragment.mediaItem.duration / f);
            this.msToPixel = Math.max(0.0f, f / fragment.mediaItem.duration);
        }
        this.enabled = true;
        updateTrimHandles();
    }

    public final void updateTrimHandles() {

        View trimStart = this.fragment.binding.imageViewClose;
        float f = this.fragment.binding.seekBar.getX() + (float) this.startPadding;
        float f2 = (float) this.fragment.viewModel.startTime;
        float f3 = this.msToPixel;
        // The handle centre goes to the track start (seek bar x + padding) + ms × msToPixel and is
        // then clamped to minX..maxX.
        trimStart.setX(Math.max(this.minX, Math.min(this.maxX, ((f + (f2 * f3)) - this.startHalf))));
        View trimEnd = this.fragment.binding.imageViewExpand;
        float f4 = this.fragment.binding.seekBar.getX() + (float) this.startPadding;
        float f5 = (float) this.fragment.viewModel.endTime;
        float f6 = this.msToPixel;
        trimEnd.setX(Math.max(this.minX, Math.min(this.maxX, (f4 + (f5 * f6)) - this.endHalf)));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (!this.enabled) {
            return true;
        }
        float f = 1.0f;
        int action = event.getAction();
        // Action 0 (down) dims the handle to half alpha, 1 (up) and 3 (cancel) restore full alpha,
        // 2 (move) drags it, and any other action is ignored; every path returns true so the
        // handle keeps receiving the gesture.
        if (action != 0) {
            if (action == 1 || action == 3) {
                v.setAlpha(1.0f);
                return true;
            } else if (action != 2) {
                return true;
            } else {
                // event.getX() is relative to the handle, so adding the handle's x moves its left
                // edge to the finger, clamped to minX..maxX.
                float min = Math.min(this.maxX, v.getX() + event.getX());
                v.setX(Math.max(this.minX, min));
                if (v.getId() == R.id.image_view_trim_start) {
                    FlipFragment flipFragment = this.fragment;
                    // The handle centre minus the track start, times pixelToMs, gives the time,
                    // clamped to 0..duration; e.g. bar x 0, padding 20, half-width 12 and handle x
                    // 248 give (260 - 20) × 10 = 2400 ms.
                    flipFragment.viewModel.startTime = (long) Math.max(0.0f, Math.min((float) flipFragment.mediaItem.duration, ((flipFragment.binding.imageViewClose.getX() + this.startHalf) - flipFragment.binding.seekBar.getX() - ((float) this.startPadding)) * this.pixelToMs));
                } else if (v.getId() == R.id.image_view_trim_end) {
                    FlipFragment flipFragment2 = this.fragment;
                    flipFragment2.viewModel.endTime = (long) Math.max(0.0f, Math.min((float) flipFragment2.mediaItem.duration, ((flipFragment2.binding.imageViewExpand.getX() + this.endHalf) - flipFragment2.binding.seekBar.getX() - ((float) this.startPadding)) * this.pixelToMs));
                }
                int i = FlipFragment.DEFAULT_VALUE;
                this.fragment.updateTrimLabels();
                return true;
            }
        } else {
            f = 0.5f;
            v.setAlpha(f);
            return true;
        }
    }
}

package com.lorleto.videoflip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that shows its video aspect-fit: once videoWidth and videoHeight are set and
 * invalidate() is called, it measures itself to the largest size of the video's aspect ratio that
 * fits the space it is given. Until both are set it measures like a plain view.
 */
public class MediaTextureView extends TextureView {

    public int videoWidth;
    public int videoHeight;

    // The video size of the last measure, so that the per-frame invalidate() of a playing video
    // does not request a new layout every frame.
    private int measuredVideoWidth;
    private int measuredVideoHeight;

    public MediaTextureView(Context context) {
        super(context);
    }

    public MediaTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (videoWidth != measuredVideoWidth || videoHeight != measuredVideoHeight) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredVideoWidth = videoWidth;
        measuredVideoHeight = videoHeight;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            // Shrink the side that is too long for the video's aspect ratio.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }

        setMeasuredDimension(width, height);
    }
}

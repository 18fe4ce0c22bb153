/*
 * Previews one media item in a dialog: a video plays on a TextureView, and anything else appears
 * as a still image loaded by Glide. onCreate reads the item and starts a background HandlerThread.
 * Once the view exists and the texture's surface becomes available, a PreviewPrepareTask in mode 0
 * is posted there, and it hands off to the main handler for player setup. onDestroyView cancels
 * pending tasks on both handlers before freeing the surface and player, and onDestroy stops the
 * background looper.
 */
package app.media2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorleto.videoflip.R;
import app.binding.MediaPreviewBindingBase;
import app.video.EditJob;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;

public class PreviewFragment extends DialogFragment implements TextureView.SurfaceTextureListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Host context from onAttach, used by Glide and the prepare task.
     */
    public Context context;

    public MediaPreviewBindingBase binding;
    public EditJob mediaItem;

    /**
     * Main-thread handler that receives the second prepare step.
     */
    public Handler mainHandler;
    /**
     * Handler on this fragment's own HandlerThread; the thread lives until onDestroy.
     */
    public Handler backgroundHandler;

    /**
     * Surface created by PreviewPrepareTask over the texture view and released in onDestroyView.
     */
    public Surface surface;
    /**
     * Player created by PreviewPrepareTask; it is null when the item is not a video or the data
     * source could not be set.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismisses when there are no arguments or the item's source file no longer exists; the
        // handlers below are set up either way, and onDestroyView and onDestroy use them.
        if (getArguments() == null || !(mediaItem = (EditJob) getArguments().getSerializable("ARG_MEDIA_ITEM")).sourceFile.exists()) {
            dismiss();
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread is named after this class and must be started before getLooper(), which waits
        // for a started thread's looper.
        HandlerThread handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (MediaPreviewBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_preview, container, false);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A fully transparent color (0) replaces the dialog window background, so only the
            // layout's own content shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Passing false makes the loading progress visible: the flag says whether content is
        // ready, and the spinner takes the opposite state.
        setControlsVisible(false);
        // Preparation starts from onSurfaceTextureAvailable, so the player is never given a
        // surface before the texture exists.
        binding.textureView.setSurfaceTextureListener(this);
        return binding.getRoot();
    }

    // Clean up
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending prepare tasks are dropped first, so none of them runs against the binding and
        // player that are cleared below.
        backgroundHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        // Release surface
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Release media player
        if (mediaPlayer != null) {
            // Pause, stop and release each sit in their own try because MediaPlayer throws
            // IllegalStateException when a call is not allowed in its current state, for example
            // stop before preparation ended; one failure must not skip release.
            try {
                mediaPlayer.pause();
            } catch (Exception ignored) {
            }
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }

        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due finish and then ends the background thread.
        backgroundHandler.getLooper().quitSafely();
    }

    public final void loadImage() {
        RequestManager requestManager = Glide.with(context);
        File sourceFile = mediaItem.sourceFile;
        // Loads the source file into the thumbnail view with both original and transformed results
        // disk-cached; an ImageRequestListener built with 2 and this fragment receives the load
        // outcome.
        requestManager
                .load(sourceFile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .addListener(new ImageRequestListener(2, this))
                .into(binding.thumbnailView);
    }

    public final void setControlsVisible(boolean visible) {
        // Make sure binding is exists
        if (binding == null) {
            return;
        }
        // Enable or disable
        binding.loadingProgress.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture can report availability after the view was torn down; nothing is posted
        // then.
        if (binding == null) {
            return;
        }
        backgroundHandler.post(new PreviewPrepareTask(this, 0));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture, which nothing else holds.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

/*
 * Plays one media item, passed in the arguments as a serialized EditJob, on a TextureView.
 * onCreate reads the item and backs out with a toast if there is no item, no file, or the file
 * does not exist. onCreateView shows the loading state and waits for the surface; once the texture
 * is available, a MediaPrepareTask runs on a worker thread. Play and pause toggle the player and a
 * progress updater on the main handler. onDestroyView tears down the surface and player, onDestroy
 * quits the worker thread, and the system bars are tinted on start and restored on stop.
 */
package com.lorleto.videoflip.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;

import java.io.File;

import app.binding.MediaPlayerBinding;
import app.binding.MediaPlayerBindingBase;

import app.ui.ControlsListener;

import app.media2.ImageRequestListener;
import app.media2.MediaPrepareTask;
import app.media2.ProgressUpdater;

import util.FormatUtils;

import app.video.EditJob;

public class PlayFragment extends Fragment implements ControlsListener, TextureView.SurfaceTextureListener {

    public static final int initialValue = 0;

    public MediaPlayerBinding binding;
    public Context context;
    /**
     * Null until preparation sets it; every method here checks for null before touching it.
     */
    public MediaPlayer mediaPlayer;
    public EditJob mediaItem;
    public boolean seeking;
    public Handler workerHandler;
    public Handler mainHandler;
    /**
     * A single final instance, so removeCallbacks matches exactly what startPlayback posted.
     */
    public final ProgressUpdater progressUpdater = new ProgressUpdater(this);
    /**
     * Released and cleared in onDestroyView.
     */
    public Surface surface;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mediaItem = (EditJob) bundle.getSerializable("ARG_MEDIA_ITEM");
        }
        // Covers three cases: no item in the arguments, an item without a file, or a file that no
        // longer exists.
        if (mediaItem == null || mediaItem.sourceFile == null || !mediaItem.sourceFile.exists()) {
            Toast.makeText(context, App.instance.getString(R.string.error_opening_file),
                    Toast.LENGTH_SHORT).show();
            ((Activity) context).onBackPressed();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaPlayerBinding bindingImpl = (binding = (MediaPlayerBinding) DataBindingUtil.inflate(
                inflater, R.layout.fragment_play, container, false));
        bindingImpl.listener = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.notifyPropertyChanged(5);
        bindingImpl.invalidateAll();

        // Starts in the loading state, with the spinner shown and the controls hidden and not
        // clickable, until preparation finishes.
        setControlsVisible(false, 0);

        // Preparation waits on this listener, because the player needs a surface to draw into.
        binding.textureView.setSurfaceTextureListener(this);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bars take the player colour while the screen is visible, and onStop restores the
        // defaults.
        FormatUtils.setStatusBarColor(context, R.color.rotateFragmentColor);
        FormatUtils.setNavigationBarColor(context, R.color.rotateFragmentColor);
    }

    @Override
    public void onStop() {
        super.onStop();

        FormatUtils.setStatusBarColor(context, R.color.colorPrimary);
        FormatUtils.setNavigationBarColor(context, R.color.navigationBarColor);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing pending main-thread work stops progress updates before the player is paused.
        mainHandler.removeCallbacksAndMessages(null);
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending work is cancelled first so no task touches the surface or player while they are
        // being released.
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }

        pausePlayback();
        if (mediaPlayer != null) {
            // stop and release each sit in their own try, because MediaPlayer throws
            // IllegalStateException in some states; that way a failed stop still lets release run.
            try {
                mediaPlayer.stop();
            } catch (Exception ignore) {}
            try {
                mediaPlayer.release();
            } catch (Exception ignore) {}
            mediaPlayer = null;
        }

        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker thread started in onCreate once the fragment itself is finished.
        workerHandler.getLooper().quitSafely();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.image_view_back) {
            ((Activity) context).onBackPressed();

        } else if (viewId == R.id.image_view_share) {
            FormatUtils.shareMedia(context, mediaItem);

        } else if (viewId == R.id.image_view_play_pause) {
            if (mediaPlayer != null) {
                // isPlaying can throw on a player in an invalid state, so the whole toggle is
                // guarded.
                try {
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                } catch (Exception ignore) {}
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture can arrive after the view is gone; in that case nothing is prepared.
        if (binding == null) return;

        // Preparation runs on the worker thread to keep the main thread free.
        workerHandler.post(new MediaPrepareTask(this, 0));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the texture. The Surface field is released in
        // the teardown method above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Loads the source file into the image view with a cross-fade, caching both the original and
     * transformed results on disk; the listener is created in mode 1 with this fragment.
     */
    public final void loadThumbnail() {
        RequestManager requestManager = Glide.with(context);
        File sourceFile = mediaItem.sourceFile;
        requestManager
                .load(sourceFile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .addListener(new ImageRequestListener(1, this))
                .into(binding.mediaImageView);
    }

    public final void pausePlayback() {
        if (mediaPlayer != null) {
            // The updater is removed before pausing so the progress display stops with playback.
            mainHandler.removeCallbacks(progressUpdater);
            try {
                mediaPlayer.pause();
                binding.playPauseButton.setImageResource(R.drawable.round_play_arrow_24);
            } catch (Exception ignore) {
            }
        }
    }

    public final void startPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                binding.playPauseButton.setImageResource(R.drawable.round_pause_24);

                // Removing before posting keeps a single updater chain running, even if playback
                // is started twice.
                mainHandler.removeCallbacks(progressUpdater);
                mainHandler.post(progressUpdater);
            } catch (final Exception ignore) {}
        }
    }

    /**
     * With visible false, shows the spinner and hides the next button and the controls; with
     * visible true, hides the spinner, and mode 2 shows the seek controls while other modes keep
     * them invisible but still laid out.
     */
    public final void setControlsVisible(boolean visible, int controlsMode) {
        if (binding == null) return;

        if (visible) {
            binding.loadingProgress.setVisibility(View.GONE);

            switch (controlsMode) {
                case 0 -> {
                    throw null;
                }

                case 2 -> binding.seekControlsLayout.setVisibility(View.VISIBLE);

                default -> binding.seekControlsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.loadingProgress.setVisibility(View.VISIBLE);
        }
        // The controls only take taps while they are visible.
        binding.controlsLayout.setClickable(visible);
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        final View[] viewArray = new View[]{binding.nextButton, binding.controlsLayout};
        for (final View view : viewArray) {
            view.setVisibility(visibility);
        }
    }
}

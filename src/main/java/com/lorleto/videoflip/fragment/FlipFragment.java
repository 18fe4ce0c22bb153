/*
 * Drives a video edit screen: a preview that can be flipped, rotated and trimmed, a play/pause
 * control, and a save step that queues a processing task. All edit state lives in the
 * fragment-scoped LoadingState: index is the rotation angle, dirty and checked are the two flip
 * flags, running turns trimming on, and startTime/endTime bound the trim. Clicks change that
 * state, and helpers such as rotatePreview, applyFlipScale and updateTrimLabels copy it onto the
 * views. The main-thread handler runs the playback ticker and the repeated rotation tasks, while a
 * private worker thread receives surface setup. Saving goes through SaveRequest and
 * startProcessing, which builds a VideoTask from the same state, pushes it onto the app's queue,
 * starts ProcessingService and navigates away.
 */
package com.lorleto.videoflip.fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.binding.ActivityVideoEditBinding;
import app.binding.ActivityVideoEditBindingImpl;
import app.ui.ControlsListener;
import app.gallery.LoadingState;
import app.media2.DialogClickListener;
import app.media2.DialogDismissListener;
import app.media2.ImageRequestListener;
import app.media2.KeyboardDismissListener;
import app.media2.PlaybackTicker;
import app.media2.SaveRequest;
import app.media2.SurfaceReadyTask;
import app.media2.TextChangeListener;
import app.media2.TrimHandleTouchListener;
import util.FormatUtils;
import app.video.EditJob;
import app.video.VideoTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.ProcessingService;
import com.lorleto.videoflip.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for editing video.
 */
public class FlipFragment extends Fragment implements ControlsListener, View.OnTouchListener, View.OnLongClickListener,
        TextureView.SurfaceTextureListener {
    public static final int DEFAULT_VALUE = 0;
    public boolean seeking;
    public EditJob mediaItem;
    public MediaPlayer mediaPlayer;
    public Context context;
    public Surface surface;
    public ActivityVideoEditBinding binding;
    public AlertDialog dialog;
    public Handler mainHandler;
    public Handler workerHandler;
    public LoadingState viewModel;
    public TrimHandleTouchListener trimListener;
    /**
     * Starts at 2, which is also what speedFromRadioId returns for any id other than the slow and
     * fast buttons.
     */
    public int speedMode = 2;
    public int qualityMode = 2;

    /**
     * startPlayback posts this ticker on mainHandler, and pausePlayback and onPause remove it.
     */
    public final PlaybackTicker playbackTask = new PlaybackTicker(this, 2);
    /**
     * onLongClick posts this task and its left-hand twin on mainHandler, and onTouch removes them
     * when the press ends.
     */
    public final PlaybackTicker rotateRightTask = new PlaybackTicker(this, 1);
    public final PlaybackTicker rotateLeftTask = new PlaybackTicker(this, 0);
    /**
     * rotatePreview detaches this watcher before writing the angle into the rotate field and
     * attaches it again afterwards.
     */
    public final TextChangeListener textWatcher = new TextChangeListener(1, this);

    /**
     * Obtain an integer for the current speed mode from the id of the respective selected radio
     * button.
     *
     * @param id The id of the radio button.
     * @return An integer, the current speed mode.
     */
    public static int speedFromRadioId(final int id) {
        // The slow button gives 1 and the fast button gives 3; any other id, including an unknown
        // one, falls through to 2.
        return id == R.id.radio_button_encode_speed_slow ? 1 : 
            id == R.id.radio_button_encode_speed_fast ? 3 : 2;
    }

    /**
     * Hours are not wrapped, only minutes and seconds are. For example, 3,725,000 ms gives 1 hour,
     * 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so the result is "01:02:05".
     */
    public static String formatDuration(final long duration) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(duration),
            TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Only direct children are checked, in child order, so radio buttons nested inside another
     * layout are not found; a group with no children gives an empty list.
     */
    public static ArrayList<RadioButton> getRadioButtons(RadioGroup radioGroup) {
        final int n = radioGroup.getChildCount();
        final ArrayList<RadioButton> radioButtons = new ArrayList<>();
        View v;

        for (int i = 0; i < n; i++) {
            v = radioGroup.getChildAt(i);

            if (v instanceof RadioButton) {
                radioButtons.add((RadioButton) v);
            }
        }

        return radioButtons;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the fragment's lifetime and used for dialogs, Glide, colours, permissions and
        // casts to Activity.
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the edit state outlives a configuration change while the
        // views are rebuilt.
        viewModel = new ViewModelProvider(this).get(LoadingState.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // The worker thread is quit in onDestroy, not onDestroyView, so it survives view
        // recreation and is shared by every new view.
        final HandlerThread thread = new HandlerThread(this.getClass().getName());
        thread.start();
        workerHandler = new Handler(thread.getLooper());

        // Without arguments, mediaItem stays null and the check below treats it as a missing file.
        if (getArguments() != null) {
            mediaItem = (EditJob) getArguments().getSerializable("ARG_MEDIA_ITEM");
        }

        // A null item, a null source file or a file that no longer exists shows an error toast and
        // triggers a back press.
        if (mediaItem == null || mediaItem.sourceFile == null || !mediaItem.sourceFile.exists()) {
            Toast.makeText(context, App.instance.getString(R.string.error_opening_file), Toast.LENGTH_SHORT).show();
            ((Activity) context).onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_flip, container, false);
        // The cast is needed because controlsListener is set directly on the generated
        // implementation rather than through a setter.
        final ActivityVideoEditBindingImpl bindingImpl = (ActivityVideoEditBindingImpl) binding;
        bindingImpl.controlsListener = this;

        // The dirty flag is set under the binding's own lock, and then the binding is notified and
        // invalidated, so it evaluates again with the listener just assigned.
        synchronized (bindingImpl) {
            bindingImpl.mDirtyFlags |= 1L;
        }

        bindingImpl.notifyPropertyChanged(5);
        bindingImpl.invalidateAll();
        // With finished set to false, state 0 is allowed here: the progress bar shows, the
        // controls are hidden, and the stored angle, flips and trim are applied to the new views.
        updateControls(false, 0);
        // updateControls → rotatePreview has attached textWatcher to the angle field; a second
        // registration would make every write-back trigger it again.
        binding.textureViewMedia.setSurfaceTextureListener(this);
        // onLongClick returns true for these views too, so a long press on them is consumed even
        // though neither id starts a rotation task.
        binding.imageViewTrimEnd.setOnTouchListener(this);
        binding.imageViewSeekForward.setOnTouchListener(this);
        binding.imageViewTrimEnd.setOnLongClickListener(this);
        binding.imageViewSeekForward.setOnLongClickListener(this);
        // Touches on the divider go to KeyboardDismissListener.
        binding.viewDivider.setOnTouchListener(new KeyboardDismissListener(this));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bar colours are changed only while the fragment is started; onStop puts back the
        // app's default colours.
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
        // Clearing every main-thread callback also stops any repeating rotation task before
        // playback is paused.
        mainHandler.removeCallbacksAndMessages(null);
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both queues are emptied first, so a pending SurfaceReadyTask or ticker cannot run after
        // binding is set to null below.
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        if (dialog != null) {
            dialog.dismiss();
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // This has to run before binding is nulled, because pausePlayback updates
        // binding.imageViewPlay.
        pausePlayback();

        if (mediaPlayer != null) {
            // stop and release each have their own try, so an exception from stop, for example in
            // a state where stopping is not allowed, does not skip the release.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                // Intentionally left blank
            }

            try {
                mediaPlayer.release();
            } catch (Exception e) {
                // Intentionally left blank
            }

            mediaPlayer = null;
        }

        // updateControls and onSurfaceTextureAvailable check for this null and return early.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due finish before the worker thread ends.
        workerHandler.getLooper().quitSafely();
    }

    @Override
    public void onClick(View v) {
        // The angle is read once here, and each rotate button adds its step to this value.
        final int id = v.getId(),
                index = viewModel.index;
        
        if (id == R.id.image_view_back) {
            ((Activity) context).onBackPressed();
        } else if (id == R.id.image_view_flip_vertical) {
            // This toggles checked, which drives scaleY in applyFlipScale and the tint on the
            // horizontal-flip icon.
            viewModel.checked = !viewModel.checked;
            applyFlipScale();
            updateFlipIndicators();
        } else if (id == R.id.image_view_flip_horizontal) {
            // This toggles dirty, which drives scaleX and the tint on the rotate-right icon.
            viewModel.dirty = !viewModel.dirty;
            applyFlipScale();
            updateFlipIndicators();
        } else if (id == R.id.button_reset) {
            // A dialog is built only when no dialog is held, so repeated taps cannot stack
            // confirmations.
            if (dialog == null) {
                final LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final TextView textView = new TextView(context);
                textView.setLayoutParams(FormatUtils.createMarginParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text)));
                textView.setText(App.instance.getString(R.string.reset_transformations_confirm));
                linearLayout.addView(textView);
                final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                dialogBuilder.setTitle(App.instance.getString(R.string.reset));
                dialogBuilder.setView(linearLayout);
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                dialogBuilder.setPositiveButton(App.instance.getString(R.string.reset), new DialogClickListener(0, this));
                dialogBuilder.setOnDismissListener(new DialogDismissListener(this, 0));
                dialog = dialogBuilder.create();
                dialog.show();
            }
        } else if (id == R.id.button_save) {
            final EditJob mediaItem2 = mediaItem;

            if (dialog == null) {
                pausePlayback();
                final SaveRequest saveRequest = new SaveRequest(this, mediaItem2);
                final LoadingState loadingViewModel = viewModel;

                // The warning appears only when trimming is on and both ends are equal, for
                // example start = end = 5000 ms; otherwise the save starts at once.
                if (loadingViewModel.running && Math.abs(loadingViewModel.endTime - loadingViewModel.startTime) <= 0L) {
                    final LinearLayout linearLayout2 = new LinearLayout(context);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    final TextView textView2 = new TextView(context);
                    textView2.setLayoutParams(FormatUtils.createMarginParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text)));
                    // The message ends with the full media duration in parentheses.
                    textView2.setText(App.instance.getString(R.string.trim_duration_error) + " (" + FormatUtils.formatTime(mediaItem.duration) + ").");
                    linearLayout2.addView(textView2);
                    final MaterialAlertDialogBuilder warningBuilder = new MaterialAlertDialogBuilder(context);
                    warningBuilder.setTitle(App.instance.getString(R.string.trim_warning_text));
                    warningBuilder.setView(linearLayout2);
                    warningBuilder.setNegativeButton(android.R.string.cancel, null);
                    // Proceed hands the same SaveRequest to DialogClickListener, so confirming
                    // continues the save.
                    warningBuilder.setPositiveButton(App.instance.getString(R.string.proceed), new DialogClickListener(1, saveRequest));
                    warningBuilder.setOnDismissListener(new DialogDismissListener(this, 0));
                    dialog = warningBuilder.create();
                    dialog.show();
                } else {
                    saveRequest.start();
                    return;
                }
            }
        } else if (id == R.id.image_view_play_pause) {
            // Exceptions from isPlaying, start or pause are ignored, so a tap on a player in an
            // unusable state does nothing.
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                } catch (final Exception e) {
                    // Intentionally left blank
                }
            }
        } else {
            if (id == R.id.image_view_rotate_left) {
                // The sum may leave the 0–359 range, and rotatePreview normalises it: 0 - 90 = -90
                // is stored as 270.
                rotatePreview(index - 90);
            } else if (id == R.id.image_view_rotate_right) {
                rotatePreview(index + 90);
            } else if (id == R.id.image_view_rotate_left_single) {
                rotatePreview(index - 1);
            } else if (id == R.id.image_view_rotate_right_single) {
                rotatePreview(index + 1);
            } else if (id == R.id.image_view_trim) {
                final LoadingState loadingViewModel = viewModel;
                // Flips the trim flag, and updateTrimVisibility then shows or hides the trim UI to
                // match.
                boolean running = Boolean.TRUE.equals(loadingViewModel.running);

                loadingViewModel.running = !running;
                updateTrimVisibility();
            }
        }
    }

    /**
     * Loads the media preview, to be displayed in the flip preview.
     */
    public void loadThumbnail() {
        final RequestManager requester = Glide.with(context);
        File sourceFile = mediaItem.sourceFile;
        // The source file is loaded with every disk-cache layer and a cross-fade, and
        // ImageRequestListener sees the result before it lands in imageViewFlipVertical.
        requester.load(sourceFile).diskCacheStrategy(DiskCacheStrategy.ALL).
            transition(DrawableTransitionOptions.withCrossFade()).
            addListener(new ImageRequestListener(0, this)).
            into(binding.imageViewFlipVertical);
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            // The ticker is removed before pausing, so it stops even if pause throws.
            mainHandler.removeCallbacks(playbackTask);

            try {
                mediaPlayer.pause();
                binding.imageViewPlay.setImageResource(R.drawable.round_play_arrow_24);
            } catch (final Exception e) {
                // Intentionally left blank
            }
        }
    }

    /**
     * Add a new VideoTask to the processing queue, requesting missing permissions first.
     *
     * @param mediaItem The MediaItem representing the source media.
     * @param mode      An integer, the speed at which the media should be encoded at.
     * @param qualityMode      An integer, the quality at which the media should be encoded at.
     */
    public void startProcessing(final EditJob mediaItem, final int mode, final int qualityMode) {
        // When canProcess fails, nothing is queued and no permission is requested.
        if (!FormatUtils.canProcess(context, mediaItem)) {
            return;
        }

        // Missing media permissions and, on API 33 and later, the notification permission are
        // collected together so one request covers them all.
        final ArrayList<String> requestPermissions = new ArrayList<>();

        if (!FormatUtils.hasMediaPermissions()) {
            requestPermissions.addAll(Arrays.asList(FormatUtils.getMediaPermissions()));
        }

        if (!FormatUtils.hasNotificationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions.add("android.permission.POST_NOTIFICATIONS");
        }

        if (requestPermissions.size() > 0) {
            // Request code 2 is used, and this call queues nothing while any permission is
            // missing.
            ActivityCompat.requestPermissions((AppCompatActivity) context, requestPermissions.toArray(new String[requestPermissions.size()]), 2);
        } else {
            // Trim bounds go in as min and max, so reversed handles still give an ordered range:
            // start 8000 and end 3000 become 3000 to 8000.
            final VideoTask transcodeVideoTask = new VideoTask(
                mediaItem, 
                mode, 
                qualityMode, 
                viewModel.index, 
                viewModel.dirty, 
                viewModel.checked,
                Boolean.TRUE.equals(viewModel.running),
                Math.min(viewModel.startTime, viewModel.endTime),
                Math.max(viewModel.endTime, viewModel.startTime)
            );
            // The queue's current value, or null while it has not been set.
            final Object currentList = App.instance.processingQueue.getValue();
            final ArrayList<VideoTask> newList = new ArrayList<>(
                (Collection<VideoTask>) currentList);
            // The new task goes to the front of a copied list, and the copy is set as the queue's
            // new value instead of the old list being changed.
            newList.add(0, transcodeVideoTask);
            App.instance.itemList.add(transcodeVideoTask);
            App.instance.processingQueue.setValue(newList);
            final Context context2 = context;
            final Intent processIntent = new Intent(context2, ProcessingService.class);
            // From API 26 a foreground-service start is used; older versions use a plain
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context2, processIntent);
            } else {
                context2.startService(processIntent);
            }

            try {
                // A navigation failure is ignored, for example when this fragment is no longer the
                // current destination.
                NavHostFragment.findNavController(this).navigate(R.id.action_FlipFragment_to_ProcessingFragment, null);
            } catch (final Exception ex) {
                // Intentionally left blank
            }
        }
    }

    /**
     * Updates display controls after video is loaded
     *
     * @param finished Whether loading is finished.
     * @param state    The loading state; 2 shows the flip and rotate controls.
     */
    public void updateControls(final boolean finished, final int state) {
        if (binding == null) {
            return;
        }

        // Every call re-applies the flips, angle, indicators and trim labels from the view model,
        // so rebuilt views pick up the saved edits.
        applyFlipScale();
        rotatePreview(viewModel.index);
        updateFlipIndicators();
        updateTrimLabels();

        if (finished) {
            binding.progressBarLoading.setVisibility(View.GONE);

            // 0 is not a valid loading state
            if (state == 0) {
                throw new NullPointerException();
            }

            // Only state 2 shows the flip and rotate rows; any other non-zero state hides them.
            if (state == 2) {
                binding.layoutFlipControls.setVisibility(View.VISIBLE);
                binding.layoutRotate.setVisibility(View.VISIBLE);
            } else {
                binding.layoutFlipControls.setVisibility(View.GONE);
                binding.layoutRotate.setVisibility(View.GONE);
            }
        } else {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        // Controls accept clicks only after loading, and they stay INVISIBLE rather than GONE
        // while loading, so the layout keeps their space.
        binding.layoutControls.setClickable(finished);
        final int visibility = finished ? View.VISIBLE : View.INVISIBLE;

        for (final View view : new View[]{
            binding.buttonCancel,
            binding.buttonDone,
            binding.layoutControls
        }) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Rotates the media preview to the desired angle.
     *
     * @param index The angle of rotation in degrees, normalised to 0-359.
     */
    public void rotatePreview(final int index) {
        // The angle is brought into 0–359, including for negatives: -90 gives (-90 + 360) % 360 =
        // 270, and 450 gives 90.
        final int newIndex = (index % 360 + 360) % 360;
        // The previous angle is read before it is overwritten, so the animation can start from it.
        float fromDegrees = viewModel.index;
        viewModel.index = newIndex;
        float toDegrees = newIndex;
        final float minDegrees = Math.min(fromDegrees, toDegrees);
        // Animate along the shorter way around the circle
        if (Math.abs(toDegrees - fromDegrees) > 180.0f) {
            if (minDegrees == fromDegrees) {
                fromDegrees += 360.0f;
            } else {
                toDegrees += 360.0f;
            }
        }
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 on each axis turns the view about its
        // own centre.
        final RotateAnimation rotateAnimation = new RotateAnimation(
            fromDegrees,
            toDegrees,
            1,
            0.5f,
            1,
            0.5f
        );
        // fillAfter keeps the final angle on screen after the 100 ms linear animation ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        binding.layoutMedia.startAnimation(rotateAnimation);

        binding.editTextRotate.removeTextChangedListener(textWatcher);
        binding.editTextRotate.setText(String.valueOf(viewModel.index));
        // The cursor is moved to the end of the angle that was written.
        binding.editTextRotate.setSelection(binding.editTextRotate.length());
        binding.editTextRotate.addTextChangedListener(textWatcher);
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                binding.imageViewPlay.setImageResource(R.drawable.round_pause_24);
                // Removing the ticker before posting it keeps only one copy queued, even if
                // playback is started twice.
                mainHandler.removeCallbacks(playbackTask);
                mainHandler.post(playbackTask);
            } catch (final Exception e) {
                // Intentionally left blank
            }
        }
    }

    public void updateFlipIndicators() {
        if (viewModel.dirty) {
            // Green with MULTIPLY tints the icon while its flag is set; setColorFilter(0) replaces
            // the tint when it is cleared.
            binding.imageViewRotateRight.setColorFilter(
                ContextCompat.getColor(context, R.color.green),
                PorterDuff.Mode.MULTIPLY
            );
        } else {
            binding.imageViewRotateRight.setColorFilter(0);
        }

        if (viewModel.checked) {
            binding.imageViewFlipHorizontal.setColorFilter(
                ContextCompat.getColor(context, R.color.green),
                PorterDuff.Mode.MULTIPLY
            );
        } else {
            binding.imageViewFlipHorizontal.setColorFilter(0);
        }
    }

    public void applyFlipScale() {
        // A scale of -1 mirrors layoutMedia on that axis, and 1 restores it; dirty drives the
        // horizontal axis and checked the vertical one.
        float scaleX = viewModel.dirty ? -1 : 1;
        if (!Float.isNaN(scaleX)) {
            binding.layoutMedia.setScaleX(scaleX);
        }

        float scaleY = viewModel.checked ? -1 : 1;
        if (!Float.isNaN(scaleY)) {
            binding.layoutMedia.setScaleY(scaleY);
        }
    }

    public void updateTrimLabels() {
        // The ends are ordered first, so handles dragged past each other still give valid labels.
        final long startTime = Math.min(viewModel.startTime, viewModel.endTime),
            endTime = Math.max(viewModel.endTime, viewModel.startTime);

        // With start 65000 and end 5000, the range label reads "00:00:05 - 00:01:05" and the
        // length label reads "00:01:00".
        binding.textViewTrimEnd.setText(formatDuration(startTime) + " - " + formatDuration(endTime));
        binding.textViewTrimStart.setText(formatDuration(endTime - startTime));
        updateTrimVisibility();
    }

    public void updateTrimVisibility() {
        // While trimming is on, the seek controls and drag view are shown and the preview gets a
        // green tint; otherwise they are made INVISIBLE and the tint is cleared.
        if (viewModel.running) {
            binding.layoutSeekControls.setVisibility(View.VISIBLE);
            binding.layoutTrimDragView.setVisibility(View.VISIBLE);
            binding.imageViewMediaPreview.setColorFilter(
                ContextCompat.getColor(context, R.color.green),
                PorterDuff.Mode.MULTIPLY
            );
        } else {
            binding.layoutSeekControls.setVisibility(View.INVISIBLE);
            binding.layoutTrimDragView.setVisibility(View.INVISIBLE);
            binding.imageViewMediaPreview.setColorFilter(0);
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        final int id = v.getId();

        // A long press on a single-degree button starts its repeating task; removing it first
        // keeps only one copy queued.
        if (id == R.id.image_view_rotate_left_single) {
            mainHandler.removeCallbacks(rotateLeftTask);
            mainHandler.post(rotateLeftTask);
        } else if (id == R.id.image_view_rotate_right_single) {
            mainHandler.removeCallbacks(rotateRightTask);
            mainHandler.post(rotateRightTask);
        }

        // Returning true for every view consumes the long press, so the view's click is not
        // delivered when the press ends.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int i, final int j) {
        if (binding == null) {
            return;
        }

        // Surface setup is posted to the worker thread, and it is skipped when the view has
        // already been torn down.
        workerHandler.post(new SurfaceReadyTask(this, 0));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int i, final int j) {
        // Intentionally left blank
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Intentionally left blank
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int id = v.getId(),
            action = event.getAction();
        
        // Stop the repeated single-degree rotation once the press ends (up or cancel)
        if ((action == 1 || action == 3)) {
            if (id == R.id.image_view_rotate_left_single) {
                mainHandler.removeCallbacks(rotateLeftTask);
            } else if (id == R.id.image_view_rotate_right_single) {
                mainHandler.removeCallbacks(rotateRightTask);
            }
        }

        // Returning false lets the view go on handling the touch, so its clicks and long clicks
        // still fire.
        return false;
    }
}

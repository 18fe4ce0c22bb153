/*
 * Holds final, typed references to the views of a media editing screen, plus a writable
 * ControlsListener that click handling reads. The constructor only stores what it is given. A
 * concrete subclass finds the views in the inflated layout, passes each one in through the long
 * positional constructor, and wires their clicks.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.view.MediaTextureView;
import com.google.android.material.button.MaterialButton;

import app.ui.ControlsListener;

/**
 * Abstract because it has no binding logic of its own: executeBindings and the click wiring come
 * from the subclass.
 */
public abstract class ActivityVideoEditBinding extends ViewDataBinding {

    /**
     * Zero, matching the count of observed fields that the constructor passes to the superclass.
     */
    public static final int NO_FLAGS = 0;

    public final MaterialButton buttonCancel;
    public final MaterialButton buttonDone;
    public final AppCompatEditText editTextRotate;
    public final AppCompatImageView imageViewRotateLeft;
    public final AppCompatImageView imageViewRotateRight;
    public final AppCompatImageView imageViewFlipHorizontal;
    public final AppCompatImageView imageViewFlipVertical;
    public final AppCompatImageView imageViewPlay;
    public final AppCompatImageView imageViewTrimStart;
    public final AppCompatImageView imageViewTrimEnd;
    public final AppCompatImageView imageViewSeekBack;
    public final AppCompatImageView imageViewSeekForward;
    public final AppCompatImageView imageViewMediaPreview;
    public final AppCompatImageView imageViewExpand;
    public final AppCompatImageView imageViewClose;
    public final LinearLayoutCompat layoutControls;
    public final RelativeLayout layoutMedia;
    public final View viewDivider;
    public final LinearLayoutCompat layoutRotate;
    public final LinearLayoutCompat layoutFlipControls;
    public final FrameLayout layoutTrimDragView;
    public final LinearLayoutCompat layoutSeekControls;
    public final ProgressBar progressBarLoading;
    public final AppCompatSeekBar seekBar;
    public final TextView textViewError;
    public final AppCompatTextView textViewProgress;
    public final AppCompatTextView textViewTrimStart;
    public final AppCompatTextView textViewTrimEnd;
    public final MediaTextureView textureViewMedia;

    /**
     * Not final and without a setter, so it is assigned directly and may stay null; in that case
     * the subclass drops clicks instead of forwarding them.
     */
    public ControlsListener controlsListener;

    /**
     * Arguments are matched by position, and twelve of them share the AppCompatImageView type, so
     * a caller that swaps two still compiles but puts the wrong view behind a field; keep any
     * caller's order in step with this list.
     */
    public ActivityVideoEditBinding(View root,
        MaterialButton buttonCancel, MaterialButton buttonDone, AppCompatEditText editTextRotate,
        AppCompatImageView imageViewRotateLeft, AppCompatImageView imageViewRotateRight,
        AppCompatImageView imageViewFlipHorizontal, AppCompatImageView imageViewFlipVertical,
        AppCompatImageView imageViewPlay, AppCompatImageView imageViewTrimStart,
        AppCompatImageView imageViewTrimEnd, AppCompatImageView imageViewSeekBack,
        AppCompatImageView imageViewSeekForward, AppCompatImageView imageViewMediaPreview,
        AppCompatImageView imageViewExpand, AppCompatImageView imageViewClose,
        LinearLayoutCompat layoutControls, RelativeLayout layoutMedia, View viewDivider,
        LinearLayoutCompat layoutRotate, LinearLayoutCompat layoutFlipControls,
        FrameLayout layoutTrimDragView, LinearLayoutCompat layoutSeekControls,
        ProgressBar progressBarLoading, AppCompatSeekBar seekBarProgress, TextView textViewError,
        AppCompatTextView textViewProgress, AppCompatTextView textViewTrimStart,
        AppCompatTextView textViewTrimEnd, MediaTextureView textureViewMedia) {
        // Passes no binding component and zero observed fields, so the library tracks no
        // observable objects for this binding.
        super((Object) null, root, 0);
        this.buttonCancel = buttonCancel;
        this.buttonDone = buttonDone;
        this.editTextRotate = editTextRotate;
        this.imageViewRotateLeft = imageViewRotateLeft;
        this.imageViewRotateRight = imageViewRotateRight;
        this.imageViewFlipHorizontal = imageViewFlipHorizontal;
        this.imageViewFlipVertical = imageViewFlipVertical;
        this.imageViewPlay = imageViewPlay;
        this.imageViewTrimStart = imageViewTrimStart;
        this.imageViewTrimEnd = imageViewTrimEnd;
        this.imageViewSeekBack = imageViewSeekBack;
        this.imageViewSeekForward = imageViewSeekForward;
        this.imageViewMediaPreview = imageViewMediaPreview;
        this.imageViewExpand = imageViewExpand;
        this.imageViewClose = imageViewClose;
        this.layoutControls = layoutControls;
        this.layoutMedia = layoutMedia;
        this.viewDivider = viewDivider;
        this.layoutRotate = layoutRotate;
        this.layoutFlipControls = layoutFlipControls;
        this.layoutTrimDragView = layoutTrimDragView;
        this.layoutSeekControls = layoutSeekControls;
        this.progressBarLoading = progressBarLoading;
        // The seekBar field takes the argument named seekBarProgress; the names differ, but the
        // value is stored as passed.
        this.seekBar = seekBarProgress;
        this.textViewError = textViewError;
        this.textViewProgress = textViewProgress;
        this.textViewTrimStart = textViewTrimStart;
        this.textViewTrimEnd = textViewTrimEnd;
        this.textureViewMedia = textureViewMedia;
    }

}

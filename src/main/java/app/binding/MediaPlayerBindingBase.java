/*
 * Abstract base of the media player binding that holds final references to the player's twelve
 * views and a public ControlsListener. The constructor stores each view once from the array the
 * subclass maps, and the subclass reads listener whenever a control is clicked.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.lorleto.videoflip.view.MediaTextureView;
import app.ui.ControlsListener;

public abstract class MediaPlayerBindingBase extends ViewDataBinding {
    /**
     * Zero is the dirty-flag value at which the subclass's hasPendingBindings reports nothing to
     * bind.
     */
    public static final int FLAGS_NONE = 0;

    public final AppCompatImageView rewindButton;
    public final AppCompatImageView mediaImageView;
    public final AppCompatImageView playPauseButton;
    public final AppCompatImageView nextButton;
    public final LinearLayoutCompat controlsLayout;
    public final RelativeLayout mediaLayout;
    public final LinearLayoutCompat seekControlsLayout;
    public final ProgressBar loadingProgress;
    public final AppCompatSeekBar seekBar;
    public final TextView textViewError;
    public final AppCompatTextView progressText;
    public final MediaTextureView textureView;

    /**
     * Read on each click rather than captured, so assigning it after construction takes effect at
     * once; while it is null, clicks on the three control buttons do nothing.
     */
    public ControlsListener listener;

    public MediaPlayerBindingBase(final View rootContainer,
                                  final AppCompatImageView rewindButton,
                                  final AppCompatImageView mediaImageView,
                                  final AppCompatImageView playPauseButton,
                                  final AppCompatImageView nextButton,
                                  final LinearLayoutCompat controlsLayout,
                                  final RelativeLayout mediaLayout,
                                  final LinearLayoutCompat seekControlsLayout,
                                  final ProgressBar loadingProgress,
                                  final AppCompatSeekBar seekBar,
                                  final TextView errorText,
                                  final AppCompatTextView progressText,
                                  final MediaTextureView textureView) {
        // A null binding component and zero observed local fields are passed, which fits the
        // subclass's onFieldChange always returning false.
        super((Object) null, rootContainer, 0);
        this.rewindButton = rewindButton;
        this.mediaImageView = mediaImageView;
        this.playPauseButton = playPauseButton;
        this.nextButton = nextButton;
        this.controlsLayout = controlsLayout;
        this.mediaLayout = mediaLayout;
        this.seekControlsLayout = seekControlsLayout;
        this.loadingProgress = loadingProgress;
        this.seekBar = seekBar;
        // The errorText parameter is stored as textViewError, the view the subclass maps from
        // text_view_error.
        this.textViewError = errorText;
        this.progressText = progressText;
        this.textureView = textureView;
    }
}

/*
 * Prepares the play screen in two steps, chosen by mode. Mode 0 runs FormatUtils.prepareMediaItem
 * and then posts a new task in mode 1 to the owner's main handler, so the view work happens on the
 * main thread. That second step lays out the media view and falls back to a still thumbnail for
 * non-video items or any setup failure. Otherwise it creates a MediaPlayer, wires its listeners,
 * seek bar and texture surface, and starts asynchronous preparation.
 */
package app.media2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.lorleto.videoflip.fragment.PlayFragment;
import com.lorleto.videoflip.view.MediaTextureView;
import app.binding.MediaPlayerBindingBase;
import flags.FlagUtils;
import app.video.EditJob;
import util.FormatUtils;

public final class MediaPrepareTask implements Runnable {
    /**
     * 0 selects the preparation step; any other value selects the view setup step.
     */
    public final int mode;
    public final PlayFragment owner;

    public MediaPrepareTask(PlayFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                FormatUtils.prepareMediaItem(owner.context, owner.mediaItem);
                owner.mainHandler.post(new MediaPrepareTask(owner, 1));
                break;
            default:
                MediaPlayerBindingBase binding = owner.binding;
                // The fragment's view may have been destroyed while step 0 ran; with no binding,
                // nothing is set up.
                if (binding != null) {

                    // Set layout
                    FormatUtils.setupMediaView(owner.mediaItem, binding.mediaLayout);

                    // Check if video
                    if (!FlagUtils.matches(owner.mediaItem.flags, 2)) {
                        owner.loadThumbnail();
                        return;
                    }

                    // Create media player
                    EditJob item = owner.mediaItem;
                    MediaPlayer player = new MediaPlayer();
                    // Each listener is built with 1 and the PlayFragment; the prepared listener is
                    // the one MediaPlayer calls once prepareAsync below finishes.
                    player.setOnPreparedListener(new PreparedListener(1, owner));
                    player.setOnCompletionListener(new CompletionListener(1, owner));
                    player.setOnErrorListener(new VisibilityErrorListener(1, owner));
                    try {
                        player.setDataSource(item.sourceFile.getAbsolutePath());
                    } catch (Exception ignored) {
                        // When the path cannot be used, the player is released at once, and null
                        // is stored in owner.mediaPlayer before the thumbnail fallback.
                        player.release();
                        player = null;
                    }
                    owner.mediaPlayer = player;
                    if (player == null) {
                        owner.loadThumbnail();
                        return;
                    }
                    // Set texture
                    MediaTextureView textureView = owner.binding.textureView;
                    // The texture view gets the item's video dimensions before it redraws.
                    textureView.videoWidth = owner.mediaItem.videoWidth;
                    textureView.videoHeight = owner.mediaItem.videoHeight;
                    textureView.invalidate();

                    // Set seek
                    owner.binding.seekBar.setOnSeekBarChangeListener(new SeekListener(1, owner));
                    // The seek bar range runs from 0 to the item's duration.
                    owner.binding.seekBar.setMax(owner.mediaItem.duration);

                    // Prepare surface
                    try {
                        // The Surface wraps the texture view's SurfaceTexture; if that texture is
                        // not available, the constructor throws and the catch shows the thumbnail
                        // instead.
                        owner.surface = new Surface(owner.binding.textureView.getSurfaceTexture());
                        owner.mediaPlayer.setSurface(owner.surface);
                        // prepareAsync returns immediately; the rest of playback setup happens in
                        // the prepared listener.
                        owner.mediaPlayer.prepareAsync();
                    } catch (Exception ignored) {
                        owner.loadThumbnail();
                    }
                }
                break;
        }
    }
}

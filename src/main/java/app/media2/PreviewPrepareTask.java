/*
 * Prepares PreviewFragment's content in two steps. Mode 0, posted to the fragment's background
 * handler, runs FormatUtils.prepareMediaItem and posts mode 1 to the main handler. Mode 1 lays out
 * the media view and shows a still image through loadImage for non-video items, or when the data
 * source or surface cannot be set. Otherwise it builds a MediaPlayer bound to the texture view and
 * starts asynchronous preparation, with no seek bar.
 */
package app.media2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.lorleto.videoflip.view.MediaTextureView;
import app.binding.MediaPreviewBindingBase;
import flags.FlagUtils;
import app.video.EditJob;
import util.FormatUtils;

public final class PreviewPrepareTask implements Runnable {
    /**
     * 0 selects the preparation step; any other value selects the main-thread setup.
     */
    public final int mode;
    public final PreviewFragment owner;

    public PreviewPrepareTask(PreviewFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                FormatUtils.prepareMediaItem(owner.context, owner.mediaItem);
                owner.mainHandler.post(new PreviewPrepareTask(owner, 1));
                break;
            default:
                MediaPreviewBindingBase binding = owner.binding;
                // All setup is skipped when the preview view was destroyed while step 0 ran.
                if (binding != null) {

                    // Set icon
                    FormatUtils.setupMediaView(owner.mediaItem, binding.mediaLayout);

                    // Check if video
                    if (!FlagUtils.matches(owner.mediaItem.flags, 2)) {
                        owner.loadImage();
                        return;
                    }

                    // Create media player
                    EditJob item = owner.mediaItem;
                    MediaPlayer player = new MediaPlayer();
                    // The listeners are built with 2 and the PreviewFragment, the same classes the
                    // play screen builds with 1.
                    player.setOnPreparedListener(new PreparedListener(2, owner));
                    player.setOnCompletionListener(new CompletionListener(2, owner));
                    player.setOnErrorListener(new VisibilityErrorListener(2, owner));
                    try {
                        player.setDataSource(item.sourceFile.getAbsolutePath());
                    } catch (Exception ignored) {
                        // On a bad data source the player is released and null is stored on the
                        // owner, so onDestroyView finds no player to release.
                        player.release();
                        player = null;
                    }
                    owner.mediaPlayer = player;
                    if (player == null) {
                        owner.loadImage();
                        return;
                    }
                    // Set texture
                    MediaTextureView textureView = owner.binding.textureView;
                    textureView.videoWidth = owner.mediaItem.videoWidth;
                    textureView.videoHeight = owner.mediaItem.videoHeight;
                    textureView.invalidate();

                    // Prepare surface
                    try {
                        // This throws when the texture has no SurfaceTexture, and the catch then
                        // falls back to the still image.
                        owner.surface = new Surface(owner.binding.textureView.getSurfaceTexture());
                        owner.mediaPlayer.setSurface(owner.surface);
                        owner.mediaPlayer.prepareAsync();
                    } catch (Exception ignored) {
                        owner.loadImage();
                    }
                }
                break;
        }
    }
}

package app.media2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.view.MediaTextureView;
import app.binding.ActivityVideoEditBinding;
import flags.FlagUtils;
import app.video.EditJob;
import util.FormatUtils;

/**
 * Two-step setup for FlipFragment, the same as MediaPrepareTask. Step 0 runs on the worker
 * handler and prepares the item's file, then posts step 1 to mainHandler, which builds the view
 * and player.
 */
public final class SurfaceReadyTask implements Runnable {
    public final FlipFragment fragment;
    public final int step;

    public SurfaceReadyTask(FlipFragment fragment, int step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public void run() {
        FlipFragment owner = fragment;
        switch (step) {
            case 0:
                FormatUtils.prepareMediaItem(owner.context, owner.mediaItem);
                owner.mainHandler.post(new SurfaceReadyTask(owner, 1));
                break;
            default:
                ActivityVideoEditBinding binding = owner.binding;
                // Nothing is set up once the view is gone.
                if (binding == null) {
                    return;
                }
                FormatUtils.setupMediaView(owner.mediaItem, binding.layoutMedia);

                // Images only show their still.
                if (!FlagUtils.matches(owner.mediaItem.flags, 2)) {
                    owner.loadThumbnail();
                    return;
                }

                EditJob item = owner.mediaItem;
                MediaPlayer player = new MediaPlayer();
                player.setOnPreparedListener(new PreparedListener(0, owner));
                player.setOnCompletionListener(new CompletionListener(0, owner));
                player.setOnErrorListener(new VisibilityErrorListener(0, owner));
                try {
                    player.setDataSource(item.sourceFile.getAbsolutePath());
                } catch (Exception ignored) {
                    player = null;
                }
                owner.mediaPlayer = player;
                if (player == null) {
                    owner.loadThumbnail();
                    return;
                }
                MediaTextureView textureView = binding.textureViewMedia;
                textureView.videoWidth = item.videoWidth;
                textureView.videoHeight = item.videoHeight;
                textureView.invalidate();

                binding.seekBar.setOnSeekBarChangeListener(new SeekListener(0, owner));
                binding.seekBar.setMax(item.duration);

                try {
                    // Fails while the texture view has no SurfaceTexture; the still is shown then.
                    owner.surface = new Surface(textureView.getSurfaceTexture());
                    player.setSurface(owner.surface);
                    player.prepareAsync();
                } catch (Exception ignored) {
                    owner.loadThumbnail();
                }
                break;
        }
    }
}

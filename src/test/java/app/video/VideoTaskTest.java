/*
 * Builds a VideoTask from the EditJob that MediaViewModel.queryVideos reads back from
 * MediaStoreHost, runs its command synchronously through FFmpegKit and checks the result. The file
 * written by the command is read from task.inputFile, which a 90° re-encode must leave at 48×64.
 */
package app.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.lorleto.videoflip.MediaStoreHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.gallery.MediaViewModel;

/** A VideoTask made for a clip's MediaStore row; its command, run by the FFmpegKit stand-in, writes a rotated video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reencodeCommandRotatesTheClip() {
        MediaStoreHost host = MediaStoreHost.register();
        // The apostrophe in the file name checks that the single-quoted path in the command still
        // parses as one argument.
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), "it's a clip.mp4", 64, 48, 1);
        host.add(clip);
        EditJob job = (EditJob) MediaViewModel.queryVideos(clip.getAbsolutePath()).get(0);

        VideoTask task = new VideoTask(job, 2, 3, 90, false, false, false, 0, 0);
        // No callbacks are passed; ffmpegExecute runs the session on the test thread.
        FFmpegSession session = FFmpegSession.create(FFmpegKitConfig.parseArguments(task.command), null, null, null);
        FFmpegKitConfig.ffmpegExecute(session);

        assertTrue(ReturnCode.isSuccess(session.getReturnCode()));
        int[] info = MediaStoreHost.probe(task.inputFile);
        // Rotating the 64×48 clip by 90° swaps the sides to 48×64.
        assertArrayEquals(new int[]{48, 64}, new int[]{info[0], info[1]});
    }
}

/*
 * Unit tests of what the VideoTask constructor works out for an EditJob built by hand: the ffmpeg
 * command string, the trim fields and the output file name. The arguments follow the asserts
 * below: the second is 1 for a stream copy or 2 for a re-encode; the third picks the encoder speed
 * (1 fast, 2 veryfast, 3 ultrafast for mp4); then come rotation in degrees, horizontal and
 * vertical flip, the trim flag, and the trim start and end in ms. No ffmpeg runs here; only the
 * strings and file paths are checked.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.lorleto.videoflip.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Locale;

/** The ffmpeg command VideoTask writes for each encode mode, and the output name rule. */
@RunWith(RobolectricTestRunner.class)
public class VideoTaskRulesTest {
    /**
     * Only supplies source paths; no file is created in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 64×48, 2 s job as MediaViewModel fills it (flags 1 image / 2 video). */
    private EditJob job(String prefix, String extension, int flags) {
        EditJob job = new EditJob();
        job.sourceFile = new File(tmp.getRoot(), prefix + "." + extension);
        job.prefix = prefix;
        job.extension = extension;
        job.flags = flags;
        // The 2000 ms duration sets the upper bound the trim cases compare against.
        job.duration = 2000;
        job.videoWidth = 64;
        job.videoHeight = 48;
        return job;
    }

    @Test
    public void commandForEachMode() {
        EditJob video = job("clip", "mp4", 2);
        // A stored rotation of 0 for this path keeps the expected rotate tag dependent only on the
        // requested angle.
        ShadowMediaMetadataRetriever.addMetadata(video.sourceFile.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Metadata only: stream copy with a rotate tag; both flips add 180°.
        String copy = new VideoTask(video, 1, 0, 90, false, false, false, 0, 0).command;
        assertTrue(copy, copy.contains(" -c copy -metadata:s:v rotate=-90 '") && !copy.contains("-vf"));
        // Both flips together add 180: 90 + 180 = 270, written as rotate=-270.
        assertTrue(new VideoTask(video, 1, 0, 90, true, true, false, 0, 0).command.contains("rotate=-270 "));
        // A rotation of 0 writes no metadata tag at all.
        assertFalse(new VideoTask(video, 1, 0, 0, false, false, false, 0, 0).command.contains("-metadata:s:v"));

        // Re-encode: the speed's preset and CRF, audio copied, flip and rotate filters (frame 48×64 after 90°).
        String slow = new VideoTask(video, 2, 1, 90, true, true, false, 0, 0).command;
        // Flips come before the rotate filter; after 90° the 64×48 frame becomes ow=48 and oh=64.
        assertTrue(slow, slow.contains(" -c libx264 -preset fast -crf 21 -c:a copy -vf hflip,vflip,rotate='90*(PI/180):ow=48:oh=64' '"));
        assertTrue(new VideoTask(video, 2, 2, 0, false, false, false, 0, 0).command.contains("-preset veryfast -crf 24 -c:a copy '"));
        assertTrue(new VideoTask(video, 2, 3, 0, false, false, false, 0, 0).command.contains("-preset ultrafast -crf 27"));
        // A webm source switches the encoder to vp9 with -b:v 0 instead of x264's preset.
        assertTrue(new VideoTask(job("clip", "webm", 2), 2, 1, 0, false, false, false, 0, 0).command
                .contains("-c vp9 -quality good -crf 27 -b:v 0 -c:a copy"));
        String gif = new VideoTask(job("anim", "gif", 1), 2, 2, 0, true, false, false, 0, 0).command;
        // An image job (flags 1) gets filters only, with no -c codec option.
        assertTrue(gif, gif.contains("-nostats -vf hflip '") && !gif.contains(" -c "));

        // Trim: -ss/-to only for a range longer than 0 and shorter than the clip.
        VideoTask trimmed = new VideoTask(video, 2, 2, 0, false, false, true, 500, 1500);
        // Start 500 and end 1500 are written as -ss 00:00:00.500 and -to 00:00:01.500, and
        // trimLength becomes 1500 − 500 = 1000.
        assertTrue(trimmed.command.contains("-ss 00:00:00.500 -to 00:00:01.500"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar")); // a device language with its own digits: ffmpeg still gets 0-9
        try {
            assertTrue(new VideoTask(video, 2, 2, 0, false, false, true, 500, 1500).command.contains("-ss 00:00:00.500 -to 00:00:01.500"));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(1000, trimmed.trimLength);
        // A range of 700 to 700 has length 0, so the task is not trimmed.
        assertFalse(new VideoTask(video, 2, 2, 0, false, false, true, 700, 700).trimmed);
        VideoTask whole = new VideoTask(video, 2, 2, 0, false, false, true, 0, 2000);
        // 0 to 2000 covers the whole 2000 ms clip, so no -ss is written.
        assertFalse(whole.trimmed || whole.command.contains("-ss"));
    }

    @Test
    public void outputNameDoesNotClash() throws Exception {
        EditJob video = job("clash", "mp4", 2);
        // App.moviesDirectory is not under tmp, so it is created here and the taken names are
        // removed in finally.
        File dir = new File(App.moviesDirectory);
        dir.mkdirs();
        File taken = new File(dir, "VF_clash.mp4");
        File taken1 = new File(dir, "VF_clash (1).mp4");
        try {
            // The name is "VF_" plus the source prefix, with no extension.
            assertEquals("VF_clash", new VideoTask(video, 1, 0, 0, false, false, false, 0, 0).fileName);
            taken.createNewFile();
            // With that name taken the output becomes "VF_clash (1).mp4"; with both taken,
            // "VF_clash (2)".
            assertEquals(new File(dir, "VF_clash (1).mp4"), new VideoTask(video, 1, 0, 0, false, false, false, 0, 0).outputFile);
            taken1.createNewFile();
            assertEquals("VF_clash (2)", new VideoTask(video, 1, 0, 0, false, false, false, 0, 0).fileName);
        } finally {
            taken.delete();
            taken1.delete();
        }
        // A name too long for the file system becomes a timestamp name.
        String name = new VideoTask(job("x".repeat(260), "mp4", 2), 1, 0, 0, false, false, false, 0, 0).fileName;
        assertTrue(name, name.matches("VF_\\d{8}_\\d{9}"));
        EditJob image = job("anim", "gif", 1);
        // Image jobs are written under App.picturesDirectory instead of the movies folder.
        assertTrue(new VideoTask(image, 2, 2, 0, false, false, false, 0, 0).outputFile.getPath().startsWith(App.picturesDirectory));
    }
}

/*
 * Builds, in its constructor, one ffmpeg command string that edits an EditJob's source video. The
 * trim range is validated first, then arguments are appended: mode 1 stream-copies and writes the
 * rotation into metadata, while other modes add hflip, vflip and rotate filters and can re-encode
 * with CRF settings. A free file name is then chosen in the pictures or movies directory.
 * progress, pass, session, startTime and endTime are not set here.
 */
package app.video;

import app.text.Texts;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import util.FormatUtils;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.lorleto.videoflip.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import flags.FlagUtils;

public final class VideoTask extends androidx.databinding.BaseObservable {

    public boolean trimmed;
    public FFmpegSession session;
    public final boolean flipHorizontal;
    public final boolean flipVertical;
    public final int rotation;

    public String fileName;
    public File inputFile;
    public File outputFile;
    public String outputName;
    public String command;
    public final EditJob info;
    public float progress;
    public long trimLength;
    public int pass = 1;
    public long startTime;
    public long endTime;

    public final long createdAt = System.currentTimeMillis();

    public static String formatTime(long millis) {
        // Hours are not wrapped, and the other parts are taken modulo their unit; 3723004 ms gives
        // "01:02:03.004".
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", new Object[]{
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1),
                TimeUnit.MILLISECONDS.toMillis(millis) % TimeUnit.SECONDS.toMillis(1)
        });
    }

    private static String quote(String value) {
        // Each embedded single quote becomes '"'"', which closes the quote, adds a double-quoted
        // quote and reopens it, so "it's" becomes 'it'"'"'s'.
        return "'" + value.replace("'", "'\"'\"'") + "'";
    }

    public static String generateFileName() {
        // Millisecond timestamp in the default locale; two calls in the same millisecond give the
        // same name.
        return "VF_" + new SimpleDateFormat("ddMMyyyy_HHmmssSSS", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
    }

    public VideoTask(EditJob editJob, int mode, int newBitrate, int newRotation, boolean newFlipHorizontal, boolean newFlipVertical, boolean newTrimmed, long start, long end) {
        this.info = editJob;
        this.rotation = newRotation;
        this.flipHorizontal = newFlipHorizontal;
        this.flipVertical = newFlipVertical;
        this.trimmed = newTrimmed;
        this.trimLength = editJob.duration;
        // Trimming is kept only for a range longer than 0 and shorter than editJob.duration.
        // Otherwise trimmed is cleared and trimLength keeps editJob.duration.
        if (this.trimmed) {
            // The absolute value makes the length independent of order; start 5000 and end 2000
            // give 3000.
            int length = (int) Math.abs(end - start);
            if (length > 0 && length < editJob.duration) {
                this.trimLength = length;
            } else {
                this.trimmed = false;
            }
        }
        ArrayList<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-i");
        args.add(quote(String.valueOf(editJob.sourceFile)));
        // Placed after -i, so -ss and -to limit the output rather than seeking the input.
        if (this.trimmed) {
            args.add("-ss");
            args.add(formatTime(start));
            args.add("-to");
            args.add(formatTime(end));
        }
        args.add("-max_muxing_queue_size");
        args.add("10240");
        args.add("-map_metadata");
        args.add("0");
        args.add("-movflags");
        args.add("use_metadata_tags");
        args.add("-hide_banner");
        // Added as one element; after the space join it becomes two tokens.
        args.add("-loglevel panic");
        args.add("-nostats");
        String str;
        switch (mode) {
            case 0:
                // Mode 0 throws a NullPointerException.
                throw null;
            case 1:
                // Stream copy: rotation is only written into the metadata
                args.add("-c");
                args.add("copy");
                if (this.flipHorizontal && this.flipVertical) {
                    // Both flips together equal a half turn, folded into the rotation and kept in
                    // 0..359; 270 becomes (450 % 360 + 360) % 360 = 90.
                    newRotation = ((newRotation + 180) % 360 + 360) % 360;
                }
                // Only positive multiples of 90 are written, so 0 or 45 adds no rotate tag.
                if (newRotation > 0 && newRotation % 90 == 0) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(editJob.sourceFile.getAbsolutePath());
                    try {
                        // The source's own rotation is added to the requested one and written
                        // negated, e.g. 90 + 90 gives rotate=-180. If the metadata is missing or
                        // not a number, parseInt throws and no tag is added.
                        int metadataRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) + newRotation;
                        args.add("-metadata:s:v");
                        args.add("rotate=-" + metadataRotation);
                    } catch (Exception ignored) {
                    } finally {
                        FormatUtils.release(retriever);
                    }
                }
                break;
            default:
                // Codec options are added only when this flag matches; otherwise none are given.
                if (FlagUtils.matches(editJob.flags, 2)) {
                    args.add("-c");
                    // WebM uses vp9 in constant-quality mode (-b:v 0): bitrate choice 1 gives CRF
                    // 27, 3 gives 35 and any other gives 31. Lower CRF means higher quality.
                    if (editJob.extension.equals("webm")) {
                        args.add("vp9");
                        args.add("-quality");
                        args.add("good");
                        args.add("-crf");
                        switch (newBitrate) {
                            case 0:
                                throw null;
                            case 1:
                                str = "27";
                                args.add(str);
                                args.add("-b:v");
                                args.add("0");
                                break;
                            case 3:
                                str = "35";
                                args.add(str);
                                args.add("-b:v");
                                args.add("0");
                                break;
                            default:
                                str = "31";
                                args.add(str);
                                args.add("-b:v");
                                args.add("0");
                                break;
                        }
                    } else {
                        // Other containers use libx264: choice 1 gives fast/21, 3 gives
                        // ultrafast/27 and any other gives veryfast/24.
                        args.add("libx264");
                        args.add("-preset");
                        switch (newBitrate) {
                            case 0:
                                throw null;
                            case 1:
                                args.add("fast");
                                args.add("-crf");
                                str = "21";
                                args.add(str);
                                break;
                            case 3:
                                args.add("ultrafast");
                                args.add("-crf");
                                str = "27";
                                args.add(str);
                                break;
                            default:
                                args.add("veryfast");
                                args.add("-crf");
                                str = "24";
                                args.add(str);
                                break;
                        }
                    }
                    args.add("-c:a");
                    args.add("copy");
                }
                ArrayList<String> filters = new ArrayList();
                // Filters run in list order: hflip, then vflip, then rotate, joined with commas
                // into one -vf chain.
                if (newFlipHorizontal) {
                    filters.add("hflip");
                }
                if (newFlipVertical) {
                    filters.add("vflip");
                }
                if (newRotation != 0) {
                    // Bounding box of the rotated frame, rounded up to even sizes
                    double radians = Math.toRadians(newRotation);
                    double srcHeight = editJob.videoHeight;
                    double srcWidth = editJob.videoWidth;
                    // Bounding box of the rotated frame. For 1920x1080 at 90° this gives
                    // 1080x1920. At 45° both sides give 0.7071 × 3000 ≈ 2121.
                    int outWidth = (int) (Math.abs(Math.cos(radians) * srcWidth) + Math.abs(Math.sin(radians) * srcHeight));
                    double srcWidth2 = editJob.videoWidth;
                    double srcHeight2 = editJob.videoHeight;
                    int outHeight = (int) (Math.abs(Math.cos(radians) * srcHeight2) + Math.abs(Math.sin(radians) * srcWidth2));
                    if (outWidth % 2 != 0 || outHeight % 2 != 0) {
                        // Both sides are rounded up to even when either is odd, and even values
                        // stay as they are; 2121 becomes 2122.
                        outWidth = ((int) Math.ceil(outWidth / 2.0f)) * 2;
                        outHeight = ((int) Math.ceil(outHeight / 2.0f)) * 2;
                    }
                    filters.add(Texts.startWithParts("rotate='", newRotation, "*(PI/180):ow=", outWidth, ":oh=").append(outHeight).append("'").toString());
                }
                if (!filters.isEmpty()) {
                    args.add("-vf");
                    args.add(TextUtils.join(",", filters));
                }
                break;
        }
        String extension = Texts.concat(".", editJob.extension);
        this.fileName = "VF_" + editJob.prefix;
        // Flag 1 sends the result to the pictures directory; otherwise the movies directory is
        // used.
        if (FlagUtils.matches(editJob.flags, 1)) {
            str = App.picturesDirectory;
        } else {
            str = App.moviesDirectory;
        }
        // A name plus extension of 255 or more characters is replaced by a timestamp name.
        if ((this.fileName + extension).length() >= 255) {
            this.fileName = generateFileName();
        }
        String baseName = this.fileName;
        // Tries "base (1)", "base (2)" and so on while a file exists, e.g. VF_clip (1).mp4. After
        // 100 attempts it takes a timestamp name without checking it again.
        for (int i2 = 1; new File(FlagUtils.concat(Texts.startWith(str), this.fileName, extension)).exists(); i2++) {
            if (i2 > 100) {
                this.fileName = generateFileName();
                break;
            } else {
                // The length check measures the current candidate, not the next one.
                this.fileName = (this.fileName + extension).length() >= 255 ? generateFileName() : baseName + " (" + i2 + ")";
            }
        }
        // ffmpeg's last argument, its output path, is inputFile. outputFile is only the chosen
        // destination path and does not appear in the command.
        this.inputFile = FormatUtils.newFile(editJob.extension);
        this.outputFile = new File(FlagUtils.concat(Texts.startWith(str), this.fileName, extension));
        args.add(quote(this.inputFile.getAbsolutePath()));
        // Arguments are joined with single spaces; quoted paths stay single tokens despite any
        // spaces inside them.
        this.command = TextUtils.join(" ", args);
    }
}

// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which no registry here serves. Sessions are run by
// FFmpegKitConfig.ffmpegExecute with Debian's ffmpeg; cancel() ends every session that is running.
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    /** Cancels every running session. */
    public static void cancel() {
        for (FFmpegSession session : FFmpegKitConfig.runningSessions()) {
            session.cancel();
        }
    }
}

// Stand-in for FFmpegKit's log level enum: the name is handed to ffmpeg's -loglevel option.
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_PANIC("panic");

    final String ffmpegName;

    Level(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }
}

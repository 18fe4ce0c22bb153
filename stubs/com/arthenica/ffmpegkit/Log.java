// Stand-in for FFmpegKit's Log: one line that ffmpeg wrote to its error stream.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

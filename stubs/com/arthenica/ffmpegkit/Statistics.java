// Stand-in for FFmpegKit's Statistics: the output time ffmpeg has reached, read from its -progress output.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    /** Milliseconds of output written so far. */
    public double getTime() {
        return time;
    }
}

// Stand-in for FFmpegKit's FFmpegSession: one ffmpeg run, executed by FFmpegKitConfig.ffmpegExecute.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    final String[] arguments;
    final FFmpegSessionCompleteCallback completeCallback;
    final LogCallback logCallback;
    final StatisticsCallback statisticsCallback;
    private Process process;
    private boolean cancelled;
    private ReturnCode returnCode;

    private FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public static FFmpegSession create(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        return new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
    }

    public String[] getArguments() {
        return arguments;
    }

    public synchronized ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Ends the running ffmpeg process; a session not started yet will not start. */
    public synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Runs ffmpeg as a separate operating-system process started from the builder, unlike
     * FFmpegKit, which runs it inside the app through its native library; a cancelled session
     * returns false without starting.
     */
    synchronized boolean start(ProcessBuilder builder) throws java.io.IOException {
        if (cancelled) {
            return false;
        }
        process = builder.start();
        return true;
    }

    synchronized Process process() {
        return process;
    }

    synchronized void finish(int exitCode) {
        returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exitCode);
    }
}

/*
 * Formats a task's creation time as year-month-day hours:minutes through a single shared
 * SimpleDateFormat.
 */
package text;

import app.video.VideoTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One shared date-and-time format.
 */
public final class DateFormatHolder {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private DateFormatHolder() {
    }

    /** The task's creation time; "" for no task. */
    public static String format(VideoTask task) {
        if (task == null) {
            return "";
        }
        // SimpleDateFormat keeps mutable state, so calls from several threads are serialized on
        // it.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(task.createdAt));
        }
    }
}

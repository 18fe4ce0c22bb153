package text;

import app.video.VideoTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One shared date-and-time format; dateFormat, DATE_FORMAT and format are the same object.
 */
public final class DateFormatHolder {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;
    public static final SimpleDateFormat format = dateFormat;

    private DateFormatHolder() {
    }

    /** The task's creation time; "" for no task. */
    public static String format(VideoTask task) {
        if (task == null) {
            return "";
        }
        synchronized (dateFormat) {
            return dateFormat.format(new Date(task.createdAt));
        }
    }

    public static String formatDate(VideoTask task) {
        return format(task);
    }
}

/*
 * Runs video conversions one at a time inside a foreground Android service, passing each queued
 * task to FFmpegKit and keeping an ongoing notification with progress and a cancel action.
 * onStartCommand takes one ConversionTask per start intent, renews a partial wake lock, builds the
 * notification and channel on first use, appends the task to pendingTasks and submits a worker to
 * a single-thread executor. Each worker takes the head of pendingTasks, builds the ffmpeg
 * arguments, runs them synchronously, records the final status and calls finishTask, which removes
 * the task and stops the service once nothing is left. A main-thread Handler reposts
 * progressUpdater every second so the notification is refreshed only when its text changed, and
 * the static fields let the receivers and callbacks reach the running service.
 */
package com.lorleto.videoflip;

import a0.h_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Level;
import com.arthenica.ffmpegkit.ReturnCode;
import com.lorleto.videoflip.activity.ConversionActivity;

import util.ProgressCallback;
import util.VideoLoader;

import model.ConversionTask;
import model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoFlipService extends Service {
    /**
     * Set in onCreate and cleared in finishTask when the queue empties; null tells CancelReceiver
     * and clearNotifications that no service is running.
     */
    public static VideoFlipService instance;

    /**
     * Tasks are added in onStartCommand and removed only by finishTask or cancelAll; the head is
     * the task the next worker runs.
     */
    public final Queue<ConversionTask> pendingTasks = new LinkedList<>();
    /**
     * Used both as the notification id and, turned into a string, as the channel id.
     */
    public final int notificationId = Integer.parseInt("207");

    public PowerManager.WakeLock wakeLock;
    public Notification notification;
    public h_2.c_2 notificationBuilder;
    public static NotificationManager notificationManager;
    /**
     * The task the most recent worker took from the head of the queue; updateNotification and
     * cancelAll read it.
     */
    public static ConversionTask currentTask;
    public final h_2.b_2 bigTextStyle = new h_2.b_2();
    public final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * One core and one maximum thread force conversions to run strictly in order; the shared
     * workQueue lets cancelAll and finishTask drop workers that have not started yet.
     */
    public final ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, workQueue);
    public final Intent progressIntent = new Intent();
    /**
     * Numbers tasks 1, 2, 3 in submission order for this service instance; totalTasks is the count
     * submitted, shown as the denominator, e.g. "2/5".
     */
    public int taskSerial = 0;
    public static int totalTasks = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While any task remains it pushes the notification and reschedules itself one second later;
     * once the queue is empty it stops rescheduling.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (pendingTasks.size() > 0) {
                pushNotification();
                mainHandler.postDelayed(this, 1000);
            } else {
                mainHandler.removeCallbacks(this);
            }
        }
    };
    /**
     * progressText is built by updateNotification, and lastProgressText holds what was last
     * posted, so pushNotification skips unchanged text.
     */
    public String progressText = "";
    public String lastProgressText = "";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    /**
     * Marks every queued (1) or active (2) task as cancelled (4), drops pending workers, then
     * cancels the running ffmpeg session; the worker's execute then returns unsuccessfully, sees
     * status 4, deletes the partial output and calls finishTask, which finds the queue empty and
     * stops the service.
     */
    public void cancelAll() {
        // Iterates over a copy so the later clears cannot interfere with the loop.
        List<ConversionTask> runningTasks = new ArrayList<>(pendingTasks);
        for (ConversionTask task : runningTasks) {
            // 1 = queued, 2 = active
            if (task.status == 1 || task.status == 2) {
                task.status = 4; // cancelled
            }
        }
        workQueue.clear();
        pendingTasks.clear();
        // The cancelled flag keeps a second cancel request from cancelling the sessions again.
        if (currentTask != null && !currentTask.cancelled) {
            currentTask.cancelled = true;
            List<FFmpegSession> sessions = FFmpegKit.listSessions();
            if (sessions.size() > 0) {
                FFmpegKit.cancel();

            }
        }
        clearNotifications();
        // Lets listeners for the progress action refresh their view of the task list.
        sendBroadcast(progressIntent);
    }

    /**
     * Called by the worker when a task ends, whatever its outcome; synchronized on the service
     * together with the add in onStartCommand.
     */
    public final synchronized void finishTask(ConversionTask task) {
        pendingTasks.remove(task);
        sendBroadcast(progressIntent);
        // Last task finished: remove the notification, release the wake lock and stop; otherwise
        // restart updates so the notification shows the remaining tasks.
        if (pendingTasks.size() <= 0) {
            clearNotifications();
            workQueue.clear();
            pendingTasks.clear();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            stopService(new Intent(this, VideoFlipService.class));
            stopSelf();
            // Cleared so receivers and static callers no longer reach this stopped instance.
            instance = null;
        } else startProgressUpdates();
    }

    /**
     * Only rebuilds the notification, e.g. text "2/5, <status label>, <elapsed time>" with the
     * task's progress and maximum; posting it is left to pushNotification.
     */
    public final void updateNotification() {
        if (notificationBuilder != null && notificationManager != null && currentTask != null) {
            progressText = currentTask == null ? "" :
                String.format(Locale.getDefault(), "%d/%d, %s, %s", currentTask.number, totalTasks, App.context.getString(VideoLoader.getStatusRes(currentTask.status)),
                        VideoLoader.formatTime(currentTask.time));
            bigTextStyle.b = h_2.c_2.b(progressText);
            notificationBuilder.d(bigTextStyle);
            notificationBuilder.k = currentTask.progressMax;
            notificationBuilder.l = currentTask.progress;
            notificationBuilder.m = false;
            notification = notificationBuilder.a();
        }
    }

    /**
     * Static fields outlive a service instance within the process, so each new instance resets
     * them before taking tasks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentTask = null;
        taskSerial = 0;
        totalTasks = 0;
        progressText = "";
        lastProgressText = "";
        App.tasks.k(new ArrayList<>());
        // Receivers of progressIntent must filter on this action.
        progressIntent.setAction("INTENT_ACTION_PROGRESS");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start intent without this extra adds nothing and only returns the start mode.
            ConversionTask task = (ConversionTask) intent.getSerializableExtra("EXTRA_PROCESS_TASK");
            if (task != null) {
                totalTasks++;
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                if (powerManager != null) {
                    // Releases the previous lock before creating a new one, so at most one lock is
                    // held; the current one is released in finishTask.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, App.context.getString(R.string.app_name) + ":wake_lock");
                    wakeLock.acquire();
                }
                // The notification, its actions and the channel are built once per service
                // lifetime; later starts reuse them.
                if (notificationBuilder == null || notificationManager == null) {
                    Intent contentIntent = new Intent();
                    contentIntent.setComponent(new ComponentName(VideoFlipService.this, ContentReceiver.class));
                    Intent clickIntent = new Intent();
                    clickIntent.setComponent(new ComponentName(VideoFlipService.this, CancelReceiver.class));
                    // Tapping the notification goes through ContentReceiver to open
                    // ConversionActivity, and the action button goes through CancelReceiver.
                    PendingIntent contentPending = PendingIntent.getBroadcast(VideoFlipService.this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent clickPending = PendingIntent.getBroadcast(VideoFlipService.this, 0, clickIntent, 0);
                    h_2.c_2 builder = new h_2.c_2(VideoFlipService.this, "" + notificationId);
                    builder.q.icon = R.drawable.ic_icon;
                    // Initial text shows the first task against the count so far, e.g. "1/1".
                    bigTextStyle.b = h_2.c_2.b(String.format(Locale.getDefault(), "%s/%s", 1, totalTasks));
                    builder.d(bigTextStyle);
                    builder.k = 100;
                    builder.l = 0;
                    builder.m = false;
                    long updateTime = System.currentTimeMillis();
                    builder.q.when = updateTime;
                    builder.i = true;
                    String cancelText = App.context.getString(R.string.cancel);
                    builder.b.add(new h_2.a_2(R.drawable.ic_close, cancelText, clickPending));
                    builder.c(2, true);
                    builder.o = notificationId + "";

                    String tickerText = App.context.getString(R.string.app_name);
                    builder.q.tickerText = h_2.c_2.b(tickerText);

                    builder.g = contentPending;

                    notificationBuilder = builder;

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification channels exist only from Android O; low importance posts the
                    // progress silently.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = App.context.getString(R.string.app_name);
                        String description = App.context.getString(R.string.app_name);
                        NotificationChannel mChannel = new NotificationChannel("" + notificationId, name, NotificationManager.IMPORTANCE_LOW);
                        mChannel.setDescription(description);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    // Promotes the service to the foreground so it can keep converting while the
                    // app is in the background.
                    startForeground(notificationId, notification = notificationBuilder.a());
                }
                task.number = ++taskSerial;
                synchronized (this) {
                    pendingTasks.add(task);
                }
                App.tasks.d().add(task);
                App.tasks.k(App.tasks.d());
                // The Thread is never started itself; the executor calls its run() on the pool
                // thread.
                task.thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Each worker runs the current head of the queue rather than the task it
                        // was created for; since finishTask removes the head and workers run in
                        // order, they coincide.
                        if (pendingTasks.size() > 0) {
                            mainHandler.removeCallbacks(progressUpdater);
                            mainHandler.post(progressUpdater);
                            currentTask = pendingTasks.peek();
                            if (currentTask != null) {
                                startProgressUpdates();
                                // Only queued tasks are converted; a task already marked otherwise
                                // goes straight to finishTask.
                                if (currentTask.status == 1) { // queued
                                    currentTask.status = 2; // active
                                    FFmpegKitConfig.setLogLevel(Level.AV_LOG_QUIET);
                                    // The statistics callback is registered per task so ffmpeg
                                    // progress is reported against the task now running.
                                    FFmpegKitConfig.enableStatisticsCallback(new ProgressCallback(VideoFlipService.this, currentTask));
                                    final File fileLocation = new File(currentTask.outputPath).getParentFile();
                                    // Creates the output folder if missing and fails the task if
                                    // it still does not exist afterwards.
                                    if (!fileLocation.exists()) {
                                        fileLocation.mkdirs();
                                        if (!fileLocation.exists()) {
                                            currentTask.status = 5; // failed
                                            currentTask.errorRes = R.string.error_storage_location;
                                            finishTask(currentTask);
                                            return;
                                        }
                                    }
                                    // Runs ffmpeg only when free space exceeds the space the task
                                    // needs; otherwise the task fails with a size error.
                                    if (VideoLoader.getAvailableSpace() > currentTask.requiredSpace) {
                                        ArrayList<String> cmdArray = new ArrayList<>();
                                        // -y overwrites an existing output file instead of waiting
                                        // for a prompt.
                                        cmdArray.add("-y");
                                        cmdArray.add("-i");
                                        cmdArray.add(currentTask.inputPath);
                                        cmdArray.add("-max_muxing_queue_size");
                                        cmdArray.add("10000");
                                        // Output mode 2 copies both streams without re-encoding,
                                        // so videoOptions go in as video stream metadata; other
                                        // modes apply them as a video filter, which needs
                                        // re-encoding.
                                        if (currentTask.outputMode == 2) {
                                            cmdArray.add("-c");   // Dont recode audio and video
                                            cmdArray.add("copy");
                                            if (!currentTask.videoOptions.isEmpty()) {
                                                cmdArray.add("-metadata:s:v");
                                                cmdArray.add(currentTask.videoOptions);
                                            }
                                        } else {
                                            if (!currentTask.videoOptions.isEmpty()) {
                                                cmdArray.add("-vf");
                                                cmdArray.add(currentTask.videoOptions);
                                            }
                                            // Quality 1 re-encodes video with x264 at the veryfast
                                            // preset and CRF 21 while copying audio unchanged.
                                            if (currentTask.quality == 1) {
                                                cmdArray.add("-c:v");
                                                cmdArray.add("libx264");
                                                cmdArray.add("-c:a");
                                                cmdArray.add("copy");
                                                cmdArray.add("-preset");
                                                cmdArray.add("veryfast");
                                                cmdArray.add("-crf");
                                                cmdArray.add("21");
                                            }
                                        }

                                        cmdArray.add(currentTask.outputPath);
                                        // execute blocks until ffmpeg ends, which is why it runs
                                        // on the executor thread rather than the main thread.
                                        FFmpegSession session = FFmpegKit.execute(cmdArray.toArray(new String[0]));
                                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                                            currentTask.status = 3; // done
                                            // Sets progress to its maximum so the notification
                                            // shows completion.
                                            currentTask.setProgress(currentTask.progressMax);
                                            //Update meta data for resultant video
                                            VideoInfo info = new VideoInfo();
                                            info.path = currentTask.outputPath;
                                            // Assigns the task's quality to info and tests it;
                                            // only quality 1 output gets its media store duration
                                            // rewritten.
                                            if ((info.quality = currentTask.quality) == 1) {
                                                final int duration = currentTask.duration;
                                                try {
                                                    Long mediaID = VideoLoader.findMediaId(info);
                                                    if (mediaID != null) {
                                                        final Uri uri = ContentUris.withAppendedId(VideoLoader.getContentUri(info), mediaID);
                                                        final ContentResolver contentResolver = getContentResolver();
                                                        ContentValues updateValues = new ContentValues();
                                                        // Marks the entry pending, then writes the task's
                                                        // duration and clears pending in a second update.
                                                        updateValues.put(MediaStore.Video.Media.IS_PENDING, 1);
                                                        contentResolver.update(uri, updateValues, null, null);
                                                        updateValues = new ContentValues();
                                                        updateValues.put(MediaStore.Video.Media.DURATION, duration);
                                                        updateValues.put(MediaStore.Video.Media.IS_PENDING, 0);
                                                        contentResolver.update(uri, updateValues, null, null);
                                                    }
                                                } catch (Exception ignored) {}
                                            }
                                            // Rescans the output so the new file appears to media
                                            // readers.
                                            VideoLoader.scanFile(currentTask.outputPath);
                                        } else {
                                            // A status of 4 set by cancelAll counts as cancelled
                                            // even when ffmpeg reports a plain failure.
                                            if (currentTask.status == 4 ||
                                                    ReturnCode.isCancel(session.getReturnCode())) {
                                                currentTask.status = 4; // cancelled
                                                final String path = currentTask.outputPath;
                                                final File file = new File(path);
                                                // Deletes the partial output and rescans its path
                                                // only if the delete succeeded.
                                                if (file.exists() && file.delete()) VideoLoader.scanFile(path);
                                            } else {
                                                currentTask.status = 5; // failed
                                                final String path = currentTask.outputPath;
                                                final File file = new File(path);
                                                if (file.exists() && file.delete()) VideoLoader.scanFile(path);
                                            }
                                        }
                                    } else {
                                        currentTask.status = 5; // failed
                                        currentTask.errorRes = R.string.error_size;
                                    }
                                }
                                // Reached by every path except the storage-location failure, which
                                // already called finishTask and returned.
                                finishTask(currentTask);
                            }
                        }
                    }
                };
                executor.execute(task.thread);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown lets a worker that is running finish but accepts no new work.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Static so receivers can call it even after instance has been cleared; it stops the updater
     * and removes all of this app's notifications.
     */
    public static void clearNotifications() {
        if (instance != null)
            instance.mainHandler.removeCallbacks(instance.progressUpdater);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * A "task" starts the update process and fire "pushNotification".
     * If notification hasn't been changed (lastProgressText.equals(progressText)),
     * nothing is shown for the user.
     */
    public final void startProgressUpdates() {
        // Removing first keeps exactly one updater scheduled, however often this is called.
        mainHandler.removeCallbacks(progressUpdater);
        updateNotification();
        pushNotification();
        mainHandler.postDelayed(progressUpdater, 1000);
    }

    /**
     * Posts only when the text changed, e.g. "1/2, <status>, 00:10" twice in a row posts once.
     */
    public final void pushNotification() {
        if (!lastProgressText.equals(progressText)) {
            lastProgressText = progressText;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * True if any remaining task is queued (1) or active (2); iterates over a copy of the queue.
     */
    public boolean hasActiveTasks() {
        List<ConversionTask> runningTasks = new ArrayList<>(pendingTasks);
        for (ConversionTask task : runningTasks) {
            // 1 = queued, 2 = active
            if (task.status == 1 || task.status == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fired by the notification's cancel action; cancels through the running instance, if any, and
     * clears the notifications either way.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (instance != null)
                instance.cancelAll();
            clearNotifications();
        }
    }

    /**
     * Fired by tapping the notification; NEW_TASK is needed to start an activity from a
     * non-activity context, and CLEAR_TOP reuses an existing ConversionActivity.
     */
    public static class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent activityIntent = new Intent(App.context, ConversionActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            App.context.startActivity(activityIntent);
        }
    }
}

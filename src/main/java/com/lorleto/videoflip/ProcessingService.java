/*
 * Runs video tasks as a foreground service, one at a time on a single-thread executor. onCreate
 * takes a partial wake lock, creates the channel and notification, and goes foreground. Each start
 * command queues a TaskRunner. updateNotification shows a task's progress and finishItem drops a
 * finished task. Once the App item list and the active set are both empty, finishItem stops the
 * service and then shows "finished" or clears the notifications. onDestroy cancels FFmpegKit work,
 * shuts the executor down and releases the wake lock. notifyItemChanged tells local listeners
 * which item id changed.
 */
package com.lorleto.videoflip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.arthenica.ffmpegkit.FFmpegKit;
import com.lorleto.videoflip.activity.MainActivity;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.DateFormatHolder;

import flags.FlagUtils;

import app.video.VideoTask;

public class ProcessingService extends Service {
    /**
     * Every notify and startForeground call uses the same notification id, 207, so each update
     * replaces the one foreground notification. This string is that number used as the channel id.
     */
    public static final String notificationId = String.valueOf(207);
    /**
     * Static, and replaced with a new single-thread executor in every onCreate, so a newly created
     * service never reuses one that onDestroy has shut down.
     */
    public static ExecutorService executor;
    public long itemId;
    public NotificationManager notificationManager;
    public HashSet activeItems;
    public NotificationCompat.Builder notificationBuilder;
    public PowerManager.WakeLock wakeLock;

    public static void notifyItemChanged(long id) {
        // Receivers must register for the action "PAYLOAD_ACTION" and read the id as a long extra
        // under "PAYLOAD_ITEM_ID".
        Intent intent = new Intent("PAYLOAD_ACTION");
        intent.putExtra("PAYLOAD_ITEM_ID", id);
        // Queues the intent for every local receiver whose filter matches it
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);
    }

    public final void finishItem(VideoTask videoTask) {
        // The task is removed before the check, so the service stops only when no item is waiting
        // in the App list and no task is still active.
        activeItems.remove(videoTask);
        if (App.instance.itemList.size() == 0 && activeItems.size() == 0) {
            stopSelf();

            // When the task's pass matches flag 4, all of this app's notifications are cancelled
            // instead of showing "finished".
            if (FlagUtils.matches(videoTask.pass, 4)) {
                notificationManager.cancelAll();
            } else {
                String string = App.instance.getString(R.string.finished);
                NotificationCompat.Builder builder = notificationBuilder;
                builder.setContentTitle(string);
                builder.setContentText(null);
                // onDestroy calls stopForeground(false), which keeps the notification, so it is
                // made non-ongoing here and its progress bar is hidden so the user can dismiss it.
                builder.setOngoing(false);
                builder.setProgress(0, 0, false);
                notificationManager.notify(207, notificationBuilder.build());
            }
        }
    }

    public final void updateNotification(VideoTask videoTask) {
        String summary = DateFormatHolder.format(videoTask);
        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentText(summary);
        // Progress is read as a percentage of 100, and the cast truncates it, so 42.9 shows as 42.
        builder.setProgress(100, (int) videoTask.progress, false);
        notificationManager.notify(207, notificationBuilder.build());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
        activeItems = new HashSet();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("ACTION_REDIRECT_PROCESSING_FRAGMENT");
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, App.instance.getString(R.string.app_name) + ":WAKE_LOCK");
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        wakeLock.acquire();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and older versions ignore the channel id
        // passed to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(notificationId, App.instance.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(App.instance.getString(R.string.app_name));
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationId);
        String string = App.instance.getString(R.string.processing);
        builder.setContentTitle(string);
        builder.setSmallIcon(R.drawable.ic_stat_icon);
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setShowWhen(false);
        builder.setContentIntent(activity);
        notificationBuilder = builder;

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            // From API 34, startForeground must be given a service type that matches the one
            // declared for the service.
            startForeground(207, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(207, notification);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(new TaskRunner(this));
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        return 2;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Cancels FFmpegKit work before the executor shuts down. shutdown itself interrupts
        // nothing and only refuses new runners.
        FFmpegKit.cancel();
        executor.shutdown();
        stopForeground(false);
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            // Releasing a wake lock that is not held throws, so release only when held. The field
            // is cleared only in that case.
            if (wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
        super.onDestroy();
    }
}

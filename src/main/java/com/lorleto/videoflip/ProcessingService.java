package com.lorleto.videoflip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.appcompat.widget.a0_2;

import broadcast.BroadcastHub;
import broadcast.ReceiverEntry;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.lorleto.videoflip.activity.MainActivity;

import compat.NotificationBuilder;
import compat.NotificationChannels;
import compat.ServiceForeground;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.DateFormatHolder;

import util.FlagUtils;

import app.video.VideoTask;

public class ProcessingService extends Service {
    /**
     * The channel id is the string form of 207, the same number used as the notification id, so
     * each notify call replaces the one notification.
     */
    public static final String notificationId = String.valueOf(207);
    /**
     * Replaced on every onCreate. A single thread runs queued work one task at a time, in order.
     */
    public static ExecutorService executor;
    public long itemId;
    public NotificationManager notificationManager;
    public HashSet activeItems;
    public NotificationBuilder notificationBuilder;
    public PowerManager.WakeLock wakeLock;

    /**
     * Queues a PAYLOAD_ACTION broadcast carrying the id. Receivers get it later, when the hub's
     * handler processes message 1, not during this call.
     */
    public static void notifyItemChanged(long id) {
        Intent intent = new Intent("PAYLOAD_ACTION");
        intent.putExtra("PAYLOAD_ITEM_ID", id);
        BroadcastHub hub = BroadcastHub.getInstance(App.instance);
        // Queues the intent for every local receiver whose filter matches it
        synchronized (hub.receiversLock) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(hub.appContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
            }
            // Matching is keyed by action; with no entries for it, nothing is queued.
            ArrayList entries = (ArrayList) hub.actions.get(intent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                ArrayList receivers = null;
                for (int index = 0; index < entries.size(); index++) {
                    ReceiverEntry entry = (ReceiverEntry) entries.get(index);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + entry.filter);
                    }
                    // A set broadcasting flag means the entry has already been collected in this
                    // pass, so it is not added twice.
                    if (entry.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = entry.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager",
                                        "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (receivers == null) {
                                receivers = new ArrayList();
                            }
                            receivers.add(entry);
                            entry.broadcasting = true;
                        } else if (debug) {
                            // The negative match codes map -4 to category, -3 to action, -2 to
                            // data and -1 to type.
                            Log.v("LocalBroadcastManager",
                                    "  Filter did not match: " + (match != -4
                                    ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data"
                                    : "action" : "category"));
                        }
                    }
                }
                if (receivers != null) {
                    // The flags are cleared while the lock is still held, so the next broadcast
                    // can match these entries again.
                    for (int index = 0; index < receivers.size(); index++) {
                        ((ReceiverEntry) receivers.get(index)).broadcasting = false;
                    }
                    hub.pendingBroadcasts.add(new a0_2(intent, 7, receivers));
                    // At most one message 1 is kept pending; it delivers every broadcast queued by
                    // then.
                    if (!hub.handler.hasMessages(1)) {
                        hub.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * The service stops only when both the pending list and the active set are empty.
     */
    public final void finishItem(VideoTask videoTask) {
        activeItems.remove(videoTask);
        if (App.instance.itemList.size() == 0 && activeItems.size() == 0) {
            stopSelf();

            // When pass has flag 4, all notifications are removed instead of showing "finished".
            if (FlagUtils.matches(videoTask.pass, 4)) {
                notificationManager.cancelAll();
            } else {
                String string = App.instance.getString(R.string.finished);
                NotificationBuilder builder = notificationBuilder;
                builder.contentTitle = NotificationBuilder.limitLength(string);
                builder.contentText = NotificationBuilder.limitLength(null);
                // Undoes flag 2 set in onCreate and zeroes the progress fields, so the final
                // notification shows no progress.
                builder.setFlag(2, false);
                builder.progressMax = 0;
                builder.progress = 0;
                builder.progressIndeterminate = false;
                notificationManager.notify(207, notificationBuilder.build());
            }
        }
    }

    public final void updateNotification(VideoTask videoTask) {
        String summary = DateFormatHolder.format(videoTask);
        NotificationBuilder builder = notificationBuilder;
        builder.contentText = NotificationBuilder.limitLength(summary);
        builder.progressMax = 100;
        // Progress is out of 100; the cast drops the fraction, so 42.9 shows as 42.
        builder.progress = (int) videoTask.progress;
        builder.progressIndeterminate = false;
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
        // FLAG_UPDATE_CURRENT updates the extras of an existing intent.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The partial wake lock keeps the CPU running with the screen off. It has no timeout and
        // is released only in onDestroy.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, App.instance.getString(R.string.app_name) + ":WAKE_LOCK");
        wakeLock.acquire();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; this channel id must equal the one passed
        // to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare();
            NotificationChannel channel = NotificationChannels.create(notificationId, App.instance.getString(R.string.app_name));
            channel.setDescription(App.instance.getString(R.string.app_name));
            notificationManager.createNotificationChannel(channel);
        }
        NotificationBuilder builder = new NotificationBuilder(this, notificationId);
        String string = App.instance.getString(R.string.processing);
        builder.contentTitle = NotificationBuilder.limitLength(string);
        builder.notification.icon = R.drawable.ic_stat_icon;
        builder.setFlag(2, true);
        builder.setFlag(16, true);
        builder.showWhen = false;
        builder.contentIntent = activity;
        notificationBuilder = builder;

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            ServiceForeground.start(this, notification);
        } else {
            startForeground(207, notification);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(new androidx.activity.d_2(9, this));
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        // Each start command queues one task on the executor.
        return 2;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Cancels running FFmpeg sessions. stopForeground(false) keeps the last notification, such
        // as "finished", on screen.
        FFmpegKit.cancel();
        stopForeground(false);
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            // Released only while held, and cleared only after release.
            if (wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
        super.onDestroy();
    }
}

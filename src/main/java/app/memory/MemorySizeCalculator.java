/*
 * Keeps the context, its ActivityManager and a Dispatcher built from display metrics. It also sets
 * a memory multiplier of 4 below API 26, 1 from API 26, and 0 on low-RAM devices at API 26 or
 * later.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import dispatch.Dispatcher;

public final class MemorySizeCalculator {
    public static final int MULTIPLIER = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public float memoryMultiplier = MULTIPLIER;

    public final ActivityManager activityManager;
    public final Dispatcher sizeCalculator;
    public final Context context;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.sizeCalculator = new Dispatcher(11, context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            memoryMultiplier = 0;
        }
    }
}

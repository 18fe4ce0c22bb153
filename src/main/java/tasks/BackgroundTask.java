package tasks;

import com.bumptech.glide.Glide;
import com.lorleto.videoflip.App;

/**
 * Background work run off the main thread. Kind 1 clears Glide's disk cache (SettingsAdapter
 * clears the memory caches on the main thread first).
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) Glide.get(App.instance).clearDiskCache();
    }
}

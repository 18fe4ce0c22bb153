// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): finishes initialization on another thread.
package adsclient;

import android.content.Context;

public class InitializationTask implements Runnable {
    private final AdsSettingManager manager;
    private final Context context;

    public InitializationTask(AdsSettingManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.startInitialization(context);
    }
}

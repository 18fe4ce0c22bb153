package startup;

import com.lorleto.videoflip.App;

import java.io.File;

import util.FormatUtils;

/**
 * App startup housekeeping: deletes the temp files FormatUtils.newFile left in the cache
 * dir in an earlier run. The service is not sticky, so no task of that run will read them again.
 */
public final class StartupTask implements Runnable {

    @Override
    public final void run() {
        File[] files = App.instance.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith(FormatUtils.TEMP_PREFIX)) {
                file.delete();
            }
        }
    }
}

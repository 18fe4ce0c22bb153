package com.lorleto.videoflip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.videoflip.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import util.FormatUtils;

/**
 * The README's start command: App, then MainActivity, under Robolectric, with the videos and GIFs of the folder
 * named by -Dmedia.dir registered in MediaStore and the media permission granted (the host's part); prints what
 * the first screen shows. Not a test of the suite (its name matches no test pattern): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MediaStoreHost host = MediaStoreHost.register();
        String dir = System.getProperty("media.dir");
        File[] files = dir == null ? new File[0] : new File(dir).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().toLowerCase().matches(".*\\.(mp4|mkv|webm|mov|3gp|avi|gif)")) {
                    host.add(f);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FormatUtils.getPermissions());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_media);
        Screen.idleUntil(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("=== Home screen ===");
        System.out.print(Screen.text(activity.getWindow().getDecorView()));
    }
}

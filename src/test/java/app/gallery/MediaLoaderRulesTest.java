/*
 * Robolectric test of the Home media load: it registers clip files with known dates in
 * MediaStoreHost, checks that without the read permission a refresh starts nothing and a loader
 * run fills items and folders but leaves resultData empty, then grants the permissions and checks
 * that a filter pass on one folder keeps only that folder's clips.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import com.lorleto.videoflip.MediaStoreHost;
import com.lorleto.videoflip.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.video.EditJob;
import app.video.MediaRecord;
import util.FormatUtils;

/** The rules under the Home list: the permission gate, what a load keeps, its order and its folders. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MediaStoreHost host;

    /**
     * Writes a clip into the named folder under the temp root, sets its modification time from
     * seconds, as setLastModified takes milliseconds, and registers it.
     */
    private File clip(String folder, String name, long seconds) {
        File f = MediaStoreHost.makeClip(new File(tmp.getRoot(), folder), name, 32, 24, 0.2);
        f.setLastModified(seconds * 1000);
        host.add(f);
        return f;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            names.add(((EditJob) o).displayName);
        }
        return names;
    }

    private static String folder(Object o) {
        MediaRecord r = (MediaRecord) o;
        // Describes a folder record as album, count and the file name of its path, e.g. "a 2
        // a.mp4".
        return r.album + " " + r.count + " " + new File(r.path).getName();
    }

    @Test
    public void loadKeepsVideosAndGifsNewestFirstGroupedByFolderBehindThePermissionGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = MediaStoreHost.register();
        clip("a", "z.mp4", 1000);
        clip("a", "a.mp4", 1000);
        File gif = clip("c", "m.gif", 1000);
        clip("c", "new.mp4", 3000);
        // Registered and then deleted, so its row points at a missing file and must not be loaded.
        clip("a", "gone.mp4", 4000).delete();
        ContentValues png = new ContentValues();
        png.put("_display_name", "still.png");
        png.put("_data", new File(gif.getParent(), "still.png").getAbsolutePath());
        png.put("date_modified", 5000);
        new File(gif.getParent(), "still.png").createNewFile();
        // A PNG row with the newest date; the load must skip it.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, png);

        // Without the permission neither a reload nor a filter pass starts.
        MediaViewModel vm = new MediaViewModel();
        vm.refresh();
        assertNull(vm.loadingData.getValue());
        new MediaLoaderTask(vm, 0).run();
        CountDownLatch idle = new CountDownLatch(1);
        // Waiting for a posted marker makes sure the loader's earlier posts on vm.handler ran;
        // idling the main looper then delivers whatever they posted there.
        vm.handler.post(idle::countDown);
        idle.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(vm.resultData.getValue());

        // Newest first, equal dates by name across images and videos; no PNG, no missing file.
        assertEquals(List.of("new.mp4", "a.mp4", "m.gif", "z.mp4"), names(vm.items));
        assertEquals(3, vm.folders.size());
        // The first folder is the catch-all with a null name; the others follow by their newest
        // item, c at 3000 s before a at 1000 s.
        assertEquals("All 4 new.mp4", folder(vm.folders.get(0)));
        assertNull(((MediaRecord) vm.folders.get(0)).name);
        assertEquals("c 2 new.mp4", folder(vm.folders.get(1)));
        assertEquals("a 2 a.mp4", folder(vm.folders.get(2)));

        // With it, a filter pass runs: an empty query leaves the folder in charge.
        shadowOf(app).grantPermissions(FormatUtils.getPermissions());
        vm.folder = ((MediaRecord) vm.folders.get(2)).name;
        vm.query = "";
        vm.applyFilter();
        assertTrue(Screen.idleUntil(() -> vm.resultData.getValue() != null));
        assertEquals(List.of("a.mp4", "z.mp4"), names(vm.resultData.getValue().failures));
    }
}

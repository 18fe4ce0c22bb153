/*
 * Covers the Home screen under Robolectric: each test registers a MediaStoreHost, adds clips with
 * set modification times, and either leaves the media permission missing or grants it before
 * building MainActivity. Loading runs on background threads, so every check waits through
 * Screen.idleUntil, and rows also steps the clock so item animations finish. Order on screen comes
 * from the times given to clip, and folder and search state are read back from the rendered text.
 * The last tests follow a row tap into the editor and open the settings sheet from Home.
 */
package com.lorleto.videoflip.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorleto.videoflip.MediaStoreHost;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.Screen;
import com.lorleto.videoflip.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.video.EditJob;
import util.FormatUtils;
import w3.i_2;

/** The Home screen, a row tap into the Flip editor, and the settings sheet. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application shared by permission grants, content resolver changes and
     * started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of each test that adds clips; clip uses it, so it must be registered first.
     */
    private MediaStoreHost host;

    /**
     * 32 by 24 clips of 0.5 s in a per-folder subdirectory; the seconds become the modification
     * time, which decides list order (newest first in these tests).
     */
    private File clip(String folder, String name, long seconds) {
        File f = MediaStoreHost.makeClip(new File(tmp.getRoot(), folder), name, 32, 24, 0.5);
        f.setLastModified(seconds * 1000);
        host.add(f);
        return f;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity a) {
        return a.findViewById(R.id.recycler_view_media);
    }

    /** Waits until the list shows n rows and the screen shows the text. */
    private static boolean rows(MainActivity a, int n, String shown) {
        // Item animations run on the clock: let it pass so removed rows leave the list.
        return Screen.idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Counting children as well as items keeps a row that is animating out from passing
            // the check.
            return list(a).getAdapter().getItemCount() == n && list(a).getChildCount() == n && text(a).contains(shown);
        });
    }

    private static String text(MainActivity a) {
        return Screen.text(a.getWindow().getDecorView());
    }

    private static boolean bold(Spinner spinner, int row) {
        TextView t = spinner.getAdapter().getDropDownView(row, null, spinner).findViewById(R.id.text_view_text);
        // Bold either through the typeface style or through fake-bold paint.
        return t.getTypeface() != null && (t.getTypeface().getStyle() & Typeface.BOLD) != 0 || t.getPaint().isFakeBoldText();
    }

    private static int screen(MainActivity a) {
        NavHostFragment host = a.getNavHostFragment();
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void permissionGateThenEmptyListThenMediaStoreChangeReloads() {
        host = MediaStoreHost.register();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Without the permission, the info text is hidden and the grant button shows.
        View info = a.findViewById(R.id.text_view_info);
        View grant = a.findViewById(R.id.button_grant_permission);
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.VISIBLE, grant.getVisibility());

        grant.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Request code 1 for the media permission set.
        assertEquals(1, request.requestCode);
        assertArrayEquals(FormatUtils.getPermissions(), request.requestedPermissions);
        shadowOf(app).grantPermissions(FormatUtils.getPermissions());
        // A zeroed int array means every result is PERMISSION_GRANTED, whose value is 0.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[request.requestedPermissions.length]);

        assertTrue(Screen.idleUntil(() -> text(a).contains("No media found")));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, grant.getVisibility());
        FrameLayout banner = a.findViewById(R.id.ad_view_container);
        // The first child of the banner container has this type once Home has loaded with the
        // permission granted.
        assertTrue(banner.getChildAt(0) instanceof i_2);

        // Added after the list loaded: only a MediaStore change notification can make the row
        // appear.
        clip("Camera", "late.mp4", 5000);
        assertTrue(rows(a, 1, "late"));

        // Closing the app ends Home's worker thread and its loader's.
        HomeFragment home = (HomeFragment) a.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        Thread worker = home.workerHandler.getLooper().getThread();
        Thread loader = home.viewModel.handler.getLooper().getThread();
        // Pausing, stopping and destroying the activity must end both looper threads, captured
        // beforehand.
        controller.pause().stop().destroy();
        assertTrue(Screen.idleUntil(() -> !worker.isAlive() && !loader.isAlive()));
    }

    @Test
    public void browseSortFoldersSearchAndClear() {
        host = MediaStoreHost.register();
        clip("Camera", "one.mp4", 2000);
        clip("Clips", "two.gif", 1000);
        // On a device images and videos share one id space (the files table).
        ContentValues id = new ContentValues();
        // The update gives every image row (only two.gif here) id 100, so three.mp4, added next,
        // is checked with ids spread the way a device gives them.
        id.put("_id", 100);
        app.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id, null, null);
        clip("Clips", "three.mp4", 3000);
        shadowOf(app).grantPermissions(FormatUtils.getPermissions());
        MainActivity a = start();
        assertTrue(rows(a, 3, "three"));
        String screen = text(a);
        // The spinner text lists All, then Clips with 2 items, then Camera with 1; rows are newest
        // first: three (3000), one (2000), two (1000).
        assertTrue(screen, screen.contains("[All (3) | Clips (2) | Camera (1)]"));
        assertTrue(screen, screen.indexOf("three") < screen.indexOf("one") && screen.indexOf("one") < screen.indexOf("two"));

        Spinner spinner = a.findViewById(R.id.spinner_folder);
        // Position 2 is Camera, which holds only one.mp4.
        spinner.setSelection(2);
        assertTrue(rows(a, 1, "one"));
        // Only the selected folder row is drawn bold.
        assertFalse(bold(spinner, 0));
        assertTrue(bold(spinner, 2));

        // A query wins over the chosen folder; it is trimmed and case-insensitive.
        EditText search = a.findViewById(R.id.edit_text_search);
        View clear = a.findViewById(R.id.image_view_search_clear);
        assertEquals(View.GONE, clear.getVisibility());
        // Surrounding spaces and case are ignored, so " THREE " matches three.mp4 even though
        // Camera is selected.
        search.setText(" THREE ");
        assertTrue(rows(a, 1, "three"));
        search.setText(" zzz ");
        assertTrue(Screen.idleUntil(() -> text(a).contains("No results for 'zzz'")));

        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the field, hides the clear button and returns to the Camera folder's
        // one row.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(rows(a, 1, "one"));

        // The chosen folder loses its only item: the spinner goes back to "All".
        app.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_display_name='one.mp4'", null);
        // With one.mp4 deleted, Camera disappears from the spinner and the selection falls back to
        // position 0.
        assertTrue(rows(a, 2, "[All (2) | Clips (2)]"));
        assertEquals(0, spinner.getSelectedItemPosition());
    }

    @Test
    public void rowTapOpensFlipEditorUnlessFileIsGone() {
        host = MediaStoreHost.register();
        // gone (2000) is newer than kept (1000), so it is row 0 and kept is row 1.
        File gone = clip("Camera", "gone.mp4", 2000);
        File kept = clip("Camera", "kept.mp4", 1000);
        shadowOf(app).grantPermissions(FormatUtils.getPermissions());
        MainActivity a = start();
        assertTrue(rows(a, 2, "kept"));

        // The file is deleted on disk while its MediaStore row stays listed.
        assertTrue(gone.delete());
        list(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap only shows a toast and Home stays the current screen.
        assertEquals("Error opening file", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.HomeFragment, screen(a));

        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idleUntil(() -> true);
        assertEquals(R.id.FlipFragment, screen(a));
        NavController nav = a.getNavHostFragment().getNavController();
        // The editor's argument carries the tapped row's file.
        EditJob item = (EditJob) nav.getCurrentBackStackEntry().getArguments().getSerializable("ARG_MEDIA_ITEM");
        assertEquals(kept, item.sourceFile);
    }

    @Test
    public void settingsSheetClearsCacheAndOpensLinks() throws Exception {
        Glide.tearDown(); // Glide is a static singleton: drop one an earlier test made for its own cache folder
        MainActivity a = start();
        // A file in Glide's disk cache folder, used to show that clearing the cache empties it.
        File stale = new File(app.getCacheDir(), "image_manager_disk_cache/stale");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        a.findViewById(R.id.image_view_settings).performClick();
        Screen.idleUntil(() -> true);
        HomeFragment home = (HomeFragment) a.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // The sheet is a dialog over Home, so the navigation destination does not change.
        assertTrue(home.settingsSheet.getDialog().isShowing());
        assertEquals(R.id.HomeFragment, screen(a));
        View sheet = home.settingsSheet.getView();
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        assertTrue(Screen.idleUntil(() -> rows.getChildCount() == 3));
        String version = ((TextView) sheet.findViewById(R.id.text_view_version)).getText().toString();
        // The version line ends with the free space, a number with an optional size prefix before
        // B.
        assertTrue(version, version.matches("VideoFlip v3\\.1 \u00b7 [0-9.,]+ [kMGT]?B free"));

        // Row 0 clears the cache; the delete may finish after the toast, hence the wait.
        rows.getChildAt(0).performClick();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.idleUntil(() -> !stale.exists()));

        // Row 1 opens the privacy policy and row 2 the app's store page, each as an ACTION_VIEW
        // intent.
        rows.getChildAt(1).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://studio.example/privacy-policy.txt", privacy.getDataString());
        rows.getChildAt(2).performClick();
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertTrue(review.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }
}

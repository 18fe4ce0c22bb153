/*
 * Robolectric tests that drive the more button of a Home list row into MediaOptionsFragment and
 * check what each of its buttons does. startHome puts the files into a MediaStoreHost, grants the
 * media permissions, starts MainActivity and waits until Home's list shows one row per file.
 * openOptions clicks the more icon of row 0 and waits until home.activeDialog has a view. The
 * tests then click share, play, edit or delete and check the started intents, the navigation
 * destination from screen, the toasts and whether the file still exists. Each click is followed by
 * idling the main looper, so that posted work and fragment transactions finish before anything is
 * asserted.
 */
package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorleto.videoflip.MediaStoreHost;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.Screen;
import com.lorleto.videoflip.activity.MainActivity;
import com.lorleto.videoflip.fragment.FlipFragment;
import com.lorleto.videoflip.fragment.HomeFragment;
import com.lorleto.videoflip.fragment.PlayFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.video.EditJob;
import text.DateFormatHolder;
import util.FormatUtils;

/** The more button of a Home row opens the media options dialog and its four buttons. */
@RunWith(RobolectricTestRunner.class)
public class MediaOptionsJobTest {
    /**
     * The generated clips live under this folder's root, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's part (MediaStore rows, media permission), then the app's start until Home lists every file. */
    public static HomeFragment startHome(MediaStoreHost host, File... files) {
        // Rows must be in the provider before the activity is built, so Home's first query already
        // returns them.
        for (File f : files) {
            host.add(f);
        }
        // Granted before the activity is built, so the permissions are already held when
        // MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FormatUtils.getPermissions());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is found as the primary navigation fragment of the nav host's child manager,
        // because it is the destination the app opens at start.
        HomeFragment home = (HomeFragment) activity.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // getChildCount counts laid-out row views, so it reaches files.length only while every row
        // fits on screen, as it does with the single file each test passes.
        assertTrue(Screen.idleUntil(() -> home.binding.recyclerViewFolders.getChildCount() == files.length));
        return home;
    }

    /** Row i of Home's list (newest first). */
    public static View row(HomeFragment home, int i) {
        // getChildAt indexes the attached views rather than adapter positions; the two match here
        // because no row is scrolled away.
        return home.binding.recyclerViewFolders.getChildAt(i);
    }

    /**
     * Showing the dialog commits a fragment transaction, so the wait covers both activeDialog
     * being set and the dialog's view being created.
     */
    public static MediaOptionsFragment openOptions(HomeFragment home) {
        row(home, 0).findViewById(R.id.image_view_more).performClick();
        assertTrue(Screen.idleUntil(() -> home.activeDialog != null && home.activeDialog.getView() != null));
        return home.activeDialog;
    }

    /**
     * Returns the current navigation destination id, which the tests compare with R.id constants
     * such as R.id.PlayFragment.
     */
    public static int screen(HomeFragment home) {
        return ((MainActivity) home.requireActivity()).getNavHostFragment().getNavController().getCurrentDestination().getId();
    }

    @Test
    public void moreButtonShowsDetailsSharesAndPlays() {
        // A 64×48 clip lasting 2 s, so the dialog is expected to show "00:00:02" and "64 x 48".
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 2);
        HomeFragment home = startHome(MediaStoreHost.register(), clip);
        Application app = RuntimeEnvironment.getApplication();
        // The row changed in MediaStore since the list loaded: the dialog shows the refreshed item.
        ContentValues renamed = new ContentValues();
        renamed.put(MediaStore.Video.Media.DISPLAY_NAME, "holiday.mp4");
        // A null selection updates every video row, and only this clip's row exists; the dialog is
        // expected to show the new name split into "holiday" and "mp4".
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, renamed, null, null);

        MediaOptionsFragment options = openOptions(home);
        EditJob item = options.mediaItem;
        // MediaStoreHost stores date_modified in whole seconds, so the expected time drops the
        // milliseconds, for example 1234567 ms becomes 1234000. startsWith allows further text
        // after the path.
        assertTrue(Screen.text(options.requireView()).startsWith("holiday\nmp4\n" + Formatter.formatShortFileSize(app, clip.length())
                + "\nDuration\n00:00:02\n64 x 48\n" + DateFormatHolder.dateFormat.format(clip.lastModified() / 1000 * 1000)
                + "\n" + clip.getAbsolutePath() + "\n"));

        // The started activity carries the app's share intent under EXTRA_INTENT, the layout of a
        // chooser intent, so the test unwraps it first.
        options.requireView().findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The shared stream is the content URI built from the item's MediaStore id, not the file
        // path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Dismissing clears Home's reference; a new dialog opens the Play screen with the item.
        options.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.activeDialog);
        // openOptions waits for a fresh dialog, since the cancelled one has been cleared.
        openOptions(home).requireView().findViewById(R.id.button_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.PlayFragment, screen(home));
        // After navigation the primary navigation fragment of Home's parent manager is the Play
        // screen, and its EditJob must point at the same source file.
        assertEquals(clip, ((PlayFragment) home.getParentFragmentManager().getPrimaryNavigationFragment()).mediaItem.sourceFile);
    }

    /** The system's side of MediaStore.createDeleteRequest: it answers with the PendingIntent of its confirm screen. */
    public static class DeleteRequestHost extends MediaStoreHost {
        static String method;
        static Uri uri;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            DeleteRequestHost.method = method;
            // Only item 0 of the "clip_data" extra is read, since the test deletes a single file.
            uri = ((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri();
            Bundle result = new Bundle();
            // The returned PendingIntent is what the app hands on as an IntentSender; the activity
            // shadow records that request instead of starting anything.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    /**
     * A GIF has no duration row. Its icon loads later, so the test waits for the drawable before
     * clicking edit, which must open the Flip screen and clear activeDialog.
     */
    @Test
    public void imageShowsNoDurationAndEditOpensTheEditor() {
        File gif = MediaStoreHost.makeClip(tmp.getRoot(), "anim.gif", 32, 32, 1);
        HomeFragment home = startHome(MediaStoreHost.register(), gif);
        MediaOptionsFragment options = openOptions(home);
        assertFalse(Screen.text(options.requireView()).contains("Duration"));
        assertTrue(Screen.idleUntil(() -> options.binding.imageViewIcon.getDrawable() != null));
        options.requireView().findViewById(R.id.button_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.FlipFragment, screen(home));
        assertEquals(gif, ((FlipFragment) home.getParentFragmentManager().getPrimaryNavigationFragment()).mediaItem.sourceFile);
        assertNull(home.activeDialog);
    }

    /**
     * On the default SDK the delete button goes through the provider's "create_delete_request"
     * call with the item's content URI, then starts the returned sender with request code 0; the
     * file must remain, since nothing has confirmed the deletion.
     */
    @Test
    public void deleteAsksTheSystemFromApi30() {
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 1);
        HomeFragment home = startHome(Robolectric.setupContentProvider(DeleteRequestHost.class, MediaStore.AUTHORITY), clip);
        MediaOptionsFragment options = openOptions(home);
        options.requireView().findViewById(R.id.button_delete).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(home.requireActivity()).getLastIntentSenderRequest();
        assertEquals(0, request.requestCode);
        assertEquals("create_delete_request", DeleteRequestHost.method);
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, options.mediaItem.id),
                DeleteRequestHost.uri);
        assertTrue(clip.exists());
    }

    /**
     * Below API 30 the app asks with its own AlertDialog, deletes the file on the positive button
     * and toasts the name without its extension.
     */
    @Test
    public void deleteConfirmsBelowApi30ThenDeletesAndToasts() {
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 1);
        HomeFragment home = startHome(MediaStoreHost.register(), clip);
        View delete = openOptions(home).requireView().findViewById(R.id.button_delete);
        // Only android-all 35 is at hand offline (no @Config(sdk = 29)): the click runs as on API 29.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            delete.performClick();
        } finally {
            // Restored in finally, so a click that throws cannot leave the remaining tests at API
            // 29.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title names the file without its extension.
        assertTrue(Screen.text(confirm.getWindow().getDecorView()).startsWith("Delete 'clip'\n"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clip.exists());
        assertEquals("File deleted (clip)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOfAGoneFileToastTheErrorAndDoNothing() {
        File clip = MediaStoreHost.makeClip(tmp.getRoot(), "clip.mp4", 64, 48, 1);
        HomeFragment home = startHome(MediaStoreHost.register(), clip);
        MediaOptionsFragment options = openOptions(home);
        clip.delete();
        for (int id : new int[]{R.id.button_play, R.id.button_edit, R.id.button_delete}) {
            // Reset before each click, so the assertion sees only the toast from that click.
            ShadowToast.reset();
            options.requireView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Error opening file", ShadowToast.getTextOfLatestToast());
            assertEquals(R.id.HomeFragment, screen(home));
        }
        // No IntentSender request means the delete never reached the system.
        assertNull(shadowOf(home.requireActivity()).getLastIntentSenderRequest());
        // The more button of a gone file leaves no dialog open.
        row(home, 0).findViewById(R.id.image_view_more).performClick();
        // The more button still sets activeDialog for a gone file, but after idling that dialog is
        // no longer added.
        assertTrue(Screen.idleUntil(() -> home.activeDialog != null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.activeDialog.isAdded());
    }
}

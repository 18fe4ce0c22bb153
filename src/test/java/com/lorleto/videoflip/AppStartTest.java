/*
 * Starts MainActivity under Robolectric and checks where navigation lands: Home on a plain start,
 * and Processing when the intent carries the redirect action. That holds both when it arrives at
 * launch and when it is delivered as a new intent to a running activity. Both tests read the
 * destination through currentScreen.
 */
package com.lorleto.videoflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.navigation.fragment.NavHostFragment;

import com.lorleto.videoflip.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app's own start, App then MainActivity with the navigation host. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static int currentScreen(MainActivity activity) {
        NavHostFragment host = activity.getNavHostFragment();
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void startOpensHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // App.instance is the Robolectric application itself, and its processing queue starts
        // empty.
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertTrue(((List<?>) App.instance.processingQueue.getValue()).isEmpty());
        assertEquals(R.id.HomeFragment, currentScreen(activity));
    }

    @Test
    public void notificationRedirectOpensProcessing() {
        // The same action the finished-job notification puts on its tap intent in
        // ProcessingServiceJobTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("ACTION_REDIRECT_PROCESSING_FRAGMENT");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(R.id.ProcessingFragment, currentScreen(activity));

        // A second tap while the activity runs arrives as a new intent: it stays on Processing.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(R.id.HomeFragment, currentScreen(home.get()));
        // newIntent delivers the intent through onNewIntent to the already running activity rather
        // than creating a new one.
        home.newIntent(intent);
        assertEquals(R.id.ProcessingFragment, currentScreen(home.get()));
    }
}

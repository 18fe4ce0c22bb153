package com.lorleto.videoflip.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;

/**
 * The only activity: its content is the navigation host (Home first). The processing
 * notification opens it with ACTION_REDIRECT_PROCESSING_FRAGMENT to show the Processing screen.
 */
public class MainActivity extends AppCompatActivity {

    public static final String ACTION_REDIRECT_PROCESSING_FRAGMENT = "ACTION_REDIRECT_PROCESSING_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity keeps its back stack, so the redirect is applied only once.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        if (!ACTION_REDIRECT_PROCESSING_FRAGMENT.equals(intent.getAction())) {
            return;
        }
        NavController navController = getNavHostFragment().getNavController();
        NavDestination current = navController.getCurrentDestination();
        // Already there (the notification tapped on the Processing screen): nothing to stack.
        if (current != null && current.getId() == R.id.ProcessingFragment) {
            return;
        }
        // As elsewhere in the app, a failed navigation leaves the current screen.
        try {
            navController.navigate(R.id.action_to_ProcessingFragment, null);
        } catch (Exception ignore) {}
    }

    public final NavHostFragment getNavHostFragment() {
        return (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is HomeFragment's media permission request: Home shows the list (and loads it) or
        // the grant button again. Code 2 (FlipFragment, before queuing) needs nothing here: the
        // user saves again.
        if (requestCode == 1) {
            Fragment fragment = getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
            if (fragment instanceof HomeFragment && ((HomeFragment) fragment).binding != null) {
                ((HomeFragment) fragment).updateContentVisibility();
            }
        }
    }
}

/*
 * Saves the encode speed chosen in a radio group to the app's shared preferences.
 */
package app.media2;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.fragment.FlipFragment;

public final class SpeedSelectionListener implements RadioGroup.OnCheckedChangeListener {

    public final FlipFragment fragment;

    public SpeedSelectionListener(FlipFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        int defaultValue = FlipFragment.DEFAULT_VALUE;
        // The radio id is mapped to a number and saved as a string; apply writes asynchronously,
        // so the value is in memory at once but may reach disk later.
        int speed = FlipFragment.speedFromRadioId(checkedId);
        SharedPreferences.Editor editor = App.instance.preferences.edit();
        editor.putString("SHARED_PREFERENCES_ENCODE_SPEED", String.valueOf(speed));
        editor.apply();
    }
}

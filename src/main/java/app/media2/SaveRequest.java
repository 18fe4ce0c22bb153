package app.media2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.FlipFragment;

import app.video.EditJob;

/**
 * Save options for one job: encode type (metadata only or re-encode) and, for re-encoding, the
 * speed, which is remembered in the preferences. The positive button goes on to
 * StorageDialogClickListener.
 */
public final class SaveRequest {

    public final FlipFragment fragment;
    public final EditJob item;

    public SaveRequest(FlipFragment fragment, EditJob item) {

        this.fragment = fragment;
        this.item = item;
    }

    public final void start() {

        FlipFragment fragment = this.fragment;
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_save, null);
        RadioGroup typeGroup = view.findViewById(R.id.radio_group_encode_type);
        RadioGroup speedGroup = view.findViewById(R.id.radio_group_encode_speed);
        View speedPanel = view.findViewById(R.id.layout_encode_speed);

        // The fragment keeps the last choice (speedMode 1 = metadata, 2 = re-encode).
        typeGroup.check(fragment.speedMode == 1 ? R.id.radio_button_encode_type_metadata : R.id.radio_button_encode_type_reencode);
        // SpeedSelectionListener stores 1 (slow), 2 (medium) or 3 (fast); medium is the default.
        int speed = Integer.parseInt(App.instance.preferences.getString("SHARED_PREFERENCES_ENCODE_SPEED", "2"));
        FlipFragment.getRadioButtons(speedGroup).get(speed - 1).setChecked(true);
        speedGroup.setOnCheckedChangeListener(new SpeedSelectionListener(fragment));

        EncodeTypeVisibilityListener typeListener = new EncodeTypeVisibilityListener(this.item, speedPanel);
        typeListener.onCheckedChanged(typeGroup, typeGroup.getCheckedRadioButtonId());
        typeGroup.setOnCheckedChangeListener(typeListener);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.context);
        builder.setTitle(App.instance.getString(R.string.save));
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(App.instance.getString(R.string.save), new StorageDialogClickListener(fragment, typeGroup, speedGroup, this.item));
        builder.setOnDismissListener(new DialogDismissListener(fragment, 0));
        fragment.dialog = builder.create();
        fragment.dialog.show();
    }
}

/*
 * Hides or shows a panel whenever the encode-type radio selection changes, deciding from both the
 * newly checked button and the edit job's flags.
 */
package app.media2;

import android.view.View;
import android.widget.RadioGroup;

import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.FlipFragment;

import flags.FlagUtils;
import app.video.EditJob;

public final class EncodeTypeVisibilityListener implements RadioGroup.OnCheckedChangeListener {

    public final EditJob item;
    public final View panel;

    public EncodeTypeVisibilityListener(EditJob item, View panel) {

        this.item = item;
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        int defaultValue = FlipFragment.DEFAULT_VALUE;
        View speedPanel = this.panel;
        // 8 is View.GONE and 0 is View.VISIBLE: the panel is hidden when the metadata type is
        // checked or when FlagUtils.matches accepts the job's flags with 1, and shown otherwise.
        int visibility = checkedId == R.id.radio_button_encode_type_metadata || FlagUtils.matches(this.item.flags, 1) ? 8 : 0;
        speedPanel.setVisibility(visibility);
    }
}

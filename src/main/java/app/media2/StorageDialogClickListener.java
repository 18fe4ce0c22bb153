/*
 * Dialog button handler that reads the encode type and speed chosen in two radio groups into a
 * FlipFragment, then checks free storage against the job's size. With room to spare, it starts
 * processing at once; otherwise it shows a low-storage dialog whose Proceed button, present only
 * when the file still fits, hands off to a ProceedAction.
 */
package app.media2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.FlipFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.text.Texts;
import util.FormatUtils;
import app.video.EditJob;


public final class StorageDialogClickListener implements DialogInterface.OnClickListener {

    public final FlipFragment fragment;
    public final RadioGroup typeGroup;
    public final RadioGroup speedGroup;
    public final EditJob item;

    public StorageDialogClickListener(FlipFragment fragment, RadioGroup typeGroup, RadioGroup speedGroup, EditJob item) {

        this.fragment = fragment;
        this.typeGroup = typeGroup;
        this.speedGroup = speedGroup;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        int defaultValue = FlipFragment.DEFAULT_VALUE;
        FlipFragment fragment = this.fragment;
        // The metadata type gives speedMode 1 and forces qualityMode to 0; any other type gives
        // speedMode 2 and takes qualityMode from the checked speed radio button.
        fragment.speedMode = this.typeGroup.getCheckedRadioButtonId() == R.id.radio_button_encode_type_metadata ? 1 : 2;
        fragment.qualityMode = fragment.speedMode == 1 ? 0 : FlipFragment.speedFromRadioId(this.speedGroup.getCheckedRadioButtonId());
        FlipFragment flipFragment = this.fragment;
        ProceedAction proceedAction = new ProceedAction(flipFragment, this.item);
        Context context = this.fragment.context;
        long spaceAvailable = FormatUtils.availableSpace();
        long spaceRequired = this.item.size;
        int dialogShown = 0;
        // With enough space plus a margin processing starts at once; otherwise warn, offering to proceed only if the file still fits
        boolean canProceed = spaceAvailable > spaceRequired;
        // The margin is 100 in the units that availableSpace and size use. For a size of 1000:
        // 1200 available starts processing, 1050 warns with Proceed offered, and 900 warns with
        // only Cancel.
        if (!canProceed || spaceAvailable <= 100 + spaceRequired) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(1);
            TextView label = new TextView(context);
            label.setLayoutParams(FormatUtils.layoutParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text)));
            String message = App.instance.getString(R.string.low_storage_space_text);
            if (canProceed) {
                // When proceeding is possible, the warning also carries the conversion-failure
                // text; in every case the required and available sizes are appended in short form.
                message = Texts.startWith(message).append(App.instance.getString(R.string.conversion_fail_text)).toString();
            }
            label.setText((message + " (" + Formatter.formatShortFileSize(App.instance, spaceRequired) + "/" + Formatter.formatShortFileSize(App.instance, spaceAvailable) + ")"));
            container.addView(label);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle(App.instance.getString(R.string.low_storage_space_text));
            builder.setView(container);
            builder.setNegativeButton(android.R.string.cancel, null);
            if (canProceed) {
                builder.setPositiveButton(App.instance.getString(R.string.proceed), new DialogClickListener(4, proceedAction));
            }
            builder.create().show();
            dialogShown = 1;
        }
        if (dialogShown == 0) {
            // startProcessing runs only when no dialog was shown; when a dialog is shown, this
            // handler itself starts nothing.
            this.fragment.startProcessing(this.item, flipFragment.speedMode, flipFragment.qualityMode);
        }
    }
}

package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorleto.videoflip.fragment.ProcessingFragment;

import app.media.ProcessAdapter;

/**
 * Receives PAYLOAD_ACTION broadcasts for a task (extra PAYLOAD_ITEM_ID = its createdAt) and
 * refreshes that task's row through a payload bind.
 */
public final class PayloadReceiver extends BroadcastReceiver {
    public final ProcessingFragment fragment;

    public PayloadReceiver(ProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("PAYLOAD_ITEM_ID", -1);
        ProcessAdapter adapter = fragment.processAdapter;
        Integer position = (Integer) adapter.holders.get(id);
        if (position != null) adapter.notifyItemChanged(position, "PAYLOAD_ACTION");
    }
}

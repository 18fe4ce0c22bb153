/*
 * Shows a bottom sheet of app settings. It holds a list of three entries (clear cache, privacy
 * policy, write review) shown through SettingsAdapter, plus a footer with the app name, a version
 * label and the free storage space. The entry list is built once in onCreate, the view and footer
 * text in onCreateView, and the sheet is forced fully open in onCreateDialog. On dismissal the
 * parent home fragment's reference to this sheet is cleared.
 */
package app.media2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.SettingsAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;
import listener.HomeCallback;
import app.video.IconItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import util.FormatUtils;
import viewbinding.FragmentSettingBinding;

import java.util.ArrayList;

public class SettingsFragment extends BottomSheetDialogFragment {

    public FragmentSettingBinding binding;
    /**
     * Entries built in onCreate; each carries a key string, an icon and a label, and the list is
     * handed to SettingsAdapter as it is.
     */
    public ArrayList<IconItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        items = new ArrayList<>();
        items.add(new IconItem("CLEAR_CACHE", R.drawable.round_clear_cache_24, App.instance.getString(R.string.clear_cache)));
        items.add(new IconItem("PRIVACY_POLICY", R.drawable.round_lock_24, App.instance.getString(R.string.privacy_policy)));
        items.add(new IconItem("WRITE_REVIEW", R.drawable.round_star_24, App.instance.getString(R.string.write_review)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        RecyclerView recyclerView = binding.recyclerView;
                    // Fixed size lets RecyclerView skip re-measuring itself when the adapter
                    // contents change.
                    recyclerView.setHasFixedSize(true);
                    binding.recyclerView.setAdapter(new SettingsAdapter(items));
                    // App version
                    TextView versionView = binding.textViewVersion;
                    String appName = App.instance.getString(R.string.app_name);
                    long freeSpace = FormatUtils.getFreeSpace();
                    // The footer reads as the app name, the label v3.1, a middle dot, the free
                    // space formatted by Formatter.formatShortFileSize into a short size such as
                    // 1.5 GB, and then the free-space label.
                    versionView.setText(appName + " v3.1 \u00b7 " + Formatter.formatShortFileSize(App.instance, freeSpace) + " " + App.instance.getString(R.string.free_space));
                    return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Fragment parentFragment = getParentFragment();
        // The cast requires the HomeCallback parent to be a HomeFragment; its settingsSheet
        // reference is cleared so the home screen treats the sheet as closed.
        if (parentFragment instanceof HomeCallback) {
            HomeFragment fragment = (HomeFragment) parentFragment;
            if ((Object) this instanceof MediaOptionsFragment) {
                fragment.activeDialog = null;
            } else {
                fragment.settingsSheet = null;
            }
        }
    }
}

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.SettingsAdapter;
import com.bumptech.glide.d_2;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;
import listener.HomeCallback;
import model.SettingItem;
import sheet.BottomSheetFragment;
import sheet.SheetDialog;
import util.FormatUtils;
import viewbinding.FragmentSettingBinding;

import java.util.ArrayList;

/**
 * Bottom sheet listing the settings actions, plus the app version with free storage.
 */
public class SettingsFragment extends BottomSheetFragment {

    public FragmentSettingBinding binding;
    public ArrayList<SettingItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Level 2 is Log.VERBOSE, so the message appears only with verbose FragmentManager
        // logging.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 0, 2131951903");
        }
        i0 = 0;
        j0 = R.style.BottomSheetDialogStyle;

        // Built once per fragment. List order is display order.
        items = new ArrayList<>();
        items.add(new SettingItem("CLEAR_CACHE", R.drawable.round_clear_cache_24, App.instance.getString(R.string.clear_cache)));
        items.add(new SettingItem("PRIVACY_POLICY", R.drawable.round_lock_24, App.instance.getString(R.string.privacy_policy)));
        items.add(new SettingItem("WRITE_REVIEW", R.drawable.round_star_24, App.instance.getString(R.string.write_review)));
    }

    @Override
    public View H(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Id of the first view that could not be found
        int missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) d_2.k(view, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.rule;
            View rule = d_2.k(view, R.id.rule);
            if (rule != null) {
                missingId = R.id.text_view_version;
                TextView textViewVersion = (TextView) d_2.k(view, R.id.text_view_version);
                if (textViewVersion != null) {
                    binding = new FragmentSettingBinding((ConstraintLayout) view, recyclerView, rule, textViewVersion);
                    // The three entries are fixed, so adapter changes need not resize the list.
                    recyclerView.setHasFixedSize(true);
                    ((RecyclerView) binding.recyclerView).setAdapter(new SettingsAdapter(items));
                    // App version
                    TextView versionView = (TextView) binding.textViewVersion;
                    String appName = App.instance.getString(R.string.app_name);
                    long freeSpace = FormatUtils.getFreeSpace();
                    // Reads as the app name, " v3.1 · ", a short size such as "1.2 GB", then the
                    // free space string.
                    versionView.setText(appName + " v3.1 \u00b7 " + Formatter.formatShortFileSize(App.instance, freeSpace) + " " + App.instance.getString(R.string.free_space));
                    return (ConstraintLayout) binding.root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Thrown when any of the three views is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((SheetDialog) dialog).getSheetBehavior().setState(3);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissal clears the parent's reference. A HomeCallback parent must be a HomeFragment
        // for the cast.
        Fragment parentFragment = E;
        if (parentFragment instanceof HomeCallback) {
            HomeFragment fragment = (HomeFragment) parentFragment;
            if ((Object) this instanceof MediaOptionsFragment) {
                fragment.mediaOptionsFragment = null;
            } else {
                fragment.settingsFragment = null;
            }
        }
    }
}

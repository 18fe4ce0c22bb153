/*
 * Binds the settings layout: finds its list, divider and version text by id once and keeps them in
 * final fields, so the fragment reads views without further lookups. inflate ends in bind, and
 * bind throws when any required view is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorleto.videoflip.R;

/**
 * View binding of R.layout.fragment_setting, in the shape the view-binding generator gives it.
 */
public final class FragmentSettingBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final View rule;
    public final TextView textViewVersion;

    public FragmentSettingBinding(ConstraintLayout root, RecyclerView recyclerView, View rule,
                                  TextView textViewVersion) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.rule = rule;
        this.textViewVersion = textViewVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated with attach false so the returned view is the layout root, not the parent; it
        // is added by hand when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingBinding bind(View rootView) {
        // Id of the first view that could not be found
        int missingId = R.id.recycler_view;
        // Views are looked up in order and missingId moves forward after each hit, so the error
        // names the first absent view.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.rule;
            View rule = ViewBindings.findChildViewById(rootView, R.id.rule);
            if (rule != null) {
                missingId = R.id.text_view_version;
                TextView textViewVersion = ViewBindings.findChildViewById(rootView, R.id.text_view_version);
                if (textViewVersion != null) {
                    // The root must be a ConstraintLayout, or the cast throws.
                    return new FragmentSettingBinding((ConstraintLayout) rootView, recyclerView, rule,
                            textViewVersion);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

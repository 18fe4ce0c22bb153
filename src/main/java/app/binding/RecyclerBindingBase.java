/*
 * Abstract base of the list-screen binding that stores six views once in the constructor and
 * exposes a public ProcessAdapter and ControlsListener. The subclass's setAdapter updates adapter
 * and marks it dirty, and listener is read on every click.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ProcessAdapter;
import com.google.android.material.button.MaterialButton;
import app.ui.ControlsListener;

public abstract class RecyclerBindingBase extends ViewDataBinding {
    /**
     * Zero is the dirty-flag value meaning no pending bindings in the subclass.
     */
    public static final int FLAGS_NONE = 0;

    public final FrameLayout frameLayout;
    public final MaterialButton actionButton;
    public final AppCompatImageView thumbnailView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView textViewEmpty;

    /**
     * Assigning this field directly marks nothing dirty; the RecyclerView receives the adapter
     * through setAdapter.
     */
    public ProcessAdapter adapter;

    public ControlsListener listener;

    public RecyclerBindingBase(final View rootContainer,
                               final FrameLayout frameLayout,
                               final MaterialButton actionButton,
                               final AppCompatImageView thumbnailView,
                               final ProgressBar progressBar,
                               final RecyclerView recyclerView,
                               final TextView infoText) {
        super((Object) null, rootContainer, 0);
        this.frameLayout = frameLayout;
        this.actionButton = actionButton;
        this.thumbnailView = thumbnailView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        // The infoText parameter is stored as textViewEmpty.
        this.textViewEmpty = infoText;
    }

    public abstract void setAdapter(ProcessAdapter adapter);
}

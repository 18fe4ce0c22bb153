/*
 * Holds final, typed references to the views of a folder browsing screen, along with writable
 * adapter and ControlsListener fields that a concrete subclass reads when binding and on clicks.
 * Views arrive through the positional constructor. The adapter is meant to be set through the
 * abstract setFolderAdapter so that the subclass can schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.media.MediaAdapter;
import app.ui.ControlsListener;

public abstract class FragmentFoldersBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;

    public final FrameLayout adViewContainer;
    public final MaterialButton buttonCancel;
    public final EditText editTextSearch;
    public final AppCompatImageView imageViewExpandFolder;
    public final AppCompatImageView imageViewClose;
    public final AppCompatImageView imageViewBack;
    public final View viewDivider;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewFolders;
    public final Spinner spinnerFolder;
    public final TextView textViewInfo;

    /**
     * Both fields are public; assigning mFolderAdapter directly skips the rebind request that
     * setFolderAdapter makes, so the RecyclerView does not get the adapter until a later full
     * pass.
     */
    public MediaAdapter mFolderAdapter;
    public ControlsListener mViewHandler;

    public FragmentFoldersBinding(View root,
        FrameLayout adViewContainer, MaterialButton buttonCancel, EditText editTextSearch,
        AppCompatImageView imageViewExpandFolder, AppCompatImageView imageViewClose,
        AppCompatImageView imageViewBack, View viewDivider, ProgressBar progressBar,
        RecyclerView recyclerViewFolders, Spinner spinnerFolder, TextView textViewInfo) {
        super((Object) null, root, 0);
        this.adViewContainer = adViewContainer;
        this.buttonCancel = buttonCancel;
        this.editTextSearch = editTextSearch;
        this.imageViewExpandFolder = imageViewExpandFolder;
        this.imageViewClose = imageViewClose;
        this.imageViewBack = imageViewBack;
        this.viewDivider = viewDivider;
        this.progressBar = progressBar;
        this.recyclerViewFolders = recyclerViewFolders;
        this.spinnerFolder = spinnerFolder;
        this.textViewInfo = textViewInfo;
    }

    /**
     * Implementations store the adapter and request a rebind so that the next pass puts it on the
     * RecyclerView.
     */
    public abstract void setFolderAdapter(MediaAdapter folderAdapter);

}

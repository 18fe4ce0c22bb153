/*
 * Shows an options dialog for one media item passed in the arguments, with a thumbnail and buttons
 * to delete, share, play or edit it. onCreate reads the item and dismisses at once when it is
 * absent or its file is gone. onCreateView binds the item and this fragment as handler, then loads
 * the thumbnail with Glide. onClick dispatches on the tapped view's id, and most actions first
 * check the item through FormatUtils.checkMediaItem and close the dialog. On dismissal the parent
 * home fragment's activeDialog reference is cleared so it no longer points at this dialog.
 */
package app.media2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.media.ActionDialogListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;
import app.binding.ViewOptionsBinding;
import app.binding.VideoItemBinding;
import flags.FlagUtils;
import app.ui.ControlsListener;
import listener.HomeCallback;
import app.video.EditJob;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import util.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MediaOptionsFragment extends DialogFragment implements ControlsListener {

    /**
     * Binding for the dialog layout; it is set in onCreateView and nulled in onDestroyView, so it
     * is valid only while the view exists.
     */
    public ViewOptionsBinding binding;
    /**
     * Host context captured in onAttach; it is used for Glide, dialogs and the content resolver,
     * and is cast to Activity when asking for delete consent.
     */
    public Context context;
    /**
     * Item read from the ARG_MEDIA_ITEM argument; the same key is reused when handing it on to the
     * play screen.
     */
    public EditJob mediaItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaItem = (EditJob) getArguments().getSerializable("ARG_MEDIA_ITEM");
            // The dialog is kept only when an item arrived and its source file still exists on
            // disk; every other case falls through to dismiss().
            if (mediaItem != null && mediaItem.sourceFile.exists()) {
                return;
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewOptionsBinding inflated = (ViewOptionsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false);
        binding = inflated;
        // When onCreate found no item, the bare layout is returned without binding anything to a
        // null item.
        if (mediaItem == null) {
            return inflated.getRoot();
        }
        // Binding
        VideoItemBinding bindingImpl = (VideoItemBinding) inflated;
        // Stores this fragment as the binding's handler and flags the binding dirty, then asks for
        // a full rebind so the layout picks up both the handler and the item set next.
        bindingImpl.mViewHandler = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 2L;
        }
        bindingImpl.notifyPropertyChanged(5);
        bindingImpl.invalidateAll();
        binding.setOptionsViewModel(mediaItem);
        // Icon
        RequestManager requestManager = Glide.with(context);
        // Glide is tied to the host context and decodes the preview straight from the source file
        // path.
        String absolutePath = mediaItem.sourceFile.getAbsolutePath();
        RequestBuilder<Drawable> options = requestManager
                .load(absolutePath)
                .transition(DrawableTransitionOptions.withCrossFade());
        options.dontAnimate().into(binding.imageViewIcon);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // object lives on.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        // Delete
        if (v.getId() == R.id.button_delete) {
            // Delete closes this dialog first; the held context and the captured item stay usable
            // for the confirmation that follows.
            dismiss();
            EditJob item = mediaItem;
            if (FormatUtils.checkMediaItem(context, item)) {
                // From Android 11 (API 30), deleting shared media goes through a system consent
                // request built by MediaStore.createDeleteRequest; older releases show an in-app
                // confirmation dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The content URI is built from the item's MediaStore id, in the images
                    // collection when FlagUtils.matches(item.flags, 1) holds and in the video
                    // collection otherwise.
                    Uri collection = FlagUtils.matches(item.flags, 1) ?
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Uri photoUri = ContentUris.withAppendedId(collection, item.id);
                    ArrayList<Uri> uris = new ArrayList<>(Collections.singletonList(photoUri));
                    // Any failure here, including a host context that is not an Activity, is
                    // swallowed, so the tap then simply has no effect.
                    try {
                        PendingIntent deleteRequest = MediaStore.createDeleteRequest(context.getContentResolver(), uris);
                        ((Activity) context).startIntentSenderForResult(deleteRequest.getIntentSender(), 0, null, 0, 0, 0);
                    } catch (Exception ignored) {
                    }
                } else {
                    LinearLayout dialogLayout = new LinearLayout(context);
                    dialogLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView textViewContent = new TextView(context);
                    textViewContent.setLayoutParams(FormatUtils.createLayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text)));
                    textViewContent.setText(App.instance.getString(R.string.delete_file_confirm));
                    dialogLayout.addView(textViewContent);
                    // Show dialog
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    // The title reads as the delete label followed by the item's prefix in single
                    // quotes.
                    builder.setTitle(App.instance.getString(R.string.delete) + " '" + item.prefix + "'");
                    builder.setView(dialogLayout);
                    // Cancel has no listener, so it only closes the dialog.
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The deletion itself is left to ActionDialogListener, which is given this
                    // fragment, 1 and the item.
                    builder.setPositiveButton(App.instance.getString(R.string.delete), new ActionDialogListener(this, 1, item));
                    builder.create().show();
                }
            }
        }
        // Share
        else if (v.getId() == R.id.button_share) {
            // Share skips checkMediaItem and does not dismiss this dialog itself.
            FormatUtils.shareMedia(context, mediaItem);
        }
        // Play
        else if (v.getId() == R.id.button_play) {
            EditJob item = mediaItem;
            if (FormatUtils.checkMediaItem(context, item)) {
                dismiss();
                Bundle bundle = new Bundle();
                // The play destination receives the item under the same ARG_MEDIA_ITEM key this
                // dialog was created with.
                bundle.putSerializable("ARG_MEDIA_ITEM", item);
                // Navigation errors are ignored, so if the action cannot run from the current
                // destination the tap has no visible effect.
                try {
                    NavHostFragment.findNavController(this).navigate(R.id.action_to_PlayFragment, bundle);
                } catch (Exception ignored) {
                }
            }
        }
        // Edit
        else if (v.getId() == R.id.button_edit) {
            EditJob item = mediaItem;
            if (FormatUtils.checkMediaItem(context, item)) {
                // Dismissal happens before FormatUtils.openEditor is handed this fragment.
                dismiss();
                FormatUtils.openEditor(this, item);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.MyCustomTheme;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Home
        Fragment parentFragment = getParentFragment();
        // A parent implementing HomeCallback is cast to HomeFragment, so that parent must be a
        // HomeFragment; clearing activeDialog tells the home screen that no options dialog is
        // showing.
        if (parentFragment instanceof HomeCallback) {
            HomeFragment fragment = (HomeFragment) parentFragment;
            fragment.activeDialog = null;
        }
    }
}

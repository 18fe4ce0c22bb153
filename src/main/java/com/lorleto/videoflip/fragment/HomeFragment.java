/*
 * Drives the home screen: a recycler of media items held by a fragment-scoped view model, a
 * spinner of folders that narrows that list, a search box, and a banner ad sized to the screen.
 * onCreate builds the view model, both adapters, a media content observer and a background handler
 * thread, and onCreateView wires the views, adapters and observers together. onViewCreated
 * registers the observer for image and video changes and onDestroyView removes it. Picking a
 * different folder writes it to the view model and calls applyFilter.
 */
package com.lorleto.videoflip.fragment;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DiffUtil;

import com.lorleto.videoflip.R;
import com.google.android.gms.internal.ads.zp1;

import j2.f_2;

import java.util.ArrayList;

import app.binding.FragmentFoldersBinding;
import app.binding.FragmentFoldersBindingImpl;

import app.diff.ListDiffCallback;

import app.gallery.MediaViewModel;

import app.ui.ControlsListener;
import listener.HomeCallback;

import app.media.FolderAdapter;
import app.media.MediaAdapter;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import observer.MediaObserver;

import app.media2.FragmentObserver;
import app.media2.HomeLayoutManager;
import app.media2.MediaOptionsFragment;
import app.media2.SettingsFragment;
import app.media2.TextChangeListener;

import util.FormatUtils;

import app.video.MediaRecord;

import w3.g_2;
import w3.i_2;
import w3.k_2;

public class HomeFragment extends Fragment implements ControlsListener, AdapterView.OnItemSelectedListener, HomeCallback {

    /**
     * Assigned in onCreateView and set to null in onDestroyView, so any use of it, such as
     * updateContentVisibility from onStart, must fall inside that window.
     */
    public FragmentFoldersBinding binding;
    /**
     * Stored in onAttach; onCreate depends on it already being set when it builds the
     * FolderAdapter.
     */
    public Context context;
    public MediaViewModel viewModel;
    public MediaAdapter mediaAdapter;
    public FolderAdapter adapter;
    public MediaObserver mediaObserver;
    /**
     * Dismissed in onPause, and again in onClick before a replacement sheet is created.
     */
    public SettingsFragment settingsSheet;
    public MediaOptionsFragment activeDialog;
    public Handler mainHandler;
    /**
     * Posts to the thread started in onCreate; that thread's looper is quit in onDestroy.
     */
    public Handler workerHandler;
    /**
     * Set when the spinner moves to a folder different from the view model's current one.
     */
    public boolean selectionChanged;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so folders, items and query outlive view recreation and are
        // read back in onCreateView.
        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);

        adapter = new FolderAdapter(context);

        // The main-looper handler makes the observer's change callbacks arrive on the main thread.
        mediaObserver = new MediaObserver(this, new Handler(Looper.getMainLooper()));

        (mediaAdapter = new MediaAdapter(this)).setHasStableIds(true);

        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread handlerThread = new HandlerThread(getClass().getName());
        // The thread must be started before getLooper is called, or there is no looper to build
        // the handler on.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFoldersBindingImpl bindingImpl = (FragmentFoldersBindingImpl) (binding = (FragmentFoldersBinding) DataBindingUtil.inflate(
                inflater, R.layout.fragment_home, container, false));
        // Hands this fragment to the binding as its click handler and marks the binding dirty so
        // the next binding pass applies it.
        bindingImpl.mViewHandler = this;
        synchronized (bindingImpl) {
            bindingImpl.mDirtyFlags |= 1L;
        }
        bindingImpl.notifyPropertyChanged(5);
        bindingImpl.invalidateAll();

        // A fixed size lets the RecyclerView skip a full relayout when adapter contents change.
        binding.recyclerViewFolders.setHasFixedSize(true);
        binding.recyclerViewFolders.setNestedScrollingEnabled(false);

        new FastScrollerBuilder(binding.recyclerViewFolders).build();

        binding.recyclerViewFolders.setLayoutManager(new HomeLayoutManager(this));
        binding.setFolderAdapter(mediaAdapter);

        // Both sides point at the same list object, so the spinner shows whatever folders the view
        // model holds.
        adapter.folders = viewModel.folders;
        adapter.notifyDataSetChanged();

        // The diff callback must receive the adapter's old list before mediaAdapter.items is
        // replaced, or both sides would be the same list.
        ArrayList items = viewModel.items;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(mediaAdapter.items, items, 0));
        mediaAdapter.items = items;
        diffResult.dispatchUpdatesTo(mediaAdapter);

        binding.spinnerFolder.setAdapter(adapter);
        // A Spinner normally reports its initial selection once it is laid out; onItemSelected
        // ignores that report when the name already matches viewModel.folder.
        binding.spinnerFolder.setOnItemSelectedListener(this);

        // Both observers are bound to the view lifecycle, so they detach when the view is
        // destroyed and are added again on recreation.
        viewModel.loadingData.observe(getViewLifecycleOwner(), new FragmentObserver(0, this));

        viewModel.resultData.observe(getViewLifecycleOwner(), new FragmentObserver(1, this));

        binding.editTextSearch.addTextChangedListener(new TextChangeListener(2, this));
        // The watcher is added first, so restoring the saved query also passes through it.
        binding.editTextSearch.setText(viewModel.query);

        final View root = binding.getRoot();
        final ViewGroup adView = (FrameLayout) root.findViewById(R.id.ad_view_container);
        final k_2 adViewGlobal = new i_2(root.getContext());
        adViewGlobal.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Anchored adaptive banner size for the current screen width
        Context adContext = root.getContext();
        // Casting the context to Activity requires the host to be an Activity; the width in dp is
        // pixels over density, e.g. 1080 px at density 3.0 gives 360.
        Display defaultDisplay = ((Activity) adContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeight;
        // Screen height in dp comes from the application resources when they are reachable; -1
        // marks it as unknown.
        if (adContext != null && (resources = (adContext.getApplicationContext() != null ? adContext.getApplicationContext()
                : adContext).getResources()) != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }
        g_2 adSize;
        if (screenHeight == -1) {
            // With the height unknown, a predefined size is used in place of the computed one.
            adSize = g_2.k;
        } else {
            // The height cap is 15% of the screen height, but never more than 90; e.g. 640 dp
            // gives 96, so the cap is 90.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int adHeight;
            // Each width band picks a height: wider bands scale against 728 by 90 or 468 by 60,
            // and narrower ones against 320 by 50; e.g. a width of 360 falls to the last branch
            // and gives round(56.25) = 56.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0F * 50.0F);
            }
            // Clamps the height to the cap but not below 50, with the floor winning; e.g. a screen
            // height of 300 gives a cap of 45, min(56, 45) = 45, and max(45, 50) = 50.
            adSize = new g_2(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
        }
        adSize.d = true;
        adViewGlobal.setAdSize(adSize);
        adViewGlobal.a(new w3.f_2(new f_2(18)));
        adView.addView(adViewGlobal);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rechecks permission on every start, so returning from the permission prompt updates the
        // screen.
        updateContentVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Overlays are closed whenever the fragment leaves the foreground so they do not linger
        // when it returns.
        if (settingsSheet != null) {
            settingsSheet.dismiss();
        }
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Watches descendants of both collections with a single observer; the one unregister call
        // in onDestroyView drops both registrations.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, mediaObserver);

        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                true, mediaObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        context.getContentResolver().unregisterContentObserver(mediaObserver);
        // Dropping the binding keeps the destroyed view tree from staying reachable through this
        // fragment.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due finish before the worker thread stops.
        workerHandler.getLooper().quitSafely();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.button_grant_permission) {
            // The result of this request, code 1, goes to the hosting activity.
            ActivityCompat.requestPermissions((Activity) context, FormatUtils.getPermissions(), 1);

        } else if (viewId == R.id.image_view_settings) {
            // Both overlays are closed before the new settings sheet is added, so only one is ever
            // open.
            if (activeDialog != null) {
                activeDialog.dismiss();
            }
            if (settingsSheet != null) {
                settingsSheet.dismiss();
            }

            settingsSheet = new SettingsFragment();
            showOverlayFragment(settingsSheet);

        } else if (viewId == R.id.image_view_search_clear) {
            // Clearing the text goes through the search watcher like any other edit.
            binding.editTextSearch.setText(null);

        } else if (viewId == R.id.layout_folder_overlay) {
            // Tapping the overlay layout opens the folder spinner's dropdown.
            binding.spinnerFolder.performClick();

        } else if (viewId == R.id.image_view_processing) {
            // navigate throws when the current destination has no such action, for example after a
            // quick second tap has already moved away; that exception is swallowed.
            try {
                NavHostFragment.findNavController(HomeFragment.this)
                        .navigate(R.id.action_to_ProcessingFragment, null);
            } catch (Exception ignore) {}
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // An empty folder list has nothing to look up at position.
        if (adapter.folders.size() == 0) return;

        MediaRecord recs = adapter.folders.get(position);
        // Reselecting the current folder leaves the filter untouched.
        if (TextUtils.equals(viewModel.folder, recs.name)) {
            return;
        }
        // The folder is written before applyFilter so the filter uses the new value.
        viewModel.folder = recs.name;
        adapter.selectedPath = viewModel.folder;
        selectionChanged = true;
        viewModel.applyFilter();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}

    /**
     * With permission, shows the info text, hides the button and refreshes the data; without it,
     * the reverse, and no refresh happens.
     */
    public final void updateContentVisibility() {
        boolean hasPermission = FormatUtils.hasPermissions();
        if (hasPermission) {
            binding.textViewInfo.setVisibility(View.VISIBLE);
            binding.buttonCancel.setVisibility(View.GONE);
            viewModel.refresh();
        } else {
            binding.textViewInfo.setVisibility(View.GONE);
            binding.buttonCancel.setVisibility(View.VISIBLE);
        }
    }

    public final void showOverlayFragment(@NonNull DialogFragment fragment) {
        // Commits at once and without throwing if state was already saved; the class name serves
        // as the fragment tag.
        getChildFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }
}

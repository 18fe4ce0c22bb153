/*
 * Shows the processing queue in a list fed by the app-wide processingQueue LiveData, and receives
 * in-process broadcasts for PAYLOAD_ACTION through a PayloadReceiver. onCreateView wires the list,
 * the observer and the receiver, and loads a native ad into a container; onDestroyView unregisters
 * the receiver, so registration is tied to the view lifecycle. The clear button asks for
 * confirmation before acting.
 */
package com.lorleto.videoflip.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.b_2;
import android.util.Xml;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.internal.ads.ni;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.zp1;

import d4.e0_2;
import d4.j_2;
import d4.n2_2;
import d4.o2_2;
import d4.o_2;

import f4.i0_2;

import java.io.IOException;
import java.util.ArrayList;

import app.binding.RecyclerBinding;
import app.binding.RecyclerBindingBase;

import app.ui.ControlsListener;

import app.media.ProcessAdapter;

import org.xmlpull.v1.XmlPullParserException;

import receiver.PayloadReceiver;

import app.media2.DialogClickListener;
import app.media2.FragmentObserver;
import app.media2.NativeAdLoadedListener;

import util.FormatUtils;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import w3.e_2;

public class ProcessingFragment extends Fragment implements ControlsListener {

    public RecyclerBinding binding;
    public Context context;
    public ProcessAdapter processAdapter;
    /**
     * Final, so the same instance that is registered in onCreateView is the one unregistered in
     * onDestroyView.
     */
    public final PayloadReceiver payloadReceiver = new PayloadReceiver(this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = requireContext();
        // The screen slides in from the right when it enters.
        setEnterTransition(TransitionInflater.from(context).inflateTransition(android.R.transition.slide_right));

        (processAdapter = new ProcessAdapter(this)).setHasStableIds(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerBinding bindingImpl = (binding = (RecyclerBinding) DataBindingUtil.inflate(
                inflater, R.layout.fragment_processing, container, false));
        bindingImpl.listener = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.notifyPropertyChanged(5);
        bindingImpl.invalidateAll();

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);

        new FastScrollerBuilder(binding.recyclerView).build();

        binding.setAdapter(processAdapter);

        // Bound to the view lifecycle, so the observer detaches on destroy view and is added again
        // when the view is recreated.
        App.instance.processingQueue.observe(getViewLifecycleOwner(), new FragmentObserver(2, this));

        final IntentFilter filter = new IntentFilter();
        filter.addAction("PAYLOAD_ACTION");
        // A local broadcast manager delivers only within this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(payloadReceiver, filter);

        final View root = binding.getRoot();
        FrameLayout adContainer = (FrameLayout) root.findViewById(R.id.ad_view_container);
        Context adContext = root.getContext();
        zp1.k(adContext, "context cannot be null");
        b_2 adClient = o_2.f.b;
        nl adapterCreator = new nl();
        e0_2 adLoaderBuilder = (e0_2) new j_2(adClient, adContext, "YOUR_NATIVE_AD_UNIT_ID", adapterCreator)
                .d(adContext, false);
        NativeAdLoadedListener adLoadedListener = new NativeAdLoadedListener(root, adContainer);
        try {
            // A failure to attach the ad listener is logged, and building continues without it.
            adLoaderBuilder.w3(new ni(1, adLoadedListener));
        } catch (RemoteException e) {
            i0_2.k(e, "Failed to add google native ad listener");
        }
        e_2 adLoader;
        try {
            // If building the loader throws, a loader over a fallback built from a fresh parameter
            // object is used instead, so the load call below still has an object.
            adLoader = new e_2(adContext, adLoaderBuilder.d());
        } catch (RemoteException e) {
            i0_2.h(e, "Failed to build AdLoader.");
            o2_2 fallbackParams = new o2_2();
            adLoader = new e_2(adContext, new n2_2(fallbackParams));
        }
        adLoader.a(new w3.f_2(new j2.f_2(18)));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView, so each view instance registers once and
        // unregisters once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(payloadReceiver);
        binding = null;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.image_view_back) {
            ((Activity) context).onBackPressed();

        } else if (viewId == R.id.button_clear) {
            // Builds the dialog body in code: a vertical layout holding one text view, with layout
            // params made from the dialog text margin.
            final LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            final TextView textView = new TextView(context);
            final int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text);
            final ViewGroup.LayoutParams formatLP = FormatUtils.createLayoutParams(padding);
            textView.setLayoutParams(formatLP);
            textView.setText(App.instance.getString(R.string.clear_queue_confirm));
            layout.addView(textView);

            final MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
            alert.setTitle(App.instance.getString(R.string.clear_queue));
            alert.setView(layout);
            // A null listener means cancel only dismisses the dialog.
            alert.setNegativeButton(android.R.string.cancel, null);
            // The confirm action is handled by a DialogClickListener in mode 2 that holds this
            // fragment.
            alert.setPositiveButton(App.instance.getString(R.string.clear), new DialogClickListener(2, this));
            alert.create().show();
        }
    }
}

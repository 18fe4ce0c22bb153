package app.media2;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * ProcessingFragment's native-ad listener: shows a delivered ad in the container, or destroys it
 * when the fragment's view is already gone.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final View root;
    public final FrameLayout container;

    public NativeAdLoadedListener(View root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        if (root.getParent() == null || !root.isAttachedToWindow()) {
            ad.destroy();
            return;
        }
        NativeAdView adView = new NativeAdView(root.getContext());
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
    }
}

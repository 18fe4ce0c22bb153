// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the wrapper of a native-ad-loaded listener.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class ni {
    public ni(int kind, NativeAd.OnNativeAdLoadedListener listener) {
    }
}

// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): flag definitions and their loading.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class we {
    public static final Object p9 = "gads:init:init_on_bg_thread";

    public static void a(Context context) {
    }
}

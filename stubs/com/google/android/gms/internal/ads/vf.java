// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): two boolean flags; both off, so App initializes on the calling thread.
package com.google.android.gms.internal.ads;

public class vf {
    public static final vf a = new vf();
    public static final vf b = new vf();

    public Object l() {
        return Boolean.FALSE;
    }
}

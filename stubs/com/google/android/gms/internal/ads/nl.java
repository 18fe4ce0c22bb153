// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the mediation adapter creator.
package com.google.android.gms.internal.ads;

public class nl {
}

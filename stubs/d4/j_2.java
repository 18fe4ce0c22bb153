// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the task that makes the remote ad loader builder.
package d4;

import android.content.Context;
import android.support.v4.media.b_2;

import com.google.android.gms.internal.ads.nl;

public class j_2 {
    private final String adUnitId;

    public j_2(b_2 client, Context context, String adUnitId, nl adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object d(Context context, boolean remote) {
        return new e0_2(adUnitId);
    }
}

// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the banner ad view.
package w3;

import android.content.Context;

public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}

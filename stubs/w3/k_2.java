// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the banner view. It serves no ad: it stays an empty view in its container.
package w3;

import android.content.Context;
import android.widget.FrameLayout;

public class k_2 extends FrameLayout {
    public k_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 adSize) {
    }

    public void a(f_2 request) {
    }
}

// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the client holder; o_2.f.b is the client API broker.
package d4;

import android.support.v4.media.b_2;

public class o_2 {
    public static final o_2 f = new o_2();

    public final b_2 b = new b_2();
}

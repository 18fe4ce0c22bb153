// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the native ad loader. It makes no network call and never calls its listener back.
package w3;

import android.content.Context;

import d4.n2_2;

public class e_2 {
    public e_2(Context context, n2_2 loader) {
    }

    public void a(f_2 request) {
    }
}

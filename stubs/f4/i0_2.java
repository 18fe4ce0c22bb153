// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the SDK's error logger.
package f4;

import adslog.AdsLog;

public final class i0_2 {
    private i0_2() {
    }

    public static void k(Throwable e, String message) {
        AdsLog.warn(e, message);
    }

    public static void h(Throwable e, String message) {
        AdsLog.error(e, message);
    }
}

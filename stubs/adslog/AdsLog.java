// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the SDK's logger, writing to android.util.Log.
package adslog;

public final class AdsLog {
    private static final String TAG = "Ads";

    private AdsLog() {
    }

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void warn(Throwable e, String message) {
        android.util.Log.w(TAG, message, e);
    }

    public static void error(Throwable e, String message) {
        android.util.Log.e(TAG, message, e);
    }
}

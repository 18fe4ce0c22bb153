// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the argument check of the ad loader builder.
package com.google.android.gms.internal.ads;

public class zp1 {
    public static Object k(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}

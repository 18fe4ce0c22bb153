/*
 * Implements d by writing the given string under the fixed key through PrefsUtil.write with the
 * held context, and it always returns true.
 */
package app.memory;

import android.content.Context;

import com.google.android.gms.internal.ads.is;

import prefs.PrefsHandle;
import prefs.PrefsUtil;

import services.Services;

public final class PrefsWriter implements is {
    public final Context context;
    public final String key;

    public PrefsWriter(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public final boolean d(String value) {
        PrefsHandle handle = PrefsUtil.handle;
        PrefsUtil prefsUtil = Services.instance.prefsUtil;
        PrefsUtil.write(this.context, this.key, value);
        return true;
    }
}

/*
 * Named decode option holding a key string, a default value and a KeyUpdater that writes its key
 * and value into a digest. Identity is the key alone, so two options with the same key but
 * different defaults or updaters are equal and hash alike. keyBytes starts null and is filled in
 * lazily by Options.updateDigest.
 */
package app.decode;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.bk1;

import app.support.FlagUtils;

public final class Option {
    /**
     * Shared updater used by every option made through of().
     */
    public static final bk1 DEFAULT_UPDATER = new bk1();
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final KeyUpdater updater;

    public static Option of(Object value, String key) {
        return new Option(key, value, DEFAULT_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return FlagUtils.concat(new StringBuilder("Option{key='"), this.key, "'}");
    }

    public Option(String key, Object value, KeyUpdater updater) {
        // Null or empty keys are rejected, so equals and hashCode can use key without a null
        // check.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }
}

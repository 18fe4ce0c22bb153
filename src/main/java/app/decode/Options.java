/*
 * Maps options to chosen values and serves as a cache key. get returns the stored value or, when
 * the option is absent, the option's own default. updateDigest walks the entries in the map's
 * index order and passes each option's key bytes and value to that option's updater. The digest
 * therefore depends on entry order as well as content. equals and hashCode delegate to the map.
 */
package app.decode;

import java.security.MessageDigest;

import app.collection.IndexedMap;
import app.maps.ValueMap;

public final class Options implements Key {
    public final ValueMap values = new ValueMap();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        int i = 0;
        while (true) {
            IndexedMap map = this.values;
            // Indexes run from 0 to size - 1; an empty map adds nothing to the digest.
            if (i < map.size) {
                Option option = (Option) map.keyAt(i);
                Object value = this.values.valueAt(i);
                KeyUpdater updater = option.updater;
                // Key bytes are computed once and cached on the option
                if (option.keyBytes == null) {
                    option.keyBytes = option.key.getBytes(Key.CHARSET);
                }
                updater.update(option.keyBytes, value, messageDigest);
                i++;
            } else {
                return;
            }
        }
    }

    public final Object get(Option option) {
        IndexedMap map = this.values;
        // containsKey is checked first so that an explicitly stored null is returned as null
        // rather than replaced by the option's default.
        return map.containsKey(option) ? map.getOrDefault(option, null) : option.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}

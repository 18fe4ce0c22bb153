/*
 * Pairs a caller-supplied MessageDigest with a new Hasher made per instance, and returns that
 * hasher through HasherProvider.
 */
package app.memory;

import java.security.MessageDigest;

import hashing.Hasher;
import hashing.HasherProvider;

public final class DigestHolder implements HasherProvider {
    public final Hasher hasher;
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.hasher = new Hasher();
        this.digest = digest;
    }

    @Override
    public final Hasher getHasher() {
        return hasher;
    }
}

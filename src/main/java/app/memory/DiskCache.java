/*
 * Contract for a file cache keyed by Key: write through a CacheWriter, locate a file, or clear.
 */
package app.memory;

import java.io.File;

import app.decode.Key;

import engine.CacheWriter;

public interface DiskCache {
    void write(Key key, CacheWriter writer);
    File fileFor(Key key);
    void clear();
}

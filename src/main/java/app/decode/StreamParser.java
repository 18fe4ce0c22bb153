/*
 * Parses an image header from a file reached through the fetcher's file descriptor. A
 * FileInputStream on that descriptor is wrapped in a PooledInputStream backed by the shared
 * BufferPool. The wrapper is handed to parser.read with the same pool, and the parser's int result
 * is returned. The wrapper is released and fetcher.a() is called again on both the success and the
 * failure path.
 */
package app.decode;

import java.io.FileInputStream;
import java.io.IOException;

import app.header.PooledInputStream;
import app.pool.BufferPool;

public final class StreamParser implements ImageParser {
    public final com.bumptech.glide.load.data.o_2 fetcher;
    public final BufferPool pool;

    @Override
    public final int parse(HeaderParser parser) throws IOException {
        BufferPool pool = this.pool;
        com.bumptech.glide.load.data.o_2 fetcher = this.fetcher;
        PooledInputStream stream = null;
        int result;
        try {
            FileInputStream inputStream = new FileInputStream(fetcher.a().getFileDescriptor());
            stream = new PooledInputStream(inputStream, pool);
            result = parser.read(stream, pool);
        } catch (Throwable throwable) {
            // The wrapper is null if opening the FileInputStream failed, so it is released only
            // when it was actually created.
            if (stream != null) {
                stream.release();
            }
            fetcher.a();
            // The original exception is rethrown after cleanup, so callers see the parser's or
            // opener's own failure.
            throw throwable;
        }
        stream.release();
        fetcher.a();
        return result;
    }

    public StreamParser(com.bumptech.glide.load.data.o_2 fetcher, BufferPool pool) {
        this.fetcher = fetcher;
        this.pool = pool;
    }
}

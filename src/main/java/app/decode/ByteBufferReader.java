/*
 * Reads big-endian data from a ByteBuffer, moving its position forward on every read or skip.
 * Single-byte reads throw EndOfFileException at the end of the buffer. Bulk reads return -1
 * instead. The unsigned short is built from two of those byte reads, high byte first. e() rewinds
 * the position to 0 before returning the buffer, so a later reader starts again from the first
 * byte.
 */
package app.decode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.header.EndOfFileException;
import app.header.Reader;

public final class ByteBufferReader implements Reader, com.bumptech.glide.load.data.g_2 {
    public final ByteBuffer buffer;

    @Override
    public final long skip(long amount) {
        ByteBuffer byteBuffer = this.buffer;
        // Clamped to what remains, so the int cast cannot overflow; with 3 bytes left, skip(10)
        // moves 3 and returns 3.
        int count = (int) Math.min(byteBuffer.remaining(), amount);
        byteBuffer.position(byteBuffer.position() + count);
        return count;
    }

    @Override
    public final short readUnsignedByte() throws EndOfFileException {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfFileException();
        }
        // Masking with 255 maps the signed byte to 0..255, so (byte) -1 is read as 255.
        return (short) (byteBuffer.get() & 255);
    }

    @Override
    public final void c() {
    }

    @Override
    public final int readUnsignedShort() throws EndOfFileException {
        // Java evaluates the left operand first, so the first byte becomes the high byte: 0x12
        // then 0x34 gives 0x1234 (4660).
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    @Override
    public final Object e() {
        ByteBuffer byteBuffer = this.buffer;
        byteBuffer.position(0);
        return byteBuffer;
    }

    @Override
    public final int read(int length, byte[] bytes) {
        ByteBuffer byteBuffer = this.buffer;
        int count = Math.min(length, byteBuffer.remaining());
        // -1 is returned both when no bytes remain and when length is 0.
        if (count == 0) {
            return -1;
        }
        byteBuffer.get(bytes, 0, count);
        return count;
    }

    /**
     * Leaves the buffer's current byte order unchanged; the other constructor forces big-endian.
     */
    public ByteBufferReader(ByteBuffer byteBuffer, int i) {
        this.buffer = byteBuffer;
    }

    public ByteBufferReader(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }
}

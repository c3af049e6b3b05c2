package app.cache;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared scratch buffer and the view of a buffer's backing array used when copying buffers out.
 */
public final class ByteBufferUtil {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    private ByteBufferUtil() {
    }

    /**
     * The backing array of a buffer with the offset and limit that bound its content.
     */
    public static final class ArraySlice {
        public final int offset;
        public final int limit;
        public final byte[] data;

        public ArraySlice(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}

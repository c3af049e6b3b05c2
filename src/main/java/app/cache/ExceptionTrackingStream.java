/*
 * Wraps an InputStream and forwards every call to it. The read and skip methods also store any
 * IOException they catch in the exception field before rethrowing it, so a holder can check
 * afterwards whether reading failed. A static ArrayDeque is created empty when the class loads.
 */
package app.cache;

import androidx.annotation.GuardedBy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ExceptionTrackingStream extends InputStream {

    /**
     * Code touching POOL must synchronize on POOL itself, as GuardedBy states, because ArrayDeque
     * is not thread-safe.
     */
    @GuardedBy("POOL")
    public static final ArrayDeque<ExceptionTrackingStream> POOL;

    static {
        // 读取 CacheUtil 静态字段（会触发其类初始化）
        char[] chars = CacheUtil.CHAR_TABLE;
        POOL = new ArrayDeque<>(0);
    }

    /**
     * Holds the last IOException from read or skip; available, close, mark and reset do not record
     * theirs, and nothing here clears it.
     */
    public IOException exception;
    /**
     * Target of every call; this class never assigns it, so it must be set before use or calls
     * throw NullPointerException.
     */
    public InputStream stream;

    @Override
    public final int available() throws IOException {
        return stream.available();
    }

    @Override
    public final void close() throws IOException {
        stream.close();
    }

    @Override
    public final void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        try {
            return stream.skip(n);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}

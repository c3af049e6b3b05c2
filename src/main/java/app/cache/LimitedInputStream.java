/*
 * Counts the bytes read through a wrapped stream. If the stream ends before the expected limit is
 * reached, it throws an IOException instead of a silent short read.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

    /** 输入流总长度 */
    public final long limit;

    /** 当前读取字节长度 */
    public int count;

    public LimitedInputStream(@NonNull InputStream stream, long limit) {
        super(stream);
        this.limit = limit;
    }

    @Override
    public final int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream offers; for
        // example, limit 100, count 40 and available 5 give 60.
        return (int) Math.max(limit - count, in.available());
    }

    /**
     * 读取一个字节并累加读取数
     */
    @Override
    public final synchronized int read() throws IOException {
        int result = super.read();
        // Turns a single-byte result into a count of 1, or -1 at end of stream, so verifyCount can
        // check for truncation.
        verifyCount(result >= 0 ? 1 : -1);
        return result;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        // Goes through the three-argument read so each byte is counted once.
        return read(buffer, 0, buffer.length);
    }

    /**
     * 返回输入流的字节读取数（一次数组）
     */
    @Override
    public final synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return verifyCount(super.read(buffer, byteOffset, byteCount));
    }

    /**
     * 校验输入流的字节读取数，如果不小于0则累加，否则判断是否未读完预期长度
     */
    public int verifyCount(int bytesRead) throws IOException {
        if (bytesRead >= 0) {
            count += bytesRead;
        } else if (limit - count > 0) {
            // For example, with limit 10, seven bytes read and then end of stream, this throws
            // "expected: 10, but read: 7".
            throw new IOException("Failed to read all expected data" + ", expected: " + limit + ", but read: " + count);
        }
        return bytesRead;
    }

}

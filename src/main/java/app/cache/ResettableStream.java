/*
 * Enforces the mark read limit on a wrapped stream. After mark(n), reads and skips are capped so
 * that no more than n bytes are requested before a reset; after that the stream acts as if it had
 * ended. markLimit holds the remaining allowance, and Integer.MIN_VALUE means no mark is active.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResettableStream extends FilterInputStream {

    public int markLimit;

    public ResettableStream(@NonNull InputStream in) {
        super(in);
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final int available() throws IOException {
        return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
    }

    /**
     * Subtracts the bytes consumed from the allowance. A value of -1 means end of stream and
     * subtracts nothing, and with no mark active nothing is tracked.
     */
    public void consume(long byteCount) {
        if (markLimit == Integer.MIN_VALUE) {
            return;
        }
        if (byteCount != -1) {
            markLimit -= byteCount;
        }
    }

    @Override
    public final synchronized void mark(int readlimit) {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consume(1);
        return result;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        // Clearing the allowance lifts the cap until the next mark.
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long toSkip = clampToLimit(byteCount);
        if (toSkip == -1) {
            // An exhausted allowance reports zero bytes skipped rather than an end marker.
            return 0;
        }
        long skipped = super.skip(toSkip);
        consume(skipped);
        return skipped;
    }

    @Override
    public final int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // For example, after mark(10), a request for 8 leaves 2; the next request for 8 is cut to
        // 2; after that the allowance is 0 and this returns -1.
        int toRead = (int) clampToLimit(byteCount);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, (int) toRead);
        consume(read);
        return read;
    }

    public long clampToLimit(long byteCount) {
        if (markLimit == 0) {
            return -1;
        }
        if (markLimit == Integer.MIN_VALUE || byteCount <= markLimit) {
            return byteCount;
        }
        return markLimit;
    }
}

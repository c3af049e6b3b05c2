/*
 * Small file helpers: one reads a whole text file into a String, and one closes any Closeable
 * while ignoring errors.
 */
package io;

import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public final class IoUtils {
    /**
     * Returns null on any exception, including a missing file. Characters are decoded with
     * FileReader's default charset.
     */
    public static String readFile(File file) {
        Reader in = null;
        try {
            in = new FileReader(file);
            char[] buf = new char[8192];
            CharArrayWriter out = new CharArrayWriter();
            int r;
            // read returns -1 at end of file; the > 0 test ends the loop there.
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
            return out.toString();
        } catch (Exception ignored) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A null argument is ignored. An IOException from close is swallowed, but other exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

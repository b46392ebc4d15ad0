/*
 * Byte origin that reads into a given Buffer and has its own Timeout.
 */
package app.io;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer buffer, long byteCount);

    Timeout timeout();
}

/*
 * Source that exposes its Buffer and reads typed values, strings and byte runs from it, and can
 * also be used as an InputStream or a readable channel. Only some reads declare EOFException, so
 * callers of readByte, readInt or readByteArray are not made to handle it.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    InputStream inputStream();

    byte readByte();

    byte[] readByteArray();

    ByteString readByteString(long byteCount) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    void require(long byteCount) throws EOFException;

    void skip(long byteCount) throws EOFException;
}

/*
 * Sink that exposes its Buffer and adds typed writes, each returning the sink so calls can be
 * chained; the array write takes offset and byteCount before the source array.
 */
package app.io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush();

    BufferedSink write(int offset, int byteCount, byte[] source);

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeInt(int i);

    BufferedSink writeLong(long v);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);
}

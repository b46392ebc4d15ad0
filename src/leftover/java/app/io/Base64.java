/*
 * STANDARD_ALPHABET holds the data from encoding the standard 64-character alphabet, and the
 * static block also encodes the variant ending in minus and underscore.
 */
package app.io;

import app.banner.BannerEventListener;

public abstract class Base64 {
    public static final byte[] STANDARD_ALPHABET = BannerEventListener.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;

    static {
        BannerEventListener.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }

}

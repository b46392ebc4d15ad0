/*
 * One upload file: the form filename and its raw bytes.
 */
package app.ui;

public final class FilePart {
    public String fileName;
    public byte[] data;
}

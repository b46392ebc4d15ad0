/*
 * Multipart Volley request that uploads one bitmap as a PNG file part named pic, with a single
 * name text field.
 */
package callbacks;

import android.graphics.Bitmap;

import com.calbero.images.ui.AddActivity;

import app.ui.FilePart;
import app.ui.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class ImageUploadRequest extends MultipartRequest {
    /**
     * Sent as the name form field; BitmapUploadTarget passes the user id here.
     */
    public final String name;
    public final Bitmap bitmap;

    public ImageUploadRequest(AddActivity addActivity, UploadSuccessListener uploadSuccessListener, UploadCallback uploadCallback, String str, Bitmap bitmap) {
        super(uploadSuccessListener, uploadCallback);
        this.name = str;
        this.bitmap = bitmap;
    }

    @Override
    public final HashMap getFileParams() {
        HashMap hashMap = new HashMap();
        // Each call compresses the bitmap again and names the file after the current time in
        // milliseconds, for example 12345.png.
        String str = System.currentTimeMillis() + ".png";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        this.bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        FilePart filePart = new FilePart();
        filePart.fileName = str;
        filePart.data = byteArray;
        hashMap.put("pic", filePart);
        return hashMap;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("name", this.name);
        return hashMap;
    }
}

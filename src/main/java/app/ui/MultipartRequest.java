/*
 * Builds and sends a multipart/form-data POST upload through Volley. getBody writes text parts
 * from getParams, then the subclass's file parts, then the closing boundary. Every delimiter uses
 * one boundary per instance, built from the clock when the request is created. The raw
 * NetworkResponse goes unparsed to the success listener, and errors go to the UploadCallback given
 * at construction.
 */
package app.ui;

import callbacks.UploadCallback;
import callbacks.UploadSuccessListener;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class MultipartRequest extends Request<NetworkResponse> {

    public final UploadSuccessListener responseListener;
    public final UploadCallback errorListener;
    public final String boundary;

    public MultipartRequest(UploadSuccessListener responseListener, UploadCallback errorListener) {
        // The upload target is fixed. The error listener is also handed to the base Request.
        super(Method.POST, "https://uploads.example/apps/client.php?op=14&api=upload", errorListener);
        // The boundary is "api-" followed by the current milliseconds. Part delimiters and the
        // Content-Type header both read this field, so they always match.
        this.boundary = "api-" + System.currentTimeMillis();
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    /**
     * Subclasses supply the files to send, keyed by form field name. An empty map writes no file
     * parts.
     */
    public abstract HashMap<String, FilePart> getFileParams();

    // Static, with the boundary passed in, so util.VolleyMultipartRequest writes its body the same way.
    public static void writeTextPart(DataOutputStream dataOutputStream, String boundary, String key, String text, String encoding) throws IOException {
        // Each text part is a delimiter line, a Content-Disposition header, a blank line and then
        // the text, each ending in CRLF. The name and value use the given charset, while
        // delimiters go out as one byte per char.
        dataOutputStream.writeBytes("--" + boundary + "\r\n");
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes(encoding));
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.write((text + "\r\n").getBytes(encoding));
    }

    /**
     * Parts are written in HashMap iteration order, so their order on the wire is not the
     * insertion order.
     */
    public final void writeFilePart(DataOutputStream dataOutputStream, HashMap<String, FilePart> files) throws IOException {
        for (Map.Entry<String, FilePart> entry : files.entrySet()) {
            FilePart filePart = entry.getValue();
            String key = entry.getKey();
            writeFilePart(dataOutputStream, boundary, key, filePart.fileName, filePart.data);
        }
    }

    /**
     * Same layout as a text part, but the header adds a filename attribute, is always UTF-8, and
     * the body is the raw bytes.
     */
    public static void writeFilePart(DataOutputStream dataOutputStream, String boundary, String key, String fileName, byte[] data) throws IOException {
        dataOutputStream.writeBytes("--" + boundary + "\r\n");
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
        dataOutputStream.writeBytes("\r\n");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        // Copies the data in chunks of at most 1 MiB; for example, 2.5 MiB goes out as 1 MiB, 1
        // MiB and 0.5 MiB. The loop stops when available() hits 0 and read returns 0, so an empty
        // array writes no body bytes, only the header and the trailing CRLF.
        int maxBufferSize = 1024 * 1024;
        int bufferSize = Math.min(byteArrayInputStream.available(), maxBufferSize);
        byte[] bArr = new byte[bufferSize];
        int bytesRead = byteArrayInputStream.read(bArr, 0, bufferSize);
        while (bytesRead > 0) {
            dataOutputStream.write(bArr, 0, bufferSize);
            bufferSize = Math.min(byteArrayInputStream.available(), maxBufferSize);
            bytesRead = byteArrayInputStream.read(bArr, 0, bufferSize);
        }
        dataOutputStream.writeBytes("\r\n");
    }

    public final void writeParams(DataOutputStream dataOutputStream, HashMap<String, String> params, String paramsEncoding) throws IOException {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                writeTextPart(dataOutputStream, boundary, entry.getKey(), entry.getValue(), paramsEncoding);
            }
        } catch (UnsupportedEncodingException e) {
            // Rethrowing as an unchecked exception lets an unknown charset name escape getBody's
            // IOException handler instead of producing a null body.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Errors go to the stored UploadCallback.
        errorListener.onErrorResponse(error);
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        // Passes the raw NetworkResponse on, so callers read the status, headers and bytes
        // themselves.
        responseListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, files included, is assembled in memory before it is sent.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            Map<String, String> params = getParams();
            // Text parts are written before file parts, and each group only when it is non-empty.
            if (!params.isEmpty()) {
                writeParams(dataOutputStream, (HashMap<String, String>) params, getParamsEncoding());
            }
            HashMap<String, FilePart> fileParams = getFileParams();
            if (!fileParams.isEmpty()) {
                writeFilePart(dataOutputStream, fileParams);
            }
            // The closing delimiter ends with two dashes and is written even when the body has no
            // parts.
            dataOutputStream.writeBytes("--" + boundary + "--\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException unused) {
            // If writing fails, the body is null.
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // The header carries the same boundary as the body, which lets the server split the parts.
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every response that reaches here counts as a success, with cache metadata taken from its
        // headers. The body is not inspected, and only an exception while parsing the headers
        // becomes a ParseError.
        try {
            // Попробуем выполнить операцию, которая может вызвать ошибку
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Если ошибка возникла, возвращаем ошибку разбора
            return Response.error(new ParseError(e));
        }
    }


}

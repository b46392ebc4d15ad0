/*
 * Builds a multipart/form-data body for Volley. getBody writes each text field from getParams,
 * then each file from the subclass's getByteData, then the closing boundary; the same boundary
 * appears in the content type. The raw NetworkResponse goes to the listener, and a parse failure
 * goes to the error listener.
 */
package com.calbero.images.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import app.ui.MultipartRequest;

/**
 * The older AddActivity's multipart upload: the text fields of getParams and the files of
 * getByteData, written as app.ui.MultipartRequest writes them.
 */
public abstract class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Receives the raw response on Volley's delivery thread, which is the main thread by default.
     */
    private final Response.Listener<NetworkResponse> listener;
    /**
     * Fixed when the request is created, so the header and the body of one request agree; with a
     * clock reading of 123 each separator line reads "--api-123".
     */
    private final String boundary = "api-" + System.currentTimeMillis();

    /**
     * The listener is kept for deliverResponse; errors go through Request's own error listener.
     */
    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by form field name. */
    protected abstract Map<String, DataPart> getByteData() throws AuthFailureError;

    @Override
    public String getBodyContentType() {
        // There is no space after the semicolon, and the boundary must match, byte for byte, what
        // getBody writes.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Volley's default getParams returns null, so a subclass with no fields writes no text
            // parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each value is encoded with getParamsEncoding, which is UTF-8 unless it is
                    // overridden.
                    MultipartRequest.writeTextPart(out, boundary, entry.getKey(), entry.getValue(), getParamsEncoding());
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                // Parts follow the map's iteration order, so a HashMap gives the files no fixed
                // order.
                for (Map.Entry<String, DataPart> entry : files.entrySet()) {
                    MultipartRequest.writeFilePart(out, boundary, entry.getKey(), entry.getValue().fileName, entry.getValue().content);
                }
            }
            // The closing delimiter ends in two dashes: with boundary api-123 the last line is
            // "--api-123--" and a CRLF.
            out.writeBytes("--" + boundary + "--\r\n");
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache handling follows the response headers, as it does for Volley's own requests.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file of the body: its name and bytes. */
    public static class DataPart {
        /**
         * getBody reads these fields directly; the array is kept as given, not copied.
         */
        final String fileName;
        final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}

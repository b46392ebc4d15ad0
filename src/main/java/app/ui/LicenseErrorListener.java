/*
 * Volley error handler for a license request. It logs the op code with the error message, or a
 * fixed fallback text when that message is null, then calls onFailure on the callback.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LicenseErrorListener implements Response.ErrorListener {

    public final int op;
    public final Object callback;

    public LicenseErrorListener(int op, LicenseCallback callback) {
        this.op = op;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LicenseCallback licenseCallback = (LicenseCallback) callback;
        Log.e("imagesAPP", "Ошибка запроса (op" + op + "): " + (error.getMessage() != null ? error.getMessage() : "Неизвестная ошибка"));
        // Вызываем onFailure для обработки ошибки
        licenseCallback.onFailure();
    }
}

package app.ui;

import accessibility.ViewLayoutParams;
import accessibility.ViewAction;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LicenseErrorListener implements Response.ErrorListener, ViewAction {

    public final int op;
    public final Object callback;

    public LicenseErrorListener(int op, LicenseCallback callback) {
        this.op = op;
        this.callback = callback;
    }

    public LicenseErrorListener(SideSheetBehavior callback, int op) {
        this.callback = callback;
        this.op = op;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LicenseCallback licenseCallback = (LicenseCallback) callback;
        Log.e("imagesAPP", "Ошибка запроса (op" + op + "): " + (error.getMessage() != null ? error.getMessage() : "Неизвестная ошибка"));
        // Вызываем onFailure для обработки ошибки
        licenseCallback.onFailure();
    }

    @Override
    public boolean perform(View view, ViewLayoutParams params) {
        return SideSheetBehavior.a((SideSheetBehavior) callback, view, op);
    }
}

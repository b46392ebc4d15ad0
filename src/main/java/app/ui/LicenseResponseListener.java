/*
 * Handles the JSON reply to a license request, branching on the op code given at construction;
 * only 50 and 60 are handled, and any other op is just logged. Both branches decrypt an encoded
 * status with License.decrypt and set the controller's pro flag when the result begins with "1||".
 * Both then pass a message built from License strings to the callback. A decrypt result of null is
 * turned into an exception so that it goes through the same catch path as a missing JSON field.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.calbero.images.ui.License;
import com.calbero.images.util.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseResponseListener implements Response.Listener<JSONObject> {

    public final String url;
    public final int op;
    public final AppController controller;
    public final License license;
    public final LicenseCallback callback;

    public LicenseResponseListener(String url, int op, AppController controller, License license, LicenseCallback callback) {
        this.url = url;
        this.op = op;
        this.controller = controller;
        this.license = license;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("imagesAPP", "URL: " + url);
        Log.d("imagesAPP", "RESPONSE op" + op + ": " + response);

        // --- Логика для op=50 (Покупка/Активация) ---
        if (op == 50) {
            // For op 50, both "status" and "lic" must be present. A missing field throws
            // JSONException, which is only logged, so the callback is not called at all.
            try {
                String status = response.getString("status");
                String encryptedLic = response.getString("lic"); // Зашифрованный "статус"

                String decryptedStatus = License.decrypt(encryptedLic); // Расшифровываем статус

                if (decryptedStatus == null) {
                    throw new IllegalStateException("Не удалось расшифровать lic");
                }

                // Определяем сообщение на основе расшифрованного статуса
                boolean isProActive = decryptedStatus.startsWith("1||");
                // The pro flag is set before status is checked. A lic that decrypts to a value
                // starting with "1||" therefore switches pro on even when status is not "ok".
                controller.setPro(isProActive); // Обновляем статус лицензии

                // By default the message is two strings joined by a comma. When pro is active it
                // is replaced by a single string.
                String message = license.getString(2131951994)
                        + ", " + license.getString(2131951991);
                if (isProActive) {
                    message = license.getString(2131951664);
                }

                // Only an exact "ok" reaches onSuccess. Any other status ends with neither
                // onSuccess nor onFailure being called.
                if (status.equals("ok")) {
                    // Успешный ответ сервера, вызываем onSuccess
                    callback.onSuccess(message);
                }

            } catch (JSONException | IllegalStateException e) {
                Log.e("imagesAPP", "Ошибка разбора ответа (op50): " + e.getMessage());
            }
        }

        // --- Логика для op=60 (Восстановление) ---
        if (op == 60) {
            // For op 60, "account" is read only to prove it is present. Its value is never used.
            try {
                String status = response.getString("status");
                response.getString("account"); // Поле обязательно, иначе JSONException

                // ВАЖНО: Здесь логика отличается от op=50!
                // В op=50 мы ожидали "status": "ok" и поле "lic" с зашифрованным статусом.
                // В op=60 поле "status" содержит уже зашифрованный "статус" лицензии.
                String decryptedStatus = License.decrypt(status); // Расшифровываем поле "status"

                if (decryptedStatus == null) {
                    throw new IllegalStateException("Не удалось расшифровать status");
                }

                // The message is chosen by prefix: "1||" gives the pro text, "2||" a second text,
                // and anything else the default. For example, "2||x" leaves pro off but still uses
                // the second message.
                String message = license.getString(2131951663); // По умолчанию
                boolean isProActive = decryptedStatus.startsWith("1||"); // 1 - платная
                controller.setPro(isProActive); // Обновляем статус лицензии

                if (isProActive) { // 1 - платная
                    message = license.getString(2131951664);
                } else if (decryptedStatus.startsWith("2||")) {
                    message = license.getString(2131951662);
                }


                Log.d("imagesAPP", "RESTORE: " + message + " - " + isProActive);

                // Успешное восстановление, вызываем onSuccess с сообщением
                callback.onSuccess(message);

            } catch (JSONException | IllegalStateException e) {
                // Any parse or decrypt failure makes the restore invalid. Pro is switched off, the
                // stored activation email is blanked and onFailure is called.
                Log.e("imagesAPP", "Ошибка разбора ответа (op60): " + e.getMessage());
                controller.setPro(false); // Считаем лицензию недействительной в случае ошибки парсинга
                Context applicationContext = controller.getApplicationContext();
                // The file name is the package name plus "_preferences", the same name the default
                // shared preferences use, so code reading the defaults sees the cleared value.
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
                editor.putString("email_activation", "");
                editor.apply();
                callback.onFailure();
            }
        }
    }

}

/*
 * Runs the license screen: on start it reads the saved activation e-mail and, if one is present,
 * posts an encrypted license query for it at once; otherwise it only shows the request prompt. Two
 * buttons open a Google account picker whose result goes to LicenseResultListener through one of
 * two launchers. showEmailDialog and activateEmail collect an e-mail, save it and post the same
 * kind of request. Every request body comes from buildRequestJson, which RSA-encrypts the e-mail
 * with an embedded public key, and every address comes from buildApiUrl. The progress dialog and
 * banner held statically in AdHelper are shared with the network listeners and released in
 * onDestroy.
 */
package com.calbero.images.ui;

import app.listeners.AdsCallbacks;
import app.listeners.BackPressedCallback;
import app.listeners.DialogClickListener;

import callbacks.EmailDialogClickListener;
import callbacks.LicenseRequestCallback;
import callbacks.LicenseClickListener;
import callbacks.LicenseResultListener;

import app.ui.AdHelper;
import app.ui.LicenseErrorListener;
import app.ui.LicenseResponseListener;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbero.images.R;
import com.calbero.images.databinding.ActivityMainLicBinding;
import com.calbero.images.util.AppController;
import com.yandex.mobile.ads.common.MobileAds;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Activity that owns the license UI and the helpers that build encrypted license requests; click,
 * result, response and error listeners are all handed this instance together with a numeric mode.
 */
public class License extends AppCompatActivity {

    /**
     * Mode given to the request-license click listener; the load-license button passes 1 instead.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Holds at most one e-mail dialog: showEmailDialog dismisses any visible one before replacing
     * it, and onPause and onDestroy dismiss it so it does not outlive the window.
     */
    public AlertDialog dialog;

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity reaches STARTED; the 0 or 1 passed to the shared
     * LicenseResultListener class tells it which picker returned.
     */
    public final ActivityResultLauncher requestLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new LicenseResultListener(this, 0)
    );

    public final ActivityResultLauncher checkLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new LicenseResultListener(this, 1)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnBackPressedDispatcher onBackPressedDispatcher;

        ActivityMainLicBinding binding = ActivityMainLicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The two account-picker buttons are enabled here only when the app already reports a
        // license; otherwise they keep the state set by the layout.
        if (AppController.getInstance().isLicensed()) {
            binding.btn2.setEnabled(true);
            binding.btn3.setEnabled(true);
        }

        // The ads SDK is initialized before the banner is set up on the next line.
        MobileAds.initialize(this, new AdsCallbacks(3));

        AdHelper.setupBannerAd(this, this);

        // Обработчики кликов
        binding.requestLic.setOnClickListener(new LicenseClickListener(this, DEFAULT_MODE));
        binding.loadLic.setOnClickListener(new LicenseClickListener(this, 1));

        // Устанавливаем начальное сообщение
        binding.info.setText(R.string.lic_request);

        // A missing e-mail reads as an empty string, and the literal text "null" is treated the
        // same as empty by the check below.
        String emailActivation = AppController.getInstance().getPreferences().getString("email_activation", "");

        // Если email уже задан, сразу показываем текущую лицензию
        if (emailActivation == null || emailActivation.isEmpty() || emailActivation.equals("null")) {
            binding.info.setText(R.string.lic_request);
            Log.d("imagesAPP", "Set info text to lic_error due to empty emailActivation");
        } else {
            binding.btn2.setText(getString(R.string.lic_activate) + " на " + emailActivation);
            // The progress dialog is shown only if none is visible, so a request started elsewhere
            // does not stack a second one.
            if (AdHelper.progressDialog == null || !AdHelper.progressDialog.isShowing()) {
                AdHelper.showProgressDialog(this, getString(R.string.lic_loading_text));
            }
            // Используем общий метод для создания JSON
            JSONObject request = buildRequestJson(emailActivation, "_manual");

            // Используем общий метод для создания URL
            String url = buildApiUrl(60, emailActivation);
            // Mode 60 is used for the callback, both listeners and the URL, so this startup check
            // takes the op=60 branch of buildApiUrl.
            LicenseRequestCallback license = new LicenseRequestCallback(this, 60);
            AppController controller = AppController.getInstance();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, request,
                    new LicenseResponseListener(url, 60, controller, this, license),
                    new LicenseErrorListener(60, license));
            // Caching is turned off so each check reaches the server instead of returning an
            // earlier response.
            jsonObjectRequest.setShouldCache(false);
            controller.addToRequestQueue(jsonObjectRequest);
        }

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists; setSupportActionBar on the line above
        // installs the toolbar as one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        onBackPressedDispatcher = this.getOnBackPressedDispatcher();
        // Back presses are routed to BackPressedCallback with code 3 while this activity is at
        // least started.
        BackPressedCallback callback = new BackPressedCallback(this, 3);
        onBackPressedDispatcher.addCallback(this, callback);

    }

    /**
     * Opens the system account chooser restricted to the Google account type; the picked account
     * comes back through checkLauncher, which is LicenseResultListener mode 1.
     */
    public void btn2Clicked(View v) {
        try {
            Intent intent = AccountManager.newChooseAccountIntent(
                    null,
                    null,
                    new String[]{"com.google"},
                    null,
                    null,
                    null,
                    null
            );
            checkLauncher.launch(intent);
        } catch (Exception e) {
            // Any failure to build or launch the chooser is only logged and reported with a short
            // toast, so the screen stays open.
            Log.e("imagesAPP", "Ошибка запуска выбора аккаунта (checkLic): " + e.getMessage());
            Toast.makeText(this, R.string.msg_err_no_action, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same chooser as btn2Clicked, but the result goes through requestLauncher, which is
     * LicenseResultListener mode 0.
     */
    public void btn3Clicked(View v) {
        try {
            Intent intent = AccountManager.newChooseAccountIntent(
                    null,
                    null,
                    new String[]{"com.google"},
                    null,
                    null,
                    null,
                    null
            );
            requestLauncher.launch(intent);
        } catch (Exception e) {
            Log.e("imagesAPP", "Ошибка запуска выбора аккаунта (requestLic): " + e.getMessage());
            Toast.makeText(this, R.string.msg_err_no_action, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showEmailDialog(int mode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_email, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Добавляем заголовок в диалог
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.lic_request_from_task));
        titleView.setPadding(20, 30, 20, 30);
        titleView.setTextSize(20);
        builder.setCustomTitle(titleView);
        // Not cancelable, so the dialog closes only through its two buttons or through onPause and
        // onDestroy.
        builder.setCancelable(false);
        
        builder.setView(dialogView);

        EditText emailInput = dialogView.findViewById(R.id.email_input);
        emailInput.setFocusable(true);

        String emailActivation  = AppController.getInstance().getPreferences().getString("email_activation", "");;

        // Если mode == 60 и e-mail уже сохранён, подставляем его и запрещаем редактирование
        if (mode == 60 && emailActivation != null && !emailActivation.isEmpty() && !emailActivation.equals("null")) {
            emailInput.setFocusable(false);
            emailInput.setText(emailActivation);
        }

        // The positive listener receives the EditText itself and the mode, so it reads the text
        // only when the button is pressed.
        builder.setPositiveButton(R.string.lic_send, new EmailDialogClickListener(this, emailInput, mode));
        builder.setNegativeButton(R.string.lic_cancel, new DialogClickListener(5));

        dialog = builder.create();
        // The theme is set on the dialog's delegate before show so it applies when the dialog is
        // first drawn.
        dialog.getDelegate().setTheme(R.style.designer_background);
        dialog.show();
    }

    public final void openPayPage() {
        String emailActivation = AppController.getInstance().getPreferences().getString("email_activation", "");
        // The e-mail is URI-encoded so characters such as "+" or "@" survive in the query; with no
        // saved e-mail the parameter is empty.
        String url = "https://vendor-site.example/app/?email=" + Uri.encode(emailActivation) + "#pay";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Posts a license request for the given e-mail. For example mode 50 gives an empty version
     * suffix and the op=50 URL, while mode 60 gives "_m" and the op=60 URL. A null or empty e-mail
     * opens the dialog instead of sending anything.
     */
    public final void activateEmail(int mode, String emailActivation) {
        if (emailActivation != null && !emailActivation.isEmpty()) {
            String versionSuffix = (mode == 50) ? "" : "_m";
            // Используем общий метод для создания JSON
            JSONObject request = buildRequestJson(emailActivation, versionSuffix);

            // Показываем диалог загрузки, если он ещё не открыт
            if (AdHelper.progressDialog == null || !AdHelper.progressDialog.isShowing()) {
                AdHelper.showProgressDialog(this, getString(R.string.lic_loading_text));
            }

            try {
                Context context = AppController.getInstance().getApplicationContext();
                // Writes the e-mail into the preferences file named after the package; a failure
                // here is only logged and the request below is still sent.
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        context.getPackageName() + "_preferences",
                        Context.MODE_PRIVATE
                );
                sharedPreferences.edit()
                        .putString("email_activation", emailActivation)
                        .apply();
            } catch (Exception e) {
                Log.e("imagesAPP", "Ошибка сохранения email: " + e.getMessage());
            }

            // Используем общий метод для создания URL
            String url = buildApiUrl(mode, emailActivation);
            // The same callback object is shared by the response and error listeners, so both
            // outcomes report back through it.
            LicenseRequestCallback callback = new LicenseRequestCallback(this, mode);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, request,
                    new LicenseResponseListener(url, mode, AppController.getInstance(), this, callback),
                    new LicenseErrorListener(mode, callback));
            jsonObjectRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Если email пустой
            showEmailDialog(mode);
        }
    }

    @Override
    public final void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The shared banner is destroyed only when the app is unlicensed; the progress dialog is
        // dismissed as well so it does not leak past this window.
        if (!AppController.getInstance().isLicensed()) {
            if (AdHelper.bannerView != null) {
                AdHelper.bannerView.destroy();
            }
        }
        if (AdHelper.progressDialog != null && AdHelper.progressDialog.isShowing()) {
            AdHelper.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Dismissing on pause means a half-filled e-mail dialog is dropped whenever the activity
        // leaves the foreground.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow just finishes this activity rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Encrypts the UTF-8 text with RSA and PKCS#1 v1.5 padding, which limits the input to the
     * key's modulus length minus 11 bytes; longer input or any key or cipher error is logged and
     * yields null. The result is Base64 in DEFAULT mode, which wraps long output in lines and ends
     * it with a newline.
     */
    public static String encrypt(String plainText) {
        try {
            String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuUnsLGyhxuMcxLhBTJ3s7idIP\r/qzknb+znz2vV8VT1vZLOwnAaKui4Yp1hB38VsGphET2MfLA1SeM0mf1gna33EsA\rNAZ5kKJRvvFvBecmoFyE/aJd1AV2vvDr79uJVKlLF5GVlNIhq67L9K/aXuIQpd++\rXYeBSx2dNw/w0bH34QIDAQAB";

            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            return new String(Base64.encode(encryptedBytes, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("imagesAPP", "Ошибка шифрования: " + e.getMessage());
            return null;
        }
    }

    /**
     * Decrypting with the public key recovers only data produced with the matching private key;
     * bad Base64, a wrong key or bad padding is logged and returns null.
     */
    public static String decrypt(String encryptedText) {
        try {
            String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuUnsLGyhxuMcxLhBTJ3s7idIP\r/qzknb+znz2vV8VT1vZLOwnAaKui4Yp1hB38VsGphET2MfLA1SeM0mf1gna33EsA\rNAZ5kKJRvvFvBecmoFyE/aJd1AV2vvDr79uJVKlLF5GVlNIhq67L9K/aXuIQpd++\rXYeBSx2dNw/w0bH34QIDAQAB";

            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] encryptedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("imagesAPP", "Ошибка дешифрования: " + e.getMessage());
            return null;
        }

    }

    /**
     * Builds a body of the form {"data":{"acc":encrypted e-mail,"version":fixed string plus
     * suffix}}. For example suffix "_m" makes the version end in "_m". If encryption returns null,
     * the thrown exception is caught here and an empty object without "data" is returned.
     */
    public static JSONObject buildRequestJson(String emailActivation, String versionSuffix) {
        JSONObject request = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            String encryptedEmail = encrypt(emailActivation);
            if (encryptedEmail != null) {
                data.put("acc", encryptedEmail);
                data.put("version", "5.4-rustore - 50009" + versionSuffix);
                request.put("data", data);
            } else {
                throw new IllegalStateException("Не удалось зашифровать email");
            }
        } catch (Exception e) {
            Log.e("imagesAPP", "Ошибка создания JSON: " + e.getMessage());
        }
        return request;
    }

    /**
     * Only mode 50 selects op=50; every other value, including 0 and 1, falls through to op=60.
     * The e-mail is URI-encoded into the u parameter.
     */
    public static String buildApiUrl(int mode, String emailActivation) {
        if (mode == 50) {
            return "https://api.vendor-site.example/index.php?op=50&u=" + Uri.encode(emailActivation);
        } else {
            return "https://api.vendor-site.example/index.php?op=60&u=" + Uri.encode(emailActivation);
        }
    }
}

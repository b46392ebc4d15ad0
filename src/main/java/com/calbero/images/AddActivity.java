/*
 * Lets the user pick one image, uploads it to a server, and then shows the server's thumbnail with
 * options to publish it with a description, delete it, or leave. On API 32 and up, images come
 * from the system photo picker; on older releases they come from a library picker. Both callbacks
 * decode the bitmap, correct its EXIF orientation, scale it to fit a 960×960 box and pass it to
 * uploadBitmap. A successful upload stores the server file name in msg and calls doBitmapWork.
 * That method switches the screen to its preview state and wires the publish, delete and close
 * buttons to requestToServer. The fields msg, screenName, title and listtext carry state between
 * these steps, and the publish and delete listeners are attached only after an upload has
 * succeeded.
 */
package com.calbero.images;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.calbero.images.databinding.ActivityAddBinding;
import com.calbero.images.util.AppController;
import app.ui.AdHelper;
import com.calbero.images.util.RequestPermissionHandler;
import com.calbero.images.util.VolleyMultipartRequest;

import dev.ronnie.github.imagepicker.ImagePicker;
import dev.ronnie.github.imagepicker.ImageResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity extends AppCompatActivity {

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires. The progress dialog is
     * shown before the null check, so it also appears when the user backs out of the picker
     * without choosing an image.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                AdHelper.showProgressDialog(this, getString(R.string.please_wait));
                if (uri != null) {
                    try {
                        // Keeps read access to the picked URI after this callback returns. The
                        // upload may open the URI again when the request body is built. If this
                        // call or any later step throws, the pick ends here without an upload, and
                        // a toast says the picture could not be processed.
                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        Bitmap rotatedBitmap = rotateImageIfRequired(this, originalBitmap, uri);
                        Matrix matrix = new Matrix();
                        // Scales uniformly to fit inside 960×960 while keeping the aspect ratio.
                        // For example, 1920×1080 gives a factor of min(960/1920, 960/1080) = 0.5,
                        // and createBitmap then yields 960×540. A 480×480 image is scaled up to
                        // 960×960.
                        matrix.setRectToRect(new RectF(0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight()), new RectF(0, 0, 960, 960),
                                Matrix.ScaleToFit.CENTER);
                        Bitmap scaledBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                        uploadBitmap(scaledBitmap, this.login_name, uri);
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.error_image), Toast.LENGTH_LONG).show();
                    }
                }
            });
    /**
     * Legacy storage permissions, requested below API 33; permissions_33 replaces them from API 33
     * on, and permissions() chooses between the two.
     */
    public static String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] permissions_33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    private String login_name;
    AlertDialog.Builder builder;
    private ImageButton imgBtn;
    private Button btnClose;
    private ImageButton imgDelete;
    private TextView selectScreen;
    private Button btnSend;
    private Button btnView;
    private String title;
    private String listtext;
    private String screenName;
    private String msg;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable, so only a second
     * press inside that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private EditText desc;
    private ImagePicker imagePicker;
    private AlertDialog alert;
    /**
     * Set to 1 when the picked URI's MIME type maps to the gif extension. getByteData reads it to
     * send the raw file instead of a re-encoded PNG.
     */
    private int gif = 0;

    private RequestPermissionHandler mRequestPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Identifies this device to the server. It is sent as "name" on upload and as "send_id" on
        // publish or delete, and it is appended to LIST_URL by the view button.
        login_name = "_mems_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mRequestPermissionHandler = new RequestPermissionHandler();
        // The permission request starts before the layout exists. Its listener only shows a toast
        // when the permission is denied.
        handlePerm();
        String isDarkT = AppController.getInstance().isDark();
        // "true" forces dark mode and "system" follows the device setting; any other value forces
        // light mode. The mode is set before super.onCreate so the activity is created in the
        // chosen mode.
        if (isDarkT.equals("true")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (isDarkT.equals("system")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);

        ActivityAddBinding binding = ActivityAddBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.add_pic));

        imgBtn = binding.imgBtn;
        desc = binding.desc;
        desc.setVisibility(View.GONE);
        selectScreen = binding.screenText;
        btnClose = binding.dismiss;
        btnSend = binding.save;
        btnView = binding.view;
        imgDelete = binding.imgDelete;
        btnSend.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        imagePicker = new ImagePicker(this);
        imgBtn.setOnClickListener(v -> onSelectAddPhotoButtonClick());
        selectScreen.setOnClickListener(v -> onSelectAddPhotoButtonClick());
        // Opens this device's upload list in an external viewer. Any failure to start it, such as
        // no app handling the intent, is silently ignored.
        btnView.setOnClickListener(v -> {
            String urlList = Config.LIST_URL;
            String complexUrl = urlList + login_name;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(complexUrl));
            try {
                startActivity(i);
            } catch (Throwable ignored) {
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The second press within 2 s asks the server to delete msg, the file name from
                // the last successful upload, and then closes the screen.
                if (doubleBackToExitPressedOnce) {
                    requestToServer(Config.DELETE_URL, msg);
                    finish();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(AddActivity.this, getString(R.string.press_twice), Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void onSelectAddPhotoButtonClick() {
        // S_V2 is API 32, so the system photo picker is used from there up, and the library picker
        // serves older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            // imageCallBack runs the same decode, rotate, scale and upload chain as the pickMedia
            // callback.
            imagePicker.pickFromStorage(imageCallBack());
        }
    }

    private Function1<ImageResult<? extends Uri>, Unit> imageCallBack() {
        return result -> {
            if (result instanceof ImageResult.Success) {
                // An unchecked cast: the picker's success value is treated as a plain Uri.
                Uri uri = ((ImageResult.Success<Uri>) result).getValue();
                AdHelper.showProgressDialog(AddActivity.this, getString(R.string.please_wait));
                try {
                    Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Bitmap rotatedBitmap = rotateImageIfRequired(this, originalBitmap, uri);
                    Matrix matrix = new Matrix();
                    matrix.setRectToRect(new RectF(0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight()), new RectF(0, 0, 960, 960),
                            Matrix.ScaleToFit.CENTER);
                    Bitmap scaledBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                    uploadBitmap(scaledBitmap, login_name, uri);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.error_image), Toast.LENGTH_LONG).show();
                }
            } else {
                // Any result that is not Success is cast to Failure, and its error text is shown
                // directly.
                Toast.makeText(this, ((ImageResult.Failure) result).getErrorString(), Toast.LENGTH_LONG).show();
            }
            return null;
        };
    }

    /**
     * Reads the EXIF orientation from the content stream, falling back to the URI path when
     * openInputStream returns null. Only the 90, 180 and 270 rotations are corrected; every other
     * tag value, including flips, returns img unchanged.
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        if (input != null) ei = new ExifInterface(input);
        else ei = new ExifInterface(Objects.requireNonNull(selectedImage.getPath()));
        // The stream is closed only after ExifInterface has parsed it in its constructor.
        if (input != null) input.close();

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }

    /**
     * Returns a new rotated bitmap and recycles the input, so callers must use only the returned
     * value. A 4000×3000 image rotated 90 degrees comes back as 3000×4000.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back finishes at once, bypassing the two-press path, and so sends no
        // delete request for an uploaded file.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // onDestroy, onStop, onResume and onPause each dismiss the shared progress dialog if it is
        // showing, so it does not outlive or reappear over a lifecycle change.
        if (AdHelper.isDialogVisible()) AdHelper.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (AdHelper.isDialogVisible()) AdHelper.dismissDialog();
        super.onStop();
    }

    @Override
    public void onResume() {
        if (AdHelper.isDialogVisible()) AdHelper.dismissDialog();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        if (AdHelper.isDialogVisible()) AdHelper.dismissDialog();
        super.onPause();
    }

    // Requests the storage permissions and shows a notice if they are denied
    private void handlePerm() {
        // Uses request code 123. A granted request needs no action; a denial only shows a notice,
        // and picking still proceeds.
        mRequestPermissionHandler.requestPermission(this, permissions(), 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                Toast.makeText(AddActivity.this, getString(R.string.perm_needed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns READ_MEDIA_IMAGES on API 33 and up, and the two storage permissions below that.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }

    byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 80 and the full bitmap is
        // encoded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Copies the whole content at the URI into memory in 2048-byte chunks. It is used for GIFs so
     * that the original file, with all its frames, is sent. On an IOException it returns whatever
     * bytes were read so far, possibly none.
     */
    private byte[] getFileFromDrawable(Uri uri) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            int bufferSize = 2048;
            byte[] buffer = new byte[bufferSize];
            int len;
            if (inputStream != null) {
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
        return byteBuffer.toByteArray();
    }

    void uploadBitmap(final Bitmap bitmap, final String login_name, final Uri uri) {
        // Reset on every upload. If the type lookup throws, for example because the resolver
        // returns no type, gif stays 0 and a PNG is sent.
        gif = 0;
        try {
            ContentResolver cR = getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            if (mime.getExtensionFromMimeType(cR.getType(uri)).equalsIgnoreCase("gif")){
                gif = 1;
            }
        } catch (Exception ignored) {
        }
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Config.UPLOAD_URL,
                response -> {
                    AdHelper.dismissDialog();
                    // The list button stays hidden while an uploaded image is in preview; the
                    // delete button shows it again.
                    btnView.setVisibility(View.GONE);
                    try {
                        JSONObject rootObject = new JSONObject(new String(response.data));
                        msg = rootObject.getString(Config.TAG_UPLINK);
                        String error = rootObject.getString("error");
                        if (error.equals("false")) {
                            Toast.makeText(AddActivity.this, getString(R.string.success_image), Toast.LENGTH_SHORT).show();
                            // For example, login_name "_mems_abc" and msg "x.png" give THUMB_URL +
                            // "_mems_abc/x.png", since File.separator is "/" on Android.
                            screenName = Config.THUMB_URL + login_name + File.separator + msg;
                            doBitmapWork(screenName, bitmap, msg);
                        }
                        if (error.equals("true")) {
                            Toast.makeText(AddActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | PackageManager.NameNotFoundException ignored) {
                        Toast.makeText(AddActivity.this, getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    AdHelper.dismissDialog();
                    Toast.makeText(AddActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", login_name);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part's file name is the current time in milliseconds plus ".gif" or ".png".
                // The "gif" or "pic" field name tells the server which format it receives.
                long imageNo = System.currentTimeMillis();
                if (gif > 0) {
                    params.put("gif", new DataPart(imageNo + ".gif", getFileFromDrawable(uri)));
                } else {
                    params.put("pic", new DataPart(imageNo + ".png", getFileDataFromDrawable(bitmap)));
                }
                return params;
            }
        };
        // Uploads go through the shared AppController queue, untagged, as requestToServer's
        // requests do through addToRequestQueue.
        AppController.getInstance().getRequestQueue()
                .add(volleyMultipartRequest);
    }

    /**
     * Switches the screen to its preview state and builds the default title and description. It
     * also attaches the delete, close and publish listeners, which capture msg and screenName from
     * this upload. getPackageInfo can throw NameNotFoundException, which uploadBitmap's callback
     * reports as a generic error.
     */
    private void doBitmapWork(String screenName, Bitmap bitmap, String msg) throws PackageManager.NameNotFoundException {
        if (bitmap != null) {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            imgBtn.setBackgroundResource(0);
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
            circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorDelete),
                    ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.colorAccent));
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.start();
            // Loads the server thumbnail rather than the local bitmap, with a spinning placeholder
            // while it downloads.
            Glide.with(this).load(screenName).placeholder(circularProgressDrawable)
                    .into(new DrawableImageViewTarget(imgBtn));
            selectScreen.setVisibility(View.GONE);
            desc.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            listtext = desc.getText().toString();
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // nextInt's upper bound is exclusive, so ran lies between 1000 and 99999, giving
            // titles such as the fixed prefix followed by 4821.
            int ran = random.nextInt(1000, 100000);
            title = "Прикольная картинка #"+ ran;
            // When the field is empty, the default description is the title, a newline, and a link
            // markup carrying the app name and version.
            if (listtext.matches("")) {
                    listtext = title + "\nЗагружено из приложения [url=https://uploads.example/android/4]" + getString(R.string.app_name) + " v." + name + "[/url]";
            }
            // Returns the screen to its pick state and asks the server to delete this upload's
            // file.
            imgDelete.setOnClickListener(v -> {
                AdHelper.showProgressDialog(this, getString(R.string.please_wait));
                imgBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.outline_image_24));
                imgDelete.setVisibility(View.GONE);
                selectScreen.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
                requestToServer(Config.DELETE_URL, msg);
                btnView.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
            });
            // Asks for confirmation before leaving. OK deletes the uploaded file and closes the
            // screen; No only dismisses both dialogs.
            btnClose.setOnClickListener(v -> {
                AdHelper.showProgressDialog(this, getString(R.string.please_wait));
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.warning_message));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    requestToServer(Config.DELETE_URL, msg);
                    dialog.dismiss();
                    finish();
                });
                builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    AdHelper.dismissDialog();
                    dialog.dismiss();
                });
                alert = builder.create();
                alert.show();
            });
            btnSend.setOnClickListener(view -> {
                AdHelper.showProgressDialog(this, getString(R.string.please_wait));
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.check_message));
                // Publishes the thumbnail URL with the typed description, or the default one when the
                // field is empty. A successful response closes the screen.
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    AdHelper.showProgressDialog(this, getString(R.string.please_wait));
                    if (!desc.getText().toString().isEmpty()) listtext = desc.getText().toString();
                    requestToServer(Config.UPLOAD_FILE_URL, screenName);
                });
                builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    AdHelper.dismissDialog();
                    dialog.dismiss();
                });
                alert = builder.create();
                alert.show();
            });
        }
    }

    /**
     * The screenName parameter shadows the field. Delete calls pass the server file name, and
     * publish calls pass the thumbnail URL. title and listtext are read from fields set by
     * doBitmapWork; publishing puts the typed description into listtext first.
     */
    private void requestToServer(final String url, final String screenName) {
        // Posts the publish or delete form to url. Only a successful publish, identified by url
        // equal to UPLOAD_FILE_URL, closes the screen; a successful delete just shows a toast.
        // Every path dismisses the progress dialog.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject rootObject = new JSONObject(response);
                        // thr holds the server's message and is shown as the toast text when error
                        // is "true".
                        String thr = rootObject.getString(Config.TAG_UPLINK);
                        String error = rootObject.getString("error");
                        if (error.equals("false")) {
                            Toast.makeText(AddActivity.this, getString(R.string.success_image), Toast.LENGTH_LONG).show();
                            if (url.equals(Config.UPLOAD_FILE_URL)) finish();
                        }
                        if (error.equals("true")) {
                            Toast.makeText(AddActivity.this, thr, Toast.LENGTH_SHORT).show();
                        }
                        AdHelper.dismissDialog();
                    } catch (Exception ignored) {
                        AdHelper.dismissDialog();
                        Toast.makeText(AddActivity.this, getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    AdHelper.dismissDialog();
                    Toast.makeText(AddActivity.this, getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("send_user", "Bot");
                params.put("send_razdel", Config.GALLERY_RAZDEL);
                // The category "6" and the "Bot" user are sent unchanged on every request; only
                // title, description, screen and id vary.
                params.put("send_category", "6");
                params.put("send_title", title);
                params.put("send_desc", listtext);
                params.put("send_screen", screenName);
                params.put("send_id", login_name);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}

/*
 * Drives the upload screen. onCreate derives userId from ANDROID_ID, inflates the layout, wires
 * the picture, hint and pick views to AddActivityClickListener and registers the back callback.
 * pickImage chooses the system picker or ImagePicker by API level, and their results arrive in
 * UploadCallback or SwitchInvoker. After an upload, showUploadDialog swaps the pick controls for
 * the publish controls. sendRequest queues the UploadRequests. backPressed and uploadId are shared
 * with the back handling.
 */
package com.calbero.images.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.images.adapter.LikeOrPublishClickListener;
import app.listeners.AdsCallbacks;
import app.listeners.BackPressedCallback;

import callbacks.AddActivityClickListener;
import callbacks.ConfirmActionListener;
import callbacks.SwitchInvoker;
import callbacks.UploadCallback;
import callbacks.UploadRequest;
import callbacks.UploadResultHandler;

import com.bumptech.glide.Glide;
import com.calbero.images.R;
import com.calbero.images.databinding.ActivityAddBinding;
import com.calbero.images.util.AppController;

import dev.ronnie.github.imagepicker.ImagePicker;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Upload screen: a picked picture is uploaded at once (op=14), previewed from the server, then
 * published with a title and description (op=15) or deleted again (op=14 delete).
 */
public class AddActivity extends AppCompatActivity {
    /** Registered as a field, so the launcher exists before the activity starts. */
    public final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new UploadCallback(this));
    /**
     * Created in onCreate, so pickImage below API 32 needs onCreate to have run first.
     */
    public ImagePicker imagePicker;

    /** The device-based owner of the uploads: the "name" field, the thumb path and the list URL. */
    public String userId;
    /** The server's file_link answer: the stored file name, or the error text. */
    public String fileLink;
    /** The stored file of the pending upload, deleted when the screen is left with back. */
    public String uploadId;
    public String title;
    public String description;
    /**
     * Reset to false by BackPressResetTask kind 1, reached through the back callback's owner.
     */
    public boolean backPressed = false;
    public AlertDialog.Builder dialogBuilder;

    public ImageView imageView;
    public TextView hintView;
    public EditText descriptionInput;
    public View pickButton, dismissButton, deleteButton, sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and drawn from ANDROID_ID, so the same device gives the same
        // userId on every launch.
        userId = "_mems_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        super.onCreate(savedInstanceState);
        ActivityAddBinding binding = ActivityAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // Non-null because the toolbar was just installed as the action bar.
        getSupportActionBar().setTitle(getString(R.string.add_pic));

        imageView = binding.imgBtn;
        hintView = binding.screenText;
        descriptionInput = binding.desc;
        pickButton = binding.view;
        dismissButton = binding.dismiss;
        deleteButton = binding.imgDelete;
        sendButton = binding.save;
        imagePicker = new ImagePicker(this);
        // Only these three get listeners here; send, delete and dismiss are wired in
        // showUploadDialog, once an upload exists.
        imageView.setOnClickListener(new AddActivityClickListener(this, 0));
        hintView.setOnClickListener(new AddActivityClickListener(this, 1));
        pickButton.setOnClickListener(new AddActivityClickListener(this, 2));

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 1));
    }

    /** The system photo picker from API 32 on, the picker library below it. */
    public void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            // ImageOnly keeps videos out; the chosen picture reaches UploadCallback through
            // pickMedia.
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            // The library's result comes back through SwitchInvoker kind 0.
            imagePicker.pickFromStorage(new SwitchInvoker(this, 0));
        }
    }

    /** Posts a publish (op=15) or delete (op=14) request for the stored picture. */
    public void sendRequest(String url, String imageId) {
        // Queued on the app-wide queue, so the request can finish after this activity does, and
        // its result handler was given this activity.
        AppController.getInstance().addToRequestQueue(
                new UploadRequest(this, url, new UploadResultHandler(this, url), new AdsCallbacks(1), imageId));
    }

    /**
     * Shows the uploaded picture from the server and offers to publish it (sendButton), to delete
     * it at once (deleteButton) or to delete it after a confirmation and leave (dismissButton).
     */
    public void showUploadDialog(String thumbUrl, Bitmap bitmap, String imageId) throws PackageManager.NameNotFoundException {
        // The app's own versionName, handed to the publish listener; the declared exception covers
        // the lookup of this package.
        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        uploadId = imageId;
        // A random default title: nextInt(1000, 100000) yields 1000 to 99999, for example #4821.
        title = "Прикольная картинка #" + ThreadLocalRandom.current().nextInt(1000, 100000);
        // The picked bitmap shows as placeholder while Glide loads thumbUrl, and Glide ties the
        // load to this activity.
        Glide.with(this).load(thumbUrl).placeholder(new BitmapDrawable(getResources(), bitmap)).into(imageView);
        hintView.setVisibility(View.GONE);
        pickButton.setVisibility(View.GONE);
        descriptionInput.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        dismissButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // Listeners are set, not added, so a second upload rebinds all three buttons to its own
        // imageId and thumbUrl.
        sendButton.setOnClickListener(new LikeOrPublishClickListener(this, version, thumbUrl, 1));
        deleteButton.setOnClickListener(new ConfirmActionListener(this, imageId, 1));
        dismissButton.setOnClickListener(new ConfirmActionListener(this, imageId, 0));
    }
}

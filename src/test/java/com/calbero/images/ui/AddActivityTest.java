/*
 * Drives the upload screen through a full round trip with the stub server. The screen picks a
 * sample picture through the picker intent, uploads it into the server's per-user uploads folder,
 * and shows the preview controls. Publishing, deleting, server errors, an unreachable server and
 * leaving with back are each checked through the uploaded file on disk and the views' visibility.
 * Every network step runs on other threads, so each check polls through StubHost.waitFor.
 */
package com.calbero.images.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AdHelper;

import com.calbero.images.R;

import host.StubHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The upload screen against the stub server: pick, upload, preview, publish, delete, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddActivityTest {
    private AddActivity activity;
    private int port;

    @Before
    public void setUp() throws Exception {
        // The port is kept so that gallery() can ask the stub server directly.
        port = StubHost.start().port();
        activity = Robolectric.buildActivity(AddActivity.class).setup().get();
        // The server folder is shared by every test in the JVM, and pending() returns one file at
        // a time, so the loop deletes until the user's folder is empty.
        for (File f; (f = pending()) != null; ) f.delete(); // earlier tests' uploads
    }

    private File pending() {
        // Uploads land under folder/.uploads/<userId>; a missing or empty folder gives null.
        File[] files = new File(StubHost.folder, ".uploads/" + activity.userId).listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Picks a sample picture through the photo picker the pick button opens, and waits for the preview. */
    private File pickAndUpload() {
        activity.imageView.performClick();
        // Robolectric records the picker intent instead of starting it, and the test then answers
        // it with a file URI to a sample picture.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picture = Uri.fromFile(new File("stubs/server/sample/1_red.png").getAbsoluteFile());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        // The upload counts as finished once the activity has an uploadId, within ten seconds at
        // most.
        assertTrue(StubHost.waitFor(() -> activity.uploadId != null, 10000));
        return pending();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Presses the positive button of the dialog that was opened last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String gallery() throws Exception {
        // Reads the gallery list over plain http straight from the stub, without the https
        // redirection.
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/api_images_2025.php?op=1&v=1&min=").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pickedPictureIsStoredAndPreviewed() {
        File stored = pickAndUpload();
        assertNotNull(stored);
        // The server names the stored file after the upload id that the activity receives.
        assertEquals(stored.getName(), activity.uploadId);
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
        assertEquals(View.VISIBLE, activity.descriptionInput.getVisibility());
        assertEquals(View.GONE, activity.hintView.getVisibility());
    }

    @Test
    public void publishingPutsThePictureIntoTheGalleryAndCloses() throws Exception {
        String name = pickAndUpload().getName();
        activity.sendButton.performClick();
        confirm();
        assertTrue(StubHost.waitFor(activity::isFinishing, 10000));
        // The published picture's file name must now appear in the gallery listing.
        assertTrue(gallery().contains(name));
        assertTrue(activity.description.contains(activity.title)); // the default description
    }

    @Test
    public void deleteRemovesTheUpload() {
        pickAndUpload();
        activity.deleteButton.performClick();
        assertTrue(StubHost.waitFor(() -> pending() == null, 10000));
        assertEquals(View.VISIBLE, activity.pickButton.getVisibility());
    }

    @Test
    public void serversErrorAnswerShowsItsMessage() {
        File stored = pickAndUpload();
        // With the stored file deleted, the server answers the delete with an error, and the test
        // expects its message to appear as a toast.
        assertTrue(stored.delete());
        // Toasts from earlier steps are cleared, so only one shown by this delete is counted.
        ShadowToast.reset();
        activity.deleteButton.performClick();
        assertTrue(StubHost.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertFalse(Objects.requireNonNull(ShadowToast.getTextOfLatestToast()).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteThatCannotReachTheServerSaysSo() throws Exception {
        pickAndUpload();
        // From here on every request goes to a closed port and fails.
        StubHost.unreachable();
        activity.deleteButton.performClick();
        String error = activity.getString(R.string.main_soup_error);
        assertTrue(StubHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The progress dialog must be hidden again after the failure, and the upload stays on the
        // server.
        assertFalse(AdHelper.isDialogVisible());
        assertNotNull(pending());
    }

    @Test
    public void backTwiceDeletesThePendingUploadAndLeaves() {
        pickAndUpload();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The first back press only warns and leaves the upload in place; the second press
        // finishes the screen and deletes the upload.
        assertFalse(activity.isFinishing());
        assertNotNull(pending());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(StubHost.waitFor(() -> pending() == null, 10000));
    }
}

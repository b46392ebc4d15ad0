/*
 * Tests the licence screen against a stub licence server that refuses every request. The saved
 * e-mail lives in the app preferences under email_activation. If an e-mail is saved when the
 * screen opens, it is checked at once, and an e-mail entered in the dialog or chosen in the
 * account picker is saved and then checked. Each check shows AdHelper's progress dialog, clears it
 * with the answer and shows the refusal in the info view. The tests also cover the policy and pay
 * buttons and going back to the main screen.
 */
package com.calbero.images.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.AdHelper;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.util.AppController;

import host.StubHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The licence screen against the stub licence server, which refuses every request. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    @After
    public void tearDown() {
        // AdHelper.progressDialog is static, so a dialog left by one test would otherwise carry
        // into the next one's null checks.
        AdHelper.progressDialog = null;
    }

    private static License open() {
        return Robolectric.buildActivity(License.class).setup().get();
    }

    private static String saved() {
        // An empty string means no e-mail has been saved.
        return AppController.getInstance().getPreferences().getString("email_activation", "");
    }

    /** Waits for the refusal on the screen; the progress dialog is gone and the app stays unlicensed. */
    private static void assertRefused(License a) {
        TextView info = a.findViewById(R.id.info);
        // The refusal text is the two strings joined with a comma and a space.
        String refusal = a.getString(R.string.lic_not_paid) + ", " + a.getString(R.string.lic_pay_site);
        assertTrue(info.getText().toString(), StubHost.waitFor(() -> refusal.contentEquals(info.getText()), 10000));
        // The progress dialog field is cleared once the answer has arrived.
        assertEquals(null, AdHelper.progressDialog);
        assertFalse(AppController.getInstance().isLicensed());
    }

    private static AlertDialog emailDialog(License a) {
        assertTrue(a.dialog.isShowing());
        return a.dialog;
    }

    @Test
    public void savedEmailIsCheckedOnOpenAndTheRefusalShows() {
        // commit() writes synchronously, so the value is saved before the activity's onCreate
        // reads it.
        AppController.getInstance().getPreferences().edit().putString("email_activation", "buyer@mail.example").commit();
        License a = open();
        assertRefused(a);
        Dialog progress = ShadowDialog.getLatestDialog();   // shown for the check, gone with the answer
        assertNotNull(progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void withoutSavedEmailNothingIsSent() {
        License a = open();
        // The condition is never true, so this only runs the looper for 300 ms, giving any request
        // time to show its result.
        StubHost.waitFor(() -> false, 300);
        assertEquals(a.getString(R.string.lic_request), ((TextView) a.findViewById(R.id.info)).getText().toString());
        assertEquals(null, AdHelper.progressDialog);
    }

    @Test
    public void dialogSendsWhatWasTypedAndAnEmptyFieldBringsItBack() {
        License a = open();
        a.showEmailDialog(50);
        AlertDialog first = emailDialog(a);
        // Confirming with an empty field must bring up a new e-mail dialog instead of sending
        // anything, once the looper has run.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = emailDialog(a);
        assertNotSame(first, again);
        ((EditText) again.findViewById(R.id.email_input)).setText("typed@mail.example");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("typed@mail.example", saved());
        assertRefused(a);
    }

    @Test
    public void accountPickerResultActivatesOrReopensTheDialog() {
        License a = open();
        a.btn2Clicked(null);   // check: op=60
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The account picker returns the chosen name under the authAccount extra, and the screen
        // saves it and then checks it.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "picked@mail.example"));
        assertEquals("picked@mail.example", saved());
        assertRefused(a);
        a.btn3Clicked(null);   // buy: op=50, cancelled
        picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // When the pick is cancelled, the e-mail dialog opens instead.
        shadowOf(a).receiveResult(picker, Activity.RESULT_CANCELED, null);
        emailDialog(a);
    }

    @Test
    public void policyAndPayButtonsOpenTheirPages() {
        AppController.getInstance().getPreferences().edit().putString("email_activation", "a+b@mail.example").commit();
        License a = open();
        a.findViewById(R.id.request_lic).performClick();
        assertEquals("https://policies.example/apps/private_policy.htm", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.load_lic).performClick();
        assertEquals("https://vendor-site.example/app/?email=a%2Bb%40mail.example#pay", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void backReturnsToMainWithRefresh() {
        License a = open();
        a.getOnBackPressedDispatcher().onBackPressed();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Back does not just close the screen: it starts the main screen with refresh set to true
        // and then finishes.
        assertTrue(main.getBooleanExtra("refresh", false));
        assertTrue(a.isFinishing());
    }
}

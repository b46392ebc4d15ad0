package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;

/**
 * Kinds 0–3 come from the activity constructor and start enabled.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object owner;

    /**
     * Enabled callback for an activity; kind 0 MainActivity, 1 AddActivity, 2 FavActivity, 3 License.
     */
    public BackPressedCallback(AppCompatActivity hostActivity, int i) {
        super(true);
        kind = i;
        owner = hostActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 0:
                MainActivity a = (MainActivity) owner;
                SharedPreferences sp = a.appController.getPreferences();

                // With dv_is_close set, the first press finishes. Otherwise the first press shows
                // a toast and sets backPressed, and the next press finishes. Nothing here clears
                // the flag.
                if (sp.getBoolean("dv_is_close", false)) {
                    a.finish();
                } else {
                    if (a.backPressed) {
                        a.finish();
                    } else {
                        Toast.makeText(a, a.getString(R.string.main_menu_back), Toast.LENGTH_SHORT).show();
                        a.backPressed = true;
                    }
                }
                break;
            case 1:
                AddActivity a2 = (AddActivity) owner;
                // A press while backPressed is set finishes, first posting a delete for a
                // non-empty uploadId. Otherwise the press arms the flag and posts
                // BackPressResetTask 2000 ms later.
                if (a2.backPressed) {
                    String str = a2.uploadId;
                    if (str != null && !str.isEmpty()) {
                        a2.sendRequest(
                                "https://images.example/apps/client.php?op=14&api=delete",
                                a2.uploadId);
                    }
                    a2.finish();
                } else {
                    a2.backPressed = true;
                    Toast.makeText(a2, a2.getString(R.string.main_menu_back), Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new BackPressResetTask(this, 1), 2000);
                }
                break;
            case 2:
                FavActivity a3 = (FavActivity) owner;
                SharedPreferences sp2 = a3.appController.getPreferences();
                boolean isClose = sp2.getBoolean("dv_is_close", false);

                // As on the main screen: with dv_is_close set, the first press finishes. Otherwise
                // the first press shows the toast and sets backPressed, and the next press
                // finishes.
                if (!isClose) {
                    if (a3.backPressed) {
                        a3.finish();
                    } else {
                        Toast.makeText(a3, a3.getString(R.string.main_menu_back), Toast.LENGTH_SHORT).show();
                        a3.backPressed = true;
                    }
                } else {
                    a3.finish();
                }
                break;
            case 3:
                License a4 = (License) owner;
                Intent intent = new Intent(a4, MainActivity.class);
                intent.putExtra("refresh", true);
                Log.d("imagesAPP", "LicenseActivity: Возвращаемся в MainActivity с флагом refresh");
                // CLEAR_TOP reuses an existing MainActivity and removes activities above it, so
                // the refresh extra reaches that instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a4.startActivity(intent);
                a4.finish();
                break;
        }
    }
}

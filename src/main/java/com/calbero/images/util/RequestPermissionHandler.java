/*
 * Narrows the given permissions to those still denied. If none are left it reports success at
 * once; otherwise it launches one system prompt for the rest and reports through the listener when
 * the user answers.
 */
package com.calbero.images.util;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and tells the listener whether all of them are. The
 * answer comes through the activity's result registry, so the activity forwards nothing.
 */
public class RequestPermissionHandler {

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * requestCode only forms the registry key, e.g. 7 gives "RequestPermissionHandler#7"; no
     * result is routed by code.
     */
    public void requestPermission(ComponentActivity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing to ask, so onSuccess runs synchronously, before requestPermission returns.
        if (missing.isEmpty()) {
            listener.onSuccess();
            return;
        }
        // A one-element list holds the launcher, because the callback below must refer to it
        // before register has returned.
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        // Registered on the registry directly, with no lifecycle owner, so this works at any point
        // of the activity's life but must be unregistered by hand.
        launcher.add(activity.getActivityResultRegistry().register("RequestPermissionHandler#" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    // Unregisters first, so each launcher answers only once and the same key can
                    // be registered again.
                    launcher.get(0).unregister();
                    // All or nothing: a single denial, or an empty map when the prompt is
                    // cancelled, gives onFailed.
                    if (!granted.isEmpty() && !granted.containsValue(false)) listener.onSuccess();
                    else listener.onFailed();
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }
}

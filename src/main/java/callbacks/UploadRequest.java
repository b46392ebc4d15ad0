/*
 * Volley POST request whose responses go to UploadResultHandler and errors to the AdsCallbacks
 * listener. Its form fields are fixed user, section and category values followed by title,
 * description, screen name and user id.
 */
package callbacks;

import com.android.volley.toolbox.StringRequest;
import com.calbero.images.ui.AddActivity;

import app.listeners.AdsCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * POST string request whose form fields are built from AddActivity state at the moment
 * the request is sent.
 */
public final class UploadRequest extends StringRequest {
    public final AddActivity activity;
    /**
     * Sent as the send_screen field.
     */
    public final String screenName;

    public UploadRequest(AddActivity addActivity, String str, UploadResultHandler uploadResultHandler, AdsCallbacks adsCallbacks, String str2) {
        super(Method.POST, str, uploadResultHandler, adsCallbacks);
        this.activity = addActivity;
        this.screenName = str2;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("send_user", "Bot");
        hashMap.put("send_razdel", "gallery");
        hashMap.put("send_category", "6");
        AddActivity addActivity = this.activity;
        String str = addActivity.title;
        // Only null is replaced by fixed placeholder text; an empty title or description is sent
        // as an empty field.
        if (str == null) {
            str = "Без названия";
        }
        hashMap.put("send_title", str);
        String str2 = addActivity.description;
        if (str2 == null) {
            str2 = "Без описания";
        }
        hashMap.put("send_desc", str2);
        hashMap.put("send_screen", this.screenName);
        hashMap.put("send_id", addActivity.userId);
        return hashMap;
    }
}

package callbacks;

import android.widget.Toast;

import androidx.transition.B_2;

import com.android.volley.Response;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.evaluable.StoredValueProvider;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;

import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.M9;
import io.appmetrica.analytics.impl.Ye;

import org.json.JSONObject;

import buildcompat.VariableProvider;
import app.ui.AdHelper;

// One class serves several unrelated callbacks; the meaning of both fields depends on the callback used
public final class UploadResultHandler implements Response.Listener, TabTitlesLayoutView.OnScrollChangedListener, StoredValueProvider, VariableProvider, ActivationBarrierCallback {
    public final Object target;
    public final Object callback;

    public UploadResultHandler(Object first, Object second) {
        this.target = first;
        this.callback = second;
    }

    public Object a(String str) {
        return ExpressionsRuntimeProvider.a((ExpressionsRuntimeProvider) this.target, (ErrorCollector) this.callback, str);
    }

    @Override
    public void onCancel() {
        ((B_2) this.target).cancel();
        ((androidx.fragment.app.d_2) this.callback).run();
    }

    /**
     * As a Volley listener, target is the AddActivity and callback is the request URL.
     */
    @Override
    public void onResponse(Object obj) {
        AddActivity addActivity = (AddActivity) this.target;
        String str = (String) this.callback;
        String response = (String) obj;
        String[] permissions = AddActivity.PERMISSIONS;
        addActivity.getClass();
        try {
            JSONObject json = new JSONObject(response);
            String fileLink = json.getString("file_link");
            String error = json.getString("error");
            // If "error" is neither "true" nor "false", no toast is shown.
            if (error.equals("false")) {
                Toast.makeText(addActivity, addActivity.getString(R.string.upload_success), 1).show();
                // Only the upload request closes the activity; a successful delete leaves it open.
                if (str.equals("https://imagehost.example/apps/client.php?op=15&api=upload")) {
                    addActivity.finish();
                }
            }
            if (error.equals("true")) {
                Toast.makeText(addActivity, fileLink, 0).show();
            }
            // The progress dialog is dismissed on every path, including malformed JSON or missing
            // keys.
            AdHelper.dismissDialog();
        } catch (Exception ignored) {
            AdHelper.dismissDialog();
        }
    }

    @Override
    public void onWaitFinished() {
        Ye.a((Ye) this.target, (M9) this.callback);
    }
}

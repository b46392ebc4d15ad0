/*
 * Holds static UI state shared across the app: the banner view taken from the current activity's
 * layout, a handler that delays the banner's first ad load, and one progress dialog. setupBannerAd
 * must run before the posted BannerAdLoadTask, because that task reads bannerView.
 * showProgressDialog and dismissDialog wrap a long operation, and isDialogVisible reports whether
 * the dialog is still on screen.
 */
package app.ui;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbero.images.R;
import com.calbero.images.util.AppController;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public abstract class AdHelper {

    // --- РЕКЛАМА ---
    public static BannerAdView bannerView;
    public static Handler handler;
    public static final BannerAdLoadTask bannerLoadTask = new BannerAdLoadTask();


    /**
     * Finds the banner in the second argument's layout but reads display metrics from the first.
     * If the view is missing, it logs and returns with bannerView left null.
     */
    public static void setupBannerAd(AppCompatActivity activity, AppCompatActivity context) {
        bannerView = context.findViewById(R.id.mainactivity_banner);
        if (bannerView == null) {
            Log.e("YandexMobileAds", "BannerAdView не найден в макете.");
            return;
        }

        try {
            bannerView.setAdUnitId("YOUR_AD_UNIT_ID");

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Until the view has been measured its width is 0, so the full screen width in pixels
            // is used instead.
            int viewWidth = bannerView.getWidth() != 0 ? bannerView.getWidth() : displayMetrics.widthPixels;
            // The sticky size takes density-independent pixels. For example, a width of 1080 px at
            // density 2.75 gives 392.7, which rounds to 393 dp.
            bannerView.setAdSize(BannerAdSize.stickySize(activity, Math.round(viewWidth / displayMetrics.density)));

            // The load is only scheduled for unlicensed users, so licensed users never get an ad
            // request from this method.
            if (!AppController.getInstance().isLicensed()) {
                // One handler is created on the first call, bound to the calling thread's looper,
                // and reused. Each later call posts another run of the same shared task.
                if (handler == null) handler = new Handler();
                handler.postDelayed(bannerLoadTask, 2000);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Single shared dialog. While it is non-null, showProgressDialog does nothing until
     * dismissDialog clears it.
     */
    public static AlertDialog progressDialog;

    /**
     * Builds a horizontal row holding an indeterminate spinner and black 20sp message text, then
     * shows it in an AlertDialog. A call made while a dialog already exists is ignored, so the
     * message is not updated.
     */
    public static void showProgressDialog(Context context, String message) {
        if (progressDialog == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(layoutParams);

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setPadding(0, 0, 30, 0);
            progressBar.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(20);
            textView.setLayoutParams(layoutParams2);

            linearLayout.addView(progressBar);
            linearLayout.addView(textView);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // Cancelling by back press hides the dialog but leaves progressDialog set. Only
            // dismissDialog lets a new dialog be built.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(linearLayout);
            progressDialog = alertDialogBuilder.create();
            progressDialog.show();

            // Window attributes are changed after show(), once the window exists, so the dialog
            // wraps its content instead of taking the default width.
            if (progressDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(progressDialog.getWindow().getAttributes());
                lp.width = ActionBar.LayoutParams.WRAP_CONTENT;
                lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
                progressDialog.getWindow().setAttributes(lp);
            }
        }
    }

    public static boolean isDialogVisible() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Clearing the field after dismissing lets the next showProgressDialog build a fresh dialog
     * with a new message.
     */
    public static void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

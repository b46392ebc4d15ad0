/*
 * Binds each Feed in a caller-owned list to a full-page item view for a ViewPager2. Each bind
 * loads the image with Glide, sets a status icon from Provider and hides the action rows that
 * AppController settings turn off. It also attaches click handlers for share, download, an
 * abuse-report e-mail, like, opening the item's page and zooming, and ends by writing status 1 for
 * the item. The type given at construction switches like handling between mode 0, which sets the
 * like in Provider, and mode 1, which clears it. Zoom state lives in each ViewHolder and is reset
 * on every bind.
 */
package com.calbero.images.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.db.Provider;
import com.calbero.images.model.Feed;
import com.calbero.images.util.AppController;
import com.calbero.images.util.Download;
import com.calbero.images.util.IPermissionCallback;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    /**
     * Held by reference: the owner fills and clears this list and must notify the adapter after
     * each change.
     */
    private final List<Feed> jsonFeed;
    private final Context context;
    /**
     * Compared with 0 and 1 only; any other value shows the view count and makes a like tap write
     * nothing to Provider.
     */
    private final int type;
    /**
     * Supplies the storage-permission check and request used by the download button.
     */
    private final IPermissionCallback callback;

    /**
     * Caches the item's views by id and carries the per-page state that the like burst and zoom
     * buttons use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        PhotoView imageView;

        public ImageView status_logo;

        TextView tvTitle, tvLikes, tvDate;
        public ImageView icon_like, icon_forward, icon_news, icon_download, icon_zoom_in, icon_zoom_out, icon_report;
        LinearLayout layout_download, layout_news, layout_forward, layout_like, layout_zoom, layout_butts, layout_report;
        RelativeLayout layout_info;


        /** ----------------------------------------------------------
         * -----------------АНИМАЦИЯ ЗАПОЛНЕНИЯ ЛАЙКА-------------
         * ---------------------------------------------------------*/

        public int offset = 0;
        /**
         * Length in ms of each zoom step; offset is its start delay.
         */
        public int duration = 100;
        /**
         * Current zoom factor. A fill-after ScaleAnimation leaves the view's own scale untouched,
         * so each new step reads where the last one ended from here.
         */
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        /**
         * zoomIn adds 0.2 only while the scale is below maxZoomLimit; zoomOut subtracts 0.2 only
         * while it is above minZoomLimit.
         */
        public float maxZoomLimit = 2.6f;
        public float minZoomLimit = 1.0f;

        /**
         * Overlay views for the like burst, hidden again by reset when it ends.
         */
        public ImageView heartImageView;
        public View circleBackground;
        public final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
        public final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

        public ViewHolder(View view) {
            super(view);


            imageView                       = view.findViewById(R.id.thumbnail);

            status_logo                     = view.findViewById(R.id.status);

            tvTitle                         = view.findViewById(R.id.tv_title);
            tvLikes                         = view.findViewById(R.id.tv_like);
            tvDate                          = view.findViewById(R.id.tv_date);

            icon_like                       = view.findViewById(R.id.icon_like);
            icon_forward                    = view.findViewById(R.id.icon_forward);
            icon_news                       = view.findViewById(R.id.icon_news);
            icon_download                   = view.findViewById(R.id.icon_download);
            icon_zoom_in                    = view.findViewById(R.id.icon_zoom_in);
            icon_zoom_out                   = view.findViewById(R.id.icon_zoom_out);
            icon_report                     = view.findViewById(R.id.icon_report);

            layout_download                 = view.findViewById(R.id.layout_download);
            layout_news                     = view.findViewById(R.id.layout_news);
            layout_forward                  = view.findViewById(R.id.layout_forward);
            layout_like                     = view.findViewById(R.id.layout_like);
            layout_info                     = view.findViewById(R.id.layout_info);
            layout_zoom                     = view.findViewById(R.id.layout_zoom);
            layout_butts                    = view.findViewById(R.id.layout_butts);
            layout_report                   = view.findViewById(R.id.layout_report);

            heartImageView                  = view.findViewById(R.id.heart);
            circleBackground                = view.findViewById(R.id.circleBg);
        }
    }

    public ImagesAdapter(List<Feed> jsonFeed, Context context, int access, IPermissionCallback callback) {
        this.jsonFeed = jsonFeed;
        this.context = context;
        this.type = access;
        this.callback = callback;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_images_container, parent, false);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        return new ViewHolder(view);
    }

    /**
     * Shared by every holder: a like tap computes the count here and shows it in the same handler,
     * so the value never matters beyond one tap.
     */
    private int plus;
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // position indexes the current list, so the list must not shrink without a notify, or this
        // get throws.
        Feed item = jsonFeed.get(position);

        // With caching on, Glide keeps source and transformed images on disk; with it off, it
        // skips the disk cache. Either way the placeholder shows until the load lands.
        if (AppController.getInstance().isCache()) {
            Glide.with(context)
                    .load(item.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.outline_image_24)
                    .into(holder.imageView);
        } else {
            Glide.with(context)
                    .load(item.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.outline_image_24)
                    .into(holder.imageView);
        }


        // Reset to green first because holders are reused; only a row whose column 1 is 1 turns it
        // gray. A null cursor or any exception leaves it green. The read happens before the
        // updateStatus call at the end of this method.
        holder.status_logo.setImageResource(R.drawable.ic_status_green);

        try {
            Cursor cursor = Provider.getOneData(String.valueOf(item.getId()));
            if (cursor != null) {
                if (cursor.getInt(1) == 1) {
                    holder.status_logo.setImageResource(R.drawable.ic_status_gray);
                }
                Log.i("---", "select: " + cursor.getInt(0) + " status: " + cursor.getInt(1));
                cursor.close();
            }
        } catch (Throwable ignored) {
        }

        // Title shows the id, likes the view count and date the time, each turned to text by
        // concatenation, so a null time shows as "null".
        holder.tvTitle.setText(""+item.getId());
        holder.tvLikes.setText(""+item.getViews());
        // Mode 1 always shows 1 in place of the view count.
        if (type == 1) {
            holder.tvLikes.setText("1");
        }
        holder.tvDate.setText(""+item.getTime());

        /** ------------------------------------------------------
         * --------------------НАСТРОЙКИ----------------------------
         * ----------------------------------------------------------*/

        boolean isLike = AppController.getInstance().isLike();
        boolean isShare = AppController.getInstance().isShare();
        boolean isComments = AppController.getInstance().isComments();
        boolean isDownload = AppController.getInstance().isDownload();
        boolean isInfo = AppController.getInstance().isInfo();
        boolean isZoom = AppController.getInstance().isZoom();
        boolean isReport = AppController.getInstance().isReport();

        // Rows are only hidden here, never made visible again, so a row hidden on one bind stays
        // hidden on later binds of the same holder.
        if (!isLike) {
            holder.layout_like.setVisibility(View.GONE);
        }

        if (!isShare) {
            holder.layout_forward.setVisibility(View.GONE);
        }

        if (!isComments) {
            holder.layout_news.setVisibility(View.GONE);
        }

        if (!isDownload) {
            holder.layout_download.setVisibility(View.GONE);
        }

        if (!isInfo) {
            holder.layout_info.setVisibility(View.GONE);
        }

        if (!isZoom) {
            holder.layout_zoom.setVisibility(View.GONE);
        }

        if (!isReport) {
            holder.layout_report.setVisibility(View.GONE);
        }

        //------------------------------
        // функця share
        //------------------------------
        holder.icon_forward.setOnClickListener(view -> {
            // The URI is made from the holder's PhotoView; when it comes back null the tap does
            // nothing. The send intent has no chooser and is started from the adapter's context.
            Uri bmpUri = MainActivity.getLocalBitmapUri(holder.imageView, context);
            if (bmpUri != null) {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/*");

                context.startActivity(shareIntent);
            }
        });

        //------------------------------
        // функця скачать кнопка
        //------------------------------
        holder.icon_download.setOnClickListener(view ->
        {

            // The permission check runs twice, once for the log and once for the branch. When
            // permission is missing the tap only asks for it, and a fresh tap is needed to
            // download.
            Log.e("---", "callback: " + callback.checkSelfStoragePermission());
            if (callback.checkSelfStoragePermission()) {

            String downloadUrl = item.getImageUrl();
            Download.downloadFiles(context, downloadUrl, item.getId(), 1);

            } else {
                callback.askForStoragePermission();
            }
        });


        //------------------------------
        // функця report
        //------------------------------
        holder.icon_report.setOnClickListener(view ->
        {

            // The mail body is the item's page URL, a blank line and the abuse text, then the API
            // level, device, and model with product, e.g. "API: 34" on its own line. If reading
            // the Build fields throws, the plain abuse text is sent.
            String url = item.getPage();
            String mail = "admin@example.com";
            String raport = context.getString( R.string.is_info_abuse );
            String raportD = raport;
            try {
                raportD = raport + "\n\n API: " + Build.VERSION.SDK_INT;
                raportD = raportD + "\n Device: " + Build.DEVICE;
                raportD = raportD + "\n Model: " + Build.MODEL + " (" + Build.PRODUCT + ")";
            } catch (Throwable ignored){
            }

            // ACTION_SENDTO with a bare mailto: URI limits handlers to e-mail apps. The subject is
            // the app name, " #" and the id; a device with no mail app is silently ignored by the
            // catch.
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{ mail});
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString( R.string.app_name) + " #" + item.getId());
            i.putExtra(Intent.EXTRA_TEXT, url + "\n\n" + raportD);

            try{
                context.startActivity(i);
            } catch (Throwable ignored){
            }
        });

        //------------------------------
        // функця лайк сердечко кнопка
        //------------------------------
        holder.icon_like.setOnClickListener(view -> {

            // Worked values: with views 5, mode 0 shows 6 and sets the like to 1; mode 1 shows 0
            // and sets the like to 0. The heart burst plays in both modes.
            plus = item.getViews() + 1;

            if (type == 1) {
                plus = 0;
                Provider.updateLike(item.getId(),0);
            }

            if (type == 0) {
                Provider.updateLike(item.getId(),1);
            }

            holder.tvLikes.setText(""+plus);
            heart(holder);
        });

        //------------------------------
        // функця комментарии кнопка
        //------------------------------
        holder.icon_news.setOnClickListener(view -> {
            // Opens the item's page in whatever app handles the URL; a failure to start is
            // ignored.
            String url = item.getPage();
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try{
                context.startActivity(open);
            } catch (Throwable ignored){
            }
        });

        // A recycled holder starts unzoomed, with the scale the zoom buttons work from back at 1.0.
        holder.scaleX = holder.scaleY = 1.0f;
        // Also drops a fill-after ScaleAnimation left from a previous item, which would otherwise
        // keep the old zoom drawn.
        holder.imageView.clearAnimation();

        //------------------------------
        // функця приблизить кнопка
        //------------------------------
        holder.icon_zoom_in.setOnClickListener(view -> zoomIn(holder.imageView, holder));

        //------------------------------
        // функця уменьшить кнопка
        //------------------------------
        holder.icon_zoom_out.setOnClickListener(view -> zoomOut(holder.imageView, holder));

        // In light mode only, the button row gets the rounded background at 60% opacity; dark mode
        // keeps the layout's own background.
        if( (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO){
            holder.layout_butts.setBackground(ContextCompat.getDrawable(context, R.drawable.corners));
            holder.layout_butts.setAlpha(0.6f);
        }

        // Runs on every bind, including binds of neighbouring pages the pager prepares ahead, so
        // those items are marked too.
        Provider.updateStatus(item.getId(),1);

    }

    /** -----------------------------------------------------
     * ------------------ЛАЙК СЕРДЕЧКО-----------------------
     * -----------------------------------------------------*/

    private void heart(final ViewHolder holder) {

        // Start values are set each time because the previous run left the circle at alpha 0 and
        // the heart at scale 0. Timeline: the circle grows 0.1→1 over 0–200 ms and fades out from
        // 150 to 350 ms. The heart grows over 0–300 ms, then shrinks to 0 from 300 to 600 ms,
        // chained after the Y scale-up.
        holder.circleBackground.setVisibility(View.VISIBLE);
        holder.heartImageView.setVisibility(View.VISIBLE);
        holder.circleBackground.setScaleY(0.1f);
        holder.circleBackground.setScaleX(0.1f);
        holder.circleBackground.setAlpha(1f);
        holder.heartImageView.setScaleY(0.1f);
        holder.heartImageView.setScaleX(0.1f);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(holder.circleBackground, "scaleY", 0.1f, 1f);
        bgScaleYAnim.setDuration(200);
        bgScaleYAnim.setInterpolator(holder.DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(holder.circleBackground, "scaleX", 0.1f, 1f);
        bgScaleXAnim.setDuration(200);
        bgScaleXAnim.setInterpolator(holder.DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(holder.circleBackground, "alpha", 1f, 0f);
        bgAlphaAnim.setDuration(200);
        bgAlphaAnim.setStartDelay(150);
        bgAlphaAnim.setInterpolator(holder.DECCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(holder.heartImageView, "scaleY", 0.1f, 1f);
        imgScaleUpYAnim.setDuration(300);
        imgScaleUpYAnim.setInterpolator(holder.DECCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(holder.heartImageView, "scaleX", 0.1f, 1f);
        imgScaleUpXAnim.setDuration(300);
        imgScaleUpXAnim.setInterpolator(holder.DECCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(holder.heartImageView, "scaleY", 1f, 0f);
        imgScaleDownYAnim.setDuration(300);
        imgScaleDownYAnim.setInterpolator(holder.ACCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(holder.heartImageView, "scaleX", 1f, 0f);
        imgScaleDownXAnim.setDuration(300);
        imgScaleDownXAnim.setInterpolator(holder.ACCELERATE_INTERPOLATOR);

        animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, bgAlphaAnim, imgScaleUpYAnim, imgScaleUpXAnim);
        animatorSet.play(imgScaleDownYAnim).with(imgScaleDownXAnim).after(imgScaleUpYAnim);

        // Once the whole set ends, at about 600 ms, reset hides both overlays.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reset(holder);
            }
        });

        animatorSet.start();
    }

    public void reset(ViewHolder holder) {

        holder.circleBackground.setVisibility(View.GONE);
        holder.heartImageView.setVisibility(View.GONE);

    }

    // функция анимации приближения при клике на кнопку

    private void zoomIn(View view, ViewHolder holder) {
        // From 1.0, taps go 1.2, 1.4 … and stop once the stored scale reaches about 2.6, since the
        // check comes before each step. This constructor takes absolute pixel pivots, so scaling
        // centres on the point 50,50 px from the view's top-left.
        if(holder.scaleX < holder.maxZoomLimit && holder.scaleY < holder.maxZoomLimit) {

            Animation animation = new ScaleAnimation(holder.scaleX, holder.scaleX + 0.2f, holder.scaleY,
                    holder.scaleY + 0.2f, 50f, 50f);

            // Stored before the animation runs, so a quick second tap starts from the target of
            // the first.
            holder.scaleX += 0.2f;
            holder.scaleY += 0.2f;

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(holder.duration);
            animation.setStartOffset(holder.offset);
            // Fill-after keeps the final scale drawn while the view's real scale stays 1, which is
            // why the holder tracks the value.
            animation.setFillAfter(true);
            view.startAnimation(animation);

        }
    }

    // функция анимации удаления при клике на кнопку
    private void zoomOut(View view, ViewHolder holder) {
        // Mirror of zoomIn: steps of 0.2 down while above 1.0, so a view already at 1.0 ignores
        // zoom-out.
        if(holder.scaleX > holder.minZoomLimit && holder.scaleY > holder.minZoomLimit) {

            Animation animation = new ScaleAnimation(holder.scaleX, holder.scaleX - 0.2f, holder.scaleY,
                    holder.scaleY - 0.2f, 50f, 50f);

            holder.scaleY -= 0.2f;
            holder.scaleX -= 0.2f;

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(holder.duration);
            animation.setStartOffset(holder.offset);
            animation.setFillAfter(true);
            view.startAnimation(animation);

        }
    }


    @Override
    public int getItemCount()
    {
        // Read from the shared list, so the count changes only when the owner edits the list and
        // notifies.
        return jsonFeed.size();
    }

}

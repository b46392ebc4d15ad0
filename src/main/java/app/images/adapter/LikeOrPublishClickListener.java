/*
 * One click listener serves two unrelated buttons, chosen by mode. In mode 0 it hands the like to
 * a DeferredTask on the controller's executor. Without waiting, it then shows and animates the
 * holder's like badge and icon, with an AnimatorCallbackListener resetting them at the end. In
 * other modes it shows a wait progress dialog on an AddActivity, then a confirm dialog. That
 * dialog's positive button is handled by UploadConfirmListener with the two strings and its
 * negative button by DialogClickListener. The fields are final, so one instance always performs
 * the same action.
 */
package app.images.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.listeners.DialogClickListener;
import app.ui.AdHelper;
import callbacks.UploadConfirmListener;
import com.calbero.images.R;
import com.calbero.images.db.AppDatabase;
import com.calbero.images.ui.AddActivity;
import com.calbero.images.util.AppController;
import model.GalleryItem;

/**
 * Mode 0 records a like and plays its animation. Any other mode shows the upload confirmation.
 * first, second and third are holder, adapter and item for mode 0, and activity and two strings
 * otherwise.
 */
public final class LikeOrPublishClickListener implements View.OnClickListener {
    /**
     * Typed as Object so both modes fit one class; onClick casts them per mode, and a wrong type
     * throws ClassCastException on click, not on construction.
     */
    public final Object first, second, third;
    /**
     * 0 selects the like action; every other value, negative included, selects the upload dialog.
     */
    public final int mode;

    public LikeOrPublishClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (mode) {
            case 0:
                ImageViewHolder holder = (ImageViewHolder) this.first;
                ImagesAdapter adapter = (ImagesAdapter) this.second;
                GalleryItem item = (GalleryItem) this.third;
                // The badge and icon come from the holder, so the animation runs on whichever
                // views that holder owns at click time.
                View bBadgeView = holder.likeBadge,
                        bIconView = holder.likeIcon;
                AppController controller = adapter.controller;
                // The database is fetched on every click, so one that becomes available later is
                // used without recreating the listener.
                AppDatabase db = controller.getDatabase();
                // Without a database only the log runs: no write, no animation, no tint.
                if (db != null) {

                    // ✅ БД — ТОЛЬКО В ФОНЕ
                    controller.getExecutor().execute(
                            new DeferredTask(
                                    db,
                                    item,
                                    adapter,
                                    0
                            )
                    );

                    // ✅ UI СРАЗУ
                    // The UI changes at once without waiting for the background write, so the like
                    // shows even if that write later fails.
                    bBadgeView.setVisibility(View.VISIBLE);
                    bIconView.setVisibility(View.VISIBLE);
                    // подготовка
                    bBadgeView.setScaleY(0.1f);
                    bBadgeView.setScaleX(0.1f);
                    // Alpha goes back to 1 because the previous run faded the badge to 0.
                    bBadgeView.setAlpha(1f);

                    // Only the badge's alpha is reset; the icon has no alpha animator, so
                    // visibility and scale alone decide how it looks.
                    bIconView.setScaleY(0.1f);
                    bIconView.setScaleX(0.1f);

                    // Timeline: the badge grows to 1.5× over 0–300 ms and fades over 200–500 ms.
                    // The icon grows to 1.2× over 0–400 ms, then shrinks to 0 over 400–800 ms.
                    AnimatorSet set = new AnimatorSet();

                    // бейдж
                    ObjectAnimator onBadgeViewY = ObjectAnimator.ofFloat(bBadgeView, "scaleY", 0.1f, 1.5f)
                            .setDuration(300);

                    // DecelerateInterpolator makes each growth fast at first and slow near its end
                    // value; every growth animator uses it.
                    onBadgeViewY.setInterpolator(new DecelerateInterpolator());
                    // X and Y share values and duration, so the badge scales evenly.
                    ObjectAnimator onBadgeViewX = ObjectAnimator.ofFloat(bBadgeView, "scaleX", 0.1f, 1.5f).setDuration(300);

                    onBadgeViewX.setInterpolator(new DecelerateInterpolator());
                    ObjectAnimator badgeAlpha =
                            ObjectAnimator
                                    .ofFloat(
                                            bBadgeView,
                                            "alpha",
                                            1f,
                                            0f
                                    );

                    // Setting the duration after ofFloat has the same effect as the chained
                    // setDuration used for the badge scale.
                    badgeAlpha.setDuration(300);
                    // The fade starts at 200 ms, so the badge stays fully opaque for the first
                    // part of its growth.
                    badgeAlpha.setStartDelay(200);
                    badgeAlpha.setInterpolator(new DecelerateInterpolator());
                    ObjectAnimator onIconViewY =
                            ObjectAnimator
                                    .ofFloat(
                                            bIconView,
                                            "scaleY",
                                            0.1f,
                                            1.2f
                                    );

                    // 400 ms is longer than the badge's 300 ms, so the icon is still growing when
                    // the badge reaches full size.
                    onIconViewY.setDuration(400);
                    onIconViewY.setInterpolator(
                            new DecelerateInterpolator()
                    );

                    ObjectAnimator onIconViewX =
                            ObjectAnimator
                                    .ofFloat(
                                            bIconView,
                                            "scaleX",
                                            0.1f,
                                            1.2f
                                    );

                    onIconViewX.setDuration(400);
                    onIconViewX.setInterpolator(
                            new DecelerateInterpolator()
                    );
                    // The shrink starts from 1.2, the value the growth animators end at, so the
                    // icon doesn't jump when shrinking begins.
                    ObjectAnimator offIconViewY =
                            ObjectAnimator
                                    .ofFloat(
                                            bIconView,
                                            "scaleY",
                                            1.2f,
                                            0f
                                    );

                    offIconViewY.setDuration(400);
                    offIconViewY.setInterpolator(new AccelerateInterpolator()); // Быстро исчезаем

                    ObjectAnimator offIconViewX =
                            ObjectAnimator
                                    .ofFloat(
                                            bIconView,
                                            "scaleX",
                                            1.2f,
                                            0f
                                    );

                    offIconViewX.setDuration(400);
                    offIconViewX.setInterpolator(new AccelerateInterpolator());
                    // These five animators all start at time 0.
                    set.playTogether(
                            onBadgeViewY,
                            onBadgeViewX,
                            badgeAlpha,
                            onIconViewY,
                            onIconViewX
                    );
                    // after(onIconViewY) ties both shrink animators to the end of the icon's
                    // growth, so they start at 400 ms.
                    set.play(offIconViewY)
                            .with(offIconViewX)
                            .after(onIconViewY);

                    // сброс состояния
                    set.addListener(
                            new AnimatorCallbackListener(
                                    holder,
                                    0
                            )
                    );

                    // When the whole set ends, about 800 ms in, the holder hides the badge and
                    // icon and sets zoom back to 1.
                    set.start();
                    // The like button is tinted only in layout mode 0. Other modes keep its
                    // colour.
                    if (adapter.layoutMode == 0) {
                        // The adapter's host serves as the Context for the colour lookup.
                        Context context = adapter.host;
                        int color = ContextCompat.getColor(context, R.color.accent_light);
                        // The tint uses the accent colour, and nothing in this listener clears the
                        // filter, so it stays on this holder's button.
                        holder.likeButton
                                .setColorFilter(color);
                    }
                } else {
                    // The log includes item.lid so the failed like can be matched to its item.
                    Log.e("ImagesAdapter",
                            "Database is null when trying to update like for id=" + item.lid);
                }
                break;
            default:
                // For this mode, first must be an AddActivity and second and third Strings, or the
                // casts throw. The strings go unchanged to the confirm listener.
                AddActivity activity = (AddActivity) this.first;
                String firstString = (String) this.second,
                        secondString = (String) this.third;
                // The wait dialog gets the activity and its localized wait text; nothing in this
                // branch dismisses it.
                AdHelper.showProgressDialog(activity, activity.getString(R.string.wait));
                // The builder is stored on the activity and replaces any earlier one.
                activity.dialogBuilder = new AlertDialog.Builder(activity);
                activity.dialogBuilder.setTitle(activity.getString(R.string.add_title));
                activity.dialogBuilder.setMessage(activity.getString(R.string.all_accept));
                activity.dialogBuilder.setPositiveButton(activity.getString(R.string.accept_ok), new UploadConfirmListener(activity, firstString, secondString));
                // Cancel is handled by a DialogClickListener built with 3; this branch passes it
                // no other data.
                activity.dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DialogClickListener(3));
                // create() builds from the builder's current settings, so every setter above must
                // run before this line.
                activity.dialogBuilder.create().show();
        }
    }
}

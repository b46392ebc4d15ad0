/*
 * Binds a list of GalleryItem entries into pages of a ViewPager2. Each page shows a Glide-loaded
 * zoomable photo, the item's lid, a relative age built from string resources, a like icon and
 * action buttons. bindItem does the full bind, while a bind with an Integer payload only swaps the
 * like icon and records it in likedStates. A lid with no cached like state gets a StatusCheckTask
 * on the controller's executor, and pendingIds keeps repeat binds from queueing another.
 * Auto-scroll depends on the shared controller.isAutoScrolling flag and autoScrollHandler, and
 * stopAutoScroll clears both and rebinds every page so each play/pause button matches the flag.
 */
package app.images.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calbero.images.R;
import com.calbero.images.util.AppController;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.PageChangeListener;
import app.ui.LoadStateListener;
import model.GalleryItem;
import com.calbero.images.databinding.ItemImagesBinding;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

// Адаптер для отображения списка изображений в ViewPager2 с поддержкой лайков, зума, автопрокрутки и жизненного цикла
public final class ImagesAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public final List<GalleryItem> items; // Список изображений
    public final AppCompatActivity host; // Контекст для доступа к ресурсам
    public final int layoutMode;
    public final ViewPager2 viewPager; // ViewPager2, в котором показывается адаптер
    public final AppController controller; // Контроллер для управления логикой приложения
    public final Handler mainHandler = new Handler(Looper.getMainLooper()); // Обработчик на главном потоке
    /**
     * Keyed by lid, with true meaning the liked icon. Payload binds fill it, and bindItem reads it
     * so a known lid needs no new status check.
     */
    public final HashMap<Integer, Boolean> likedStates = new HashMap<>(); // Хранение состояния лайков
    /**
     * Holds the lids whose status check bindItem has already queued, so rebinding the same page
     * does not queue a second task.
     */
    public final HashSet<Integer> pendingIds = new HashSet<>(); // Для отслеживания активных запросов

    public final Handler autoScrollHandler = new Handler(Looper.getMainLooper()); // Обработчик для автопрокрутки
    /**
     * stopAutoScroll cancels pending scroll steps by removing this exact instance from
     * autoScrollHandler.
     */
    public final AutoScrollRunnable autoScrollRunnable = new AutoScrollRunnable(this, 0); // Задача автопрокрутки

    // Конструктор адаптера
    public ImagesAdapter(@NonNull List<GalleryItem> items, @NonNull AppCompatActivity host, @NonNull ViewPager2 viewPager) {
        this.items = items;
        this.host = host;
        this.layoutMode = 1;
        this.viewPager = viewPager;
        this.controller = AppController.getInstance();
        // Stable ids must be enabled before the adapter is attached, because RecyclerView throws
        // once the adapter has observers. The ids come from lid in getItemId.
        setHasStableIds(true);
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 1)); // Добавляем слушатель для смены страниц
    }

    // Возвращает общее количество элементов в списке
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Возвращает уникальный ID элемента (используем lid)
    @Override
    public long getItemId(int position) {
        // With stable ids on, each lid must be unique within items, or RecyclerView treats two
        // items sharing a lid as the same item.
        return items.get(position).lid;
    }

    // Создаёт ViewHolder для элемента списка
    @Override
    public @NonNull ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemImagesBinding binding = ItemImagesBinding.inflate(inflater, parent, false);
        return new ImageViewHolder(binding, controller);
    }

    // Привязывает данные к ViewHolder
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    // Обрабатывает payloads для частичного обновления (например, изменение иконки лайка)
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected, and an Integer there is taken as a drawable
        // resource id. Any other payload list, including an empty one, falls through to a full
        // bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof Integer) {
            int resId = (Integer) payloads.get(0);
            holder.statusIcon.setImageResource(resId);
            Integer currentLid = items.get(position).lid;
            // Updating the cache lets later full binds of this lid show the same icon without
            // another status check. Any id other than ic_like_on is recorded as not liked.
            likedStates.put(currentLid, resId == R.drawable.ic_like_on);
            return;
        }
        bindItem(holder, position);
    }

    // Привязывает данные изображения к ViewHolder
    public void bindItem(@NonNull ImageViewHolder holder, int position) {
        GalleryItem item = items.get(position);
        String selectedTag = holder.selectedTag;
        FloatingActionButton autoScrollFab = holder.autoScrollFab;

        // selectedTag holds the URL already requested into this holder, so rebinds such as those
        // from notifyDataSetChanged do not restart the Glide load. A recycled holder given a
        // different item does reload.
        if (!item.url.equals(selectedTag)) {
            PhotoView photoView = holder.photoView;
            ProgressBar progressBar = holder.progressBar;
            TextView errorText = holder.errorText;
            // Загрузка изображения с индикатором прогресса
            DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
            // Progress is shown and any earlier error hidden before the request starts.
            // LoadStateListener receives both views, which may be null here, to update them when
            // the load ends.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (errorText != null) {
                errorText.setVisibility(View.GONE);
            }
            // The image is decoded at 60 percent of the view's target size, the request gives up
            // after 1000 ms, and original and transformed results are both cached on disk. A
            // failure shows no_image.
            Glide.with((Context) host)
                    .load(item.url)
                    .error(R.drawable.no_image)
                    .sizeMultiplier(0.6F)
                    .timeout(1000)
                    .diskCacheStrategy(strategy)
                    .listener(new LoadStateListener(progressBar, errorText))
                    .into(photoView);
            // The tag is set as soon as the request is made, not when it succeeds, so a rebind
            // with the same URL never issues a new request.
            holder.selectedTag = item.url;
        }

        holder.titleView.setText(String.valueOf(item.lid));

        String formattedTime = item.time;
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // The stored time has no zone, so it is read as Europe/Moscow time. Now is taken in
            // the device zone, and because Duration.between compares the two instants, the result
            // does not depend on which zone the device uses.
            ZonedDateTime postTime = ZonedDateTime.parse(item.time, formatter.withZone(ZoneId.of("Europe/Moscow")));
            ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());

            java.time.Duration duration = java.time.Duration.between(postTime, now);
            // Absolute values drop the sign, so a time 10 minutes in the future formats the same
            // as one 10 minutes in the past.
            long minutes = Math.abs(duration.toMinutes());
            long hours = Math.abs(duration.toHours());
            long days = Math.abs(duration.toDays());
            // Months and years are approximated from days, for example 400 days gives 13 months
            // and 1 year. Under a year (up to 364 days) months are shown, 360 to 364 days as 12.
            long months = Math.abs(duration.toDays() / 30L);
            long years = Math.abs(duration.toDays() / 365L);

            // The first matching unit wins: 90 minutes gives 1 hour, 50 hours gives 2 days, and 45
            // days gives 1 month. Under one minute, minutes is 0 and pluralizeUnit returns the
            // just-now text.
            if (minutes < 60) {
                formattedTime = pluralizeUnit(minutes, host.getString(R.string.time_min));
            } else if (hours < 24) {
                formattedTime = pluralizeUnit(hours, host.getString(R.string.time_hour));
            } else if (days < 30) {
                formattedTime = pluralizeUnit(days, host.getString(R.string.time_day));
            } else if (years < 1) {
                formattedTime = pluralizeUnit(months, host.getString(R.string.time_month));
            } else {
                formattedTime = pluralizeUnit(years, host.getString(R.string.time_year));
            }
        } catch (Exception e) {
            // При ошибке разбора остаётся исходная строка времени
        }
        holder.infoView.setText(formattedTime);

        Integer lid = item.lid;
        // A cached state sets the icon directly. Otherwise a status check is queued only if none
        // is pending for this lid, and the icon is left as the holder last showed it.
        Boolean isLiked = likedStates.get(lid);
        if (isLiked != null) {
            holder.statusIcon.setImageResource(isLiked ? R.drawable.ic_like_on : R.drawable.ic_like_off);
        } else if (!pendingIds.contains(item.lid)) {
            pendingIds.add(item.lid);
            controller.getExecutor().execute(new StatusCheckTask(this, item, holder, position));
        }
        Log.d("ImagesAdapter", "onBindViewHolder: isAutoScrolling=" + controller.isAutoScrolling + " for position=" + position);

        // The icon follows the shared flag, which is why stopAutoScroll rebinds every item after
        // clearing it.
        autoScrollFab.setImageResource(controller.isAutoScrolling ? R.drawable.pause : R.drawable.play);

        // Listeners are replaced on every bind so they capture the current item and holder rather
        // than those of a recycled page.
        holder.shareButton.setOnClickListener(new ImageActionClickListener(holder, this, 0));
        holder.downloadButton.setOnClickListener(new ItemActionClickListener(item, this, 0));
        holder.likeButton.setOnClickListener(new LikeOrPublishClickListener(holder, this, item, 0));
        holder.commentButton.setOnClickListener(new ItemActionClickListener(item, this, 1));

        holder.reportButton.setOnClickListener(new ItemActionClickListener(item, this, 2));
        holder.zoomInButton.setOnClickListener(new ZoomClickListener(holder, 0));
        holder.zoomOutButton.setOnClickListener(new ZoomClickListener(holder, 1));

        FloatingActionButton addFab = holder.addFab;
        // Each floating button is hidden only when its preference is explicitly false, and a
        // missing key counts as true.
        addFab.setVisibility(controller.getPreferences().getBoolean("dv_is_add", true) ? View.VISIBLE : View.GONE);
        addFab.setOnClickListener(new DispatchClickListener(this, 0));

        autoScrollFab.setVisibility(controller.getPreferences().getBoolean("dv_is_play", true) ? View.VISIBLE : View.GONE);
        autoScrollFab.setOnClickListener(new ImageActionClickListener(holder, this, 1));

        // Отладочный подсчёт открытых файловых дескрипторов
        try {
            // Only logs the number of entries in /proc/self/fd. listFiles returns null when the
            // directory cannot be read, which gives a count of 0.
            File fdDir = new File("/proc/self/fd");
            int fdCount = fdDir.listFiles() != null ? Objects.requireNonNull(fdDir.listFiles()).length : 0;
            Log.d("---", "Open file descriptors count: " + fdCount);
        } catch (Exception e) {
            Log.w("---", "Failed to count open file descriptors: " + e.getMessage());
        }
    }

    // Форматирует единицы времени с учётом склонения в русском языке
    // (отдельные формы для окончаний на 1, на 2–4, на прочие цифры и для 11–19)
    public String pluralizeUnit(long count, String unit) {
        // A zero count, such as an age under one minute, returns the just-now text without a
        // number or the ago suffix.
        if (count == 0) {
            return host.getString(R.string.time_just_now);
        }

        String pluralizedUnit;
        // Only a unit text equal to one of these labels gets declined forms, and the default
        // branch uses any other text unchanged.
        switch (unit) {
            case "мин":
                long lastDigitMin = count % 10;
                long lastTwoDigitsMin = count % 100;

                // Endings 11 to 19 are checked first because they take the many form even though
                // their last digit may be 1 to 4. For example, 21 gives the one form, 23 the few
                // form, and 12, 111 and 25 the many form.
                if (lastTwoDigitsMin >= 11 && lastTwoDigitsMin <= 19) {
                    pluralizedUnit = host.getString(R.string.time_min_many);
                } else if (lastDigitMin == 1) {
                    pluralizedUnit = host.getString(R.string.time_min_one);
                } else if (lastDigitMin >= 2 && lastDigitMin <= 4) {
                    pluralizedUnit = host.getString(R.string.time_min_few);
                } else {
                    pluralizedUnit = host.getString(R.string.time_min_many);
                }
                break;

            case "час":
                long lastDigitHour = count % 10;
                long lastTwoDigitsHour = count % 100;

                if (lastTwoDigitsHour >= 11 && lastTwoDigitsHour <= 19) {
                    pluralizedUnit = host.getString(R.string.time_hour_many);
                } else if (lastDigitHour == 1) {
                    pluralizedUnit = host.getString(R.string.time_hour_one);
                } else if (lastDigitHour >= 2 && lastDigitHour <= 4) {
                    pluralizedUnit = host.getString(R.string.time_hour_few);
                } else {
                    pluralizedUnit = host.getString(R.string.time_hour_many);
                }
                break;

            case "день":
                long lastDigitDay = count % 10;
                long lastTwoDigitsDay = count % 100;

                if (lastTwoDigitsDay >= 11 && lastTwoDigitsDay <= 19) {
                    pluralizedUnit = host.getString(R.string.time_day_many);
                } else if (lastDigitDay == 1) {
                    pluralizedUnit = host.getString(R.string.time_day_one);
                } else if (lastDigitDay >= 2 && lastDigitDay <= 4) {
                    pluralizedUnit = host.getString(R.string.time_day_few);
                } else {
                    pluralizedUnit = host.getString(R.string.time_day_many);
                }
                break;

            case "месяц":
                long lastDigitMonth = count % 10;
                long lastTwoDigitsMonth = count % 100;

                if (lastTwoDigitsMonth >= 11 && lastTwoDigitsMonth <= 19) {
                    pluralizedUnit = host.getString(R.string.time_month_many);
                } else if (lastDigitMonth == 1) {
                    pluralizedUnit = host.getString(R.string.time_month_one);
                } else if (lastDigitMonth >= 2 && lastDigitMonth <= 4) {
                    pluralizedUnit = host.getString(R.string.time_month_few);
                } else {
                    pluralizedUnit = host.getString(R.string.time_month_many);
                }
                break;

            case "год":
                long lastDigitYear = count % 10;
                long lastTwoDigitsYear = count % 100;

                if (lastTwoDigitsYear >= 11 && lastTwoDigitsYear <= 19) {
                    pluralizedUnit = host.getString(R.string.time_year_many);
                } else if (lastDigitYear == 1) {
                    pluralizedUnit = host.getString(R.string.time_year_one);
                } else if (lastDigitYear >= 2 && lastDigitYear <= 4) {
                    pluralizedUnit = host.getString(R.string.time_year_few);
                } else {
                    pluralizedUnit = host.getString(R.string.time_year_many);
                }
                break;

            default:
                pluralizedUnit = unit;
                break;
        }
        // The result is the count, the unit and the ago text joined by single spaces.
        return count + " " + pluralizedUnit + " " + host.getString(R.string.time_ago);
    }

    // Вызывается при отсоединении адаптера от RecyclerView
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // stopAutoScroll also shows a Snackbar and rebinds every item, so it runs only when
        // auto-scroll is on.
        if (controller.isAutoScrolling) stopAutoScroll();
        // Clears every pending message and callback on autoScrollHandler, not just
        // autoScrollRunnable, so nothing posted earlier moves the pager after detach.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    // Вызывается при переработке ViewHolder
    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        super.onViewRecycled(holder);
        // Zoom is reset so a reused holder does not show its next image at the previous page's
        // scale.
        holder.resetZoom();
    }

    // Останавливает автопрокрутку ViewPager
    public void stopAutoScroll() {
        // The flag lives on the shared controller, so any other code reading isAutoScrolling sees
        // the stop at once.
        controller.isAutoScrolling = false;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        String message = host.getString(R.string.autoscroll_stopped);
        Snackbar.make(viewPager, message, Snackbar.LENGTH_SHORT).show();
        Log.d("ImagesAdapter", "stopAutoScroll: isAutoScrolling set to false");
        // A full rebind makes every bound page swap its pause icon back to play. Image loads are
        // not restarted because selectedTag still matches each item's URL.
        notifyDataSetChanged();
    }
}

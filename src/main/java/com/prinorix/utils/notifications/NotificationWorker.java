package com.prinorix.utils.notifications;

import timber.log.Timber;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.prinorix.config.AppConfig;
import com.prinorix.options.model.FeaturesConfig;
import com.prinorix.options.model.FreeToPlayConfig;
import com.prinorix.ui.utils.DisplayUtils;
import com.britezo.live.R;

import h.j.c.q_2;
import h.j.c.r_2;

public class NotificationWorker extends Worker {
    private static final int FREE_TO_PLAY_NOTIFICATION_ID = 323123;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Timber.d("Notification createFreeToPlay");
        FreeToPlayConfig fpt = AppConfig.instance.getFeaturesConfig()
                .f(FeaturesConfig::getFreeToPlay)
                .j(null);

        // Returning success here, and below, means WorkManager does not retry. A missing or
        // disabled config or an empty message just skips the notification.
        if (context == null || fpt == null
                || !fpt.isEnabled() || TextUtils.isEmpty(fpt.getMessage())) {
            Timber.e("Error at creating notification");
            return Result.success();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return Result.success();
        }

        // Notification channels exist only from API 26. Older versions need no channel and ignore
        // the channel id passed below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DisplayUtils.createNotificationChannel(context);
        }
        r_2 builder = new r_2(context, "com.britezo.live");
        builder.o = -1;
        builder.t.icon = R.drawable.app_icon;
        builder.r = 1;
        builder.e(context.getString(R.string.app_name));
        builder.d(fpt.getMessage());
        builder.j = 0;
        q_2 bigTextStyle = new q_2();
        bigTextStyle.g(fpt.getMessage());
        // attach the style to the builder
        if (builder.l != bigTextStyle) {
            builder.l = bigTextStyle;
            bigTextStyle.f(builder);
        }
        // Notification.FLAG_AUTO_CANCEL
        builder.f(16, true);
        builder.g = DisplayUtils.createContentIntent(context);
        Notification notification = builder.b();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // A fixed id means each run replaces the previous free-to-play notification instead of
        // adding another.
        notificationManagerCompat.notify(null, FREE_TO_PLAY_NOTIFICATION_ID, notification);
        return Result.success();
    }
}

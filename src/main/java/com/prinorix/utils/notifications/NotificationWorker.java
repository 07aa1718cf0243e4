/*
 * Posts one free-to-play notification when run as a WorkManager job. It reads the free-to-play
 * settings from the shared app configuration and stops quietly if they are absent or disabled or
 * their message is empty. Otherwise it builds the notification with that message as both the
 * collapsed and the expanded text. Each return reports success, so none of these outcomes asks
 * WorkManager to run the job again.
 */
package com.prinorix.utils.notifications;

import timber.log.Timber;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.user.AppConfig;
import app.core.config.settings.model.FeatureSettings;
import com.prinorix.options.model.FreeToPlayConfig;
import app.core.ui.util.DisplayUtils;
import com.britezo.live.R;

import androidx.core.app.NotificationCompat;

public class NotificationWorker extends Worker {
    /**
     * Fixed id passed to notify with a null tag, so a later run replaces the notification already
     * shown instead of adding a second one.
     */
    private static final int FREE_TO_PLAY_NOTIFICATION_ID = 323123;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Timber.d("Notification createFreeToPlay");
        FreeToPlayConfig freeToPlay = AppConfig.instance.getFeaturesConfig()
                .map(FeatureSettings::getFreeToPlay)
                .orElse(null);

        // A missing or disabled config or an empty message is logged as an error but still
        // reported as success, so the work is not rescheduled.
        if (context == null || freeToPlay == null
                || !freeToPlay.isEnabled() || TextUtils.isEmpty(freeToPlay.getMessage())) {
            Timber.e("Error at creating notification");
            return Result.success();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return Result.success();
        }

        // Notification channels exist only from API 26 (O), where a notification needs one to be
        // shown, so the channel is set up before the builder is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DisplayUtils.createNotificationChannel(context);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.britezo.live");
        builder.setColor(Color.WHITE);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(freeToPlay.getMessage());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(freeToPlay.getMessage());
        // attach the style to the builder
        builder.setStyle(bigTextStyle);
        // Notification.FLAG_AUTO_CANCEL
        builder.setAutoCancel(true);
        // Tapping the notification fires this intent, and the auto-cancel set above also dismisses
        // the notification on that tap.
        builder.setContentIntent(DisplayUtils.createContentIntent(context));
        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(null, FREE_TO_PLAY_NOTIFICATION_ID, notification);
        return Result.success();
    }
}

package app.core.ui.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.radio.NotificationBroadcastReceiver;
import com.prinorix.ui.SplashActivity;

import app.core.typography.TypographyConfig;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import java8.util.Optional;

import timber.log.Timber;

/**
 * Display and formatting helpers shared by the screens, views and models.
 */
public final class DisplayUtils {

    /**
     * One thread, so tasks run one at a time in the order given, and a slow task delays every
     * later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DisplayUtils() {}

    /**
     * Runs a task away from the main thread.
     */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static int dpToPx(float dp) {
        // Uses the system's density rather than an activity's: at density 2.75, 10 dp gives
        // round(27.5) = 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The screen's size in pixels, as the last screen that set itself up found it.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Both fields stay 0 until this runs, and they keep the size from the call until it runs
     * again, for example after a rotation.
     */
    public static void initScreen() {
        DisplayMetrics metrics = App.instance.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Gives a text the style's font and size, and the colour unless it is -1.
     */
    public static void applyStyle(TextView view, TypographyConfig.TypographyStyle style, int color) {
        view.setTypeface(style.typeface);
        // The size is in dp, so the user's font scale does not change it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
        // -1 is the same int as opaque white, so opaque white can never be set through this
        // method.
        if (color != -1) {
            view.setTextColor(color);
        }
    }

    public static void showAlert(Context context, int title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showConfirmDialog(Context context, int title, String message, int negative, DialogInterface.OnClickListener onNegative,
                                         int positive, DialogInterface.OnClickListener onPositive) {
        // Not cancelable, so the user has to pick one of the two buttons.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive).show();
    }

    /**
     * Tells the user that content cannot be played; the reason code goes to the log.
     */
    public static void showUnavailableMessage(Context context, int reason) {
        // The reason goes only to the log; the user sees the same text for every reason.
        Timber.i("content unavailable (%s)", reason);
        Toast.makeText(context, R.string.content_unavailable, Toast.LENGTH_LONG).show();
    }

    /**
     * The channel that the app's notifications are posted on, "com.britezo.live"; Android O and
     * later only.
     */
    public static void createNotificationChannel(Context context) {
        // NotificationChannel exists only on Android O and later. Creating a channel again with
        // the same id keeps the user's settings for it.
        NotificationChannel channel = new NotificationChannel("com.britezo.live", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * Opens the app through its splash screen, from a notification or a media session.
     */
    public static PendingIntent createContentIntent(Context context) {
        // NEW_TASK lets a context that is not an activity start this. CLEAR_TOP ends the
        // activities above a splash screen already in the task.
        Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every call uses request code 0 with the same intent, so callers share one PendingIntent.
        // Newer Android versions require the mutability flag.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The local time of day of an epoch time in seconds.
     */
    public static String formatTime(int epochSeconds) {
        // 1000L makes the product a long, since an int would overflow beyond 2,147,483 seconds.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(epochSeconds * 1000L));
    }

    /**
     * Gives the view a background that cross-fades to the image once it has loaded.
     */
    public static void loadBackground(Context context, View view, String url) {
        // Both layers start transparent, so the view shows nothing until the image arrives. Layer
        // 1 gets id 1 so that it can be swapped later.
        TransitionDrawable background = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT)});
        background.setId(1, 1);
        view.setBackground(background);
        App.instance.services.getImageLoader().loadBitmap(url, image -> {
            background.setDrawableByLayerId(1, new BitmapDrawable(context.getResources(), image));
            // A 300 ms cross-fade from the transparent layer to the image.
            background.startTransition(300);
        });
    }

    /**
     * Parses "#RRGGBB", or "#RRGGBBAA" with the alpha last as the server writes it. A missing or
     * malformed colour is transparent.
     */
    public static int parseColor(String color) {
        // Both null and "" give transparent.
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        if (color.length() == 9 && color.charAt(0) == '#') {
            // Color.parseColor reads eight digits as AARRGGBB, so the alpha is moved to the front:
            // "#336699CC" becomes "#CC336699".
            color = "#" + color.substring(7) + color.substring(1, 7);
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Null, "", text with spaces around it, and out-of-range numbers all give the default.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Puts the store's price in place of "{price}" in a product text; a text without it, or an
     * unknown price, leaves the text as it is.
     */
    public static String formatPrice(String text, String price) {
        // Every "{price}" is replaced, not only the first; a null text stays null.
        return text == null || price == null ? text : text.replace("{price}", price);
    }

    public static Optional<NotificationManager> getNotificationManager(Context context) {
        // Empty when the system gives no notification service.
        return Optional.ofNullable((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A new channel under the app's name for the caller to set up and register; null when the
     * manager already has it.
     */
    public static NotificationChannel createNotificationChannel(Context context, NotificationManager manager, String channelId) {
        // A channel that already exists is left as it is, together with its settings.
        if (manager.getNotificationChannel(channelId) != null) {
            return null;
        }
        // Low importance, so notifications on this channel make no sound.
        return new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * A notification button that sends its action through NotificationBroadcastReceiver.
     */
    public static NotificationCompat.Action createAction(Context context, int icon, int title, String action) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class).setAction(action);
        // Request code 0 with no extras: buttons differ only by action, which is enough to keep
        // their PendingIntents apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Action(icon, context.getString(title), pendingIntent);
    }
}

/*
 * Turns each incoming Firebase Cloud Messaging message into one system notification and hands each
 * new registration token to UpdateFCMTokenService. onMessageReceived reads notification and data
 * fields into strings that default to empty, and from them picks the body, deep link, icons and
 * text. It posts under a fixed id, so a newer message replaces the one already shown. Tapping the
 * notification opens SplashActivity with the redirect as its data URI.
 */
package com.prinorix.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prinorix.ui.SplashActivity;
import com.britezo.live.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

import app.core.ui.util.DisplayUtils;
import app.core.config.OptionsRegistry;
import app.core.config.model.PlayerOptions;
import app.core.config.playback.VideoHistoryTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java8.util.Optional;

import timber.log.Timber;

public class NotificationService extends FirebaseMessagingService
{
	public static final int REQUEST_CODE = 0;

	@Override
	public void onMessageReceived(final RemoteMessage remoteMessage)
	{
		super.onMessageReceived(remoteMessage);

		Timber.d("new FCM message received");
		Timber.d("From: %s", remoteMessage.getFrom());

		final Optional notificationFields = Optional.ofNullable(remoteMessage)
			.map(NotificationFields.INSTANCE);

		// Every extracted field falls back to an empty string, so the later length and equality
		// checks never see null.
		final String title = (String) notificationFields.map(TitleField.INSTANCE).orElse("");
		String body = (String) notificationFields.map(BodyField.INSTANCE).orElse("");

		final Optional dataFields = Optional.ofNullable(remoteMessage)
			.map(DataFields.INSTANCE);

		final String subtitle = (String) dataFields.map(SubtitleField.INSTANCE).orElse("");
		final String thumbnail = (String) dataFields.map(ThumbnailField.INSTANCE).orElse("");
		final String message = (String) dataFields.map(MessageField.INSTANCE).orElse("");

		// Check for an alt body message; if it exists, it replaces the body message.
		final String altBody = (String) dataFields.map(AltBodyField.INSTANCE).orElse("");
		if (!altBody.equalsIgnoreCase("")) {
			body = altBody;
		}

		final String redirect = (String) dataFields.map(RedirectField.INSTANCE).orElse("");

		Timber.d("Message notification title %s", title);
		Timber.d("Message notification body %s", body);
		Timber.d("Message notification subtitle %s", subtitle);
		Timber.d("Message notification thumbnail %s", thumbnail);
		Timber.d("Message notification redirect %s", redirect);
		Timber.d("Message notification message %s", message);

		final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		if (notificationManager != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				DisplayUtils.createNotificationChannel(this);
			}

			final Intent notificationIntent = new Intent(this, SplashActivity.class);
			// An empty redirect is replaced by the URL-encoded URI built for "noredirect", so the
			// activity always receives data.
			notificationIntent.setData(Uri.parse(TextUtils.isEmpty(redirect) ? URLEncoder.encode(VideoHistoryTracker.buildUri("noredirect").toString()) : redirect));
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_IMMUTABLE keeps the receiving side from altering the intent;
			// FLAG_UPDATE_CURRENT refreshes a matching earlier pending intent instead of keeping
			// its old extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			// Accent color comes from the player options, or black when none are set.
			final int color = OptionsRegistry.getPlayerOptions().map(PlayerOptions::getAccentColor).orElse(Color.BLACK);
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.britezo.live");
			notificationBuilder.setColor(color);

			final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			// The default expanded text is the app name; it is replaced below whenever the content
			// text is non-empty.
			bigTextStyle.bigText(OptionsRegistry.getAppName());
			notificationBuilder.setStyle(bigTextStyle);

			notificationBuilder.setAutoCancel(true);

			if (thumbnail.length() > 0)
			{
				Bitmap bitmap = null;

				try
				{
					// Downloads the thumbnail synchronously before posting; any IOException, a
					// malformed URL included, leaves bitmap null.
					URL url = new URL(thumbnail);
					HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				// A decoded image becomes the large icon, with the notification glyph as small
				// icon; a failed download, like a missing thumbnail, falls back to the app icon.
				if (bitmap != null)
				{

					notificationBuilder.setLargeIcon(bitmap);
					// small notification icon resource
					notificationBuilder.setSmallIcon(R.drawable.ic_notification);
				}
				else
				{
					notificationBuilder.setSmallIcon(R.drawable.app_icon);
				}
			}
			else
			{
				notificationBuilder.setSmallIcon(R.drawable.app_icon);
			}

			notificationBuilder.setContentTitle(title);

			String contentText = "";

			// Build the content text from the provided subtitle and body.
			if (subtitle.length() > 0)
			{
				// With subtitle "Live" and body "Starts now" the text is "Live - Starts now"; an
				// empty body still keeps the " - " separator.
				contentText = subtitle + " - " + body;
			}
			else if (body.length() > 0)
			{
				contentText = body;
			}
			else
			{
				// With neither subtitle nor body, the app name is used as the text.
				contentText = OptionsRegistry.getAppName();
			}

			// Skipped only when the app-name fallback is null or empty, and then the app-name
			// style set above stays.
			if (contentText != null && contentText.length() > 0)
			{
				notificationBuilder.setContentText(contentText);
				NotificationCompat.BigTextStyle contentTextStyle = new NotificationCompat.BigTextStyle();
				contentTextStyle.bigText(contentText);
				notificationBuilder.setStyle(contentTextStyle);
			}

			notificationBuilder.setContentIntent(pendingIntent);

			// Fixed id 1 means each new message replaces the previous notification rather than
			// stacking beside it.
			notificationManager.notify(1, notificationBuilder.build());
		}
	}

	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);
		// The upload is queued as background work instead of running in this callback.
		UpdateFCMTokenService.enqueueTokenUpdate(this, token);
	}
}

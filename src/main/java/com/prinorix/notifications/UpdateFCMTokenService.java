/*
 * Sends a new FCM push token to the server from background work. enqueueTokenUpdate puts the token
 * in an intent extra and queues the job. onHandleWork drops tokens that are empty or equal to the
 * stored one, and registers a token only when the services exist, the auth client is authenticated
 * and the user is not a guest.
 */
package com.prinorix.notifications;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinorix.app.App;

import androidx.core.app.JobIntentService;

import app.core.prefs.Preferences;
import app.core.config.OptionsRegistry;
import core.common.network.AuthClient;
import core.common.network.AuthProvider;
import app.core.common.services.ServiceLocator;

import timber.log.Timber;

public class UpdateFCMTokenService extends JobIntentService
{
	public static void enqueueTokenUpdate(Context context, String token) {
		Timber.d("Update fcm token");
		Intent intent = new Intent(context, UpdateFCMTokenService.class);
		intent.putExtra("fcm_token", token);
		// JobIntentService expects the same job id on every enqueue for this service class.
		JobIntentService.enqueueWork(context, UpdateFCMTokenService.class, 1011, intent);
	}

	@Override
	public void onHandleWork(final Intent intent)
	{
		final String fcmToken = intent.getStringExtra("fcm_token");

		String lastUpdate = Preferences.getStoredFcmToken();

		// No token has been stored yet.
		if (lastUpdate.isEmpty())
		{
			Timber.d("FCM token not found.");
			lastUpdate = "";
		}
		else if (Preferences.getPreferences().getInt("appVersion", Integer.MIN_VALUE) != 15201)
		{
			// A stored appVersion other than 15201 clears lastUpdate, so even an unchanged token
			// is sent again.
			Timber.i("App version changed.");
			lastUpdate = "";
		}
		// If the token doesn't exist or is the same as what we have stored, just ignore it.
		if (TextUtils.isEmpty(fcmToken) || fcmToken.equals(lastUpdate))
		{
			return;
		}

		String forcePush = Preferences.getString("forcePushRegistration", "");
		final ServiceLocator services = App.instance.services;

		if (services != null &&
				services.authProvider != null && ((AuthClient) services.authProvider).isAuthenticated() &&
				!OptionsRegistry.isGuest())
		{
			final AuthProvider provider = App.instance.services.authProvider;
			final String deviceId = Preferences.getDeviceId();
			// Force is true unless the forcePushRegistration preference equals "0" ignoring case,
			// so an unset preference also forces.
			final boolean force = (TextUtils.isEmpty(forcePush) || !forcePush.equalsIgnoreCase("0")) ? true : false;
			final TokenCallback callback = new TokenCallback(this, fcmToken);
			((AuthClient) provider).registerPushToken(fcmToken, deviceId, force, callback);
		}
	}
}

/*
 * Receives phone state broadcasts and reposts each non-null state string as a PhoneStateEvent on
 * the default EventBus, where subscribers for that event receive it.
 */
package com.prinorix.network.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.core.events.PhoneStateEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PhoneStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Timber.d("Phone state changed: %s", state);
		if (state != null)
		{
			EventBus.getDefault().post(new PhoneStateEvent(state));
		}
	}
}

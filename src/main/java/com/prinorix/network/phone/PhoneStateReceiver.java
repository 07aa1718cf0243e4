package com.prinorix.network.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import i.g.p.PhoneStateEvent;

import t.c.a.c;

import v.a.a;

/**
 * Forwards phone state broadcasts as events.
 */
public class PhoneStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String state = intent.getStringExtra("state");
		a.d.a("Phone state changed: %s", state);
		// Broadcasts with no state extra are only logged, not posted.
		if (state != null)
		{
			c.b().g(new PhoneStateEvent(state));
		}
	}
}

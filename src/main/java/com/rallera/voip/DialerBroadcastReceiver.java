/*
 * Applies dialpad broadcasts to the dialer screen and acts only on the first match among three
 * extras: a rate reply, a balance update, or a registration-image update, which triggers a full
 * refreshDisplay.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialerBroadcastReceiver extends BroadcastReceiver
{
	final ITelMobileDialerGUI	gui;
	
	DialerBroadcastReceiver( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	@Override
	public final void onReceive( final Context context, final Intent intent )
	{
		final String	rate	=intent.getStringExtra("rate_duration");
		if ( rate != null )
		{
			// "<rate>, <duration>" or "undefined"
			final String[]	rateDuration	=rate.equalsIgnoreCase("undefined") ? new String[] { "", "" } : rate.split(", ", 2);
			// A reply that arrives once the number field is empty is dropped, so a cleared screen
			// shows no stale rate.
			if ( gui.getDialedNumber().length() > 0 )
			{
				gui.rateView.setText(rateDuration[0]);
				gui.durationView.setText(rateDuration[1]);
			}
		}
		else if ( intent.hasExtra("com.revesoft.itelmobiledialer.message.update_balance") )
		{
			// Kept in the static field so AboutActivity can read the same text when it opens.
			ITelMobileDialerGUI.statusText	=intent.getStringExtra("com.revesoft.itelmobiledialer.message.update_balance");
			gui.handler.post(new StatusTextRunnable(gui, (byte) 0));
		}
		else if ( intent.hasExtra("com.revesoft.itelmobiledialer.message.update_registration_image") )
			gui.refreshDisplay();
	}
}///class
